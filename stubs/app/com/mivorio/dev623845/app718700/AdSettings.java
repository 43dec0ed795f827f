/*
 * Stand-in for the ad network's settings (see AdHelper): only the ad type that the app names.
 */
package com.mivorio.dev623845.app718700;

public final class AdSettings {

    public enum AdType {
        CONTENT
    }
}
