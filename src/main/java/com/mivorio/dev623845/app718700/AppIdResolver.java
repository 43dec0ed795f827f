package com.mivorio.dev623845.app718700;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

public final class AppIdResolver {

    /**
     * The number after "app" in the last segment of the package name, e.g. 718700 for
     * "com.example.app718700"; -1 when there is none.
     */
    static int resolve(Activity activity) {
        String packageName = activity.getPackageName();
        String lastSegment = packageName.substring(packageName.lastIndexOf('.') + 1);
        if (lastSegment.startsWith("app")) {
            try {
                return Integer.parseInt(lastSegment.substring("app".length()));
            } catch (NumberFormatException e) {
                // not a number: no id
            }
        }
        return -1;
    }

    /**
     * Handles the About item of dashboard_options_menu with a dialog of the app's title, version
     * and id; false for any other item.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_message, version, resolve(activity)))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
        return true;
    }
}
