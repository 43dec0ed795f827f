package com.mivorio.dev623845.app718700;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: the theme follows the background-image setting, and setupActivity()
 * sets the content, the title and the Up button.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract void setContentLayout();
    protected abstract String getActivityTitle();
    protected abstract String getActivityType();
    public abstract String[] getActivityClasses();
    protected abstract boolean isSettingNone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    protected int getThemeResource() {
        return isSettingNone() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
    }

    protected void setupActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isDetailScreen() {
        return false;
    }

    public void reloadAds() {
        AdHelper.refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class SettingCheck {
        /**
         * True when the background-image setting equals value.
         */
        boolean isSetTo(Context context, String value) {
            return value.equals(context.getString(R.string.background_image));
        }
    }
}
