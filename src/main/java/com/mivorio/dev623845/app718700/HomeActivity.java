package com.mivorio.dev623845.app718700;

/**
 * The launcher: the home dashboard of the app's sections.
 */
public class HomeActivity extends DashboardActivity {

    private static MivorioActivity.SettingCheck settingCheck = new MivorioActivity.SettingCheck();

    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityType() {
        return "Home";
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isSettingNone() {
        return settingCheck.isSetTo(this, "none");
    }
}
