package com.mivorio.dev623845.app718700;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCapabilities {

    /**
     * True when the system says wallpapers are unsupported or that this user may not set one.
     */
    static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return (Build.VERSION.SDK_INT >= 23 && !wallpaperManager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= 24 && !wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A chooser to share the app's store link as text.
     */
    static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
