/*
 * Stand-in for the app's ad network, which can't be had here: no ad is loaded, and the ad slot
 * stays empty and hidden.
 */
package com.mivorio.dev623845.app718700;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void setupAdLayout(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void showAd(Activity activity, LinearLayout adLayout, AdSettings.AdType adType) {
        hide(adLayout);
    }

    public static void refresh() {
    }

    private static void hide(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
