package com.mivorio.dev623845.app718700;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * The running application, set when it is created; null before that.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
