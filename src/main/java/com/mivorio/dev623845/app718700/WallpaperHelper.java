package com.mivorio.dev623845.app718700;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public final class WallpaperHelper {

    private static boolean noticeShown = false;

    /**
     * True when some installed app can set an image (ACTION_ATTACH_DATA for image/*).
     */
    static boolean isChooserSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True until the notice has been shown once in this run.
     */
    static boolean shouldShowNotice() {
        return !noticeShown;
    }

    /**
     * Tells that no app to set the wallpaper was found, and that trying again sets it directly.
     */
    static void showNotice(Activity activity) {
        Toast.makeText(activity, R.string.no_wallpaper_app_notice, Toast.LENGTH_LONG).show();
        noticeShown = true;
    }
}
