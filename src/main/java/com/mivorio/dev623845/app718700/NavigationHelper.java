package com.mivorio.dev623845.app718700;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
