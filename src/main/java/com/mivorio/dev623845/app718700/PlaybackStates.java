/*
 * Lists the four states that playback moves between.
 */
package com.mivorio.dev623845.app718700;

public final class PlaybackStates {

    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

}
