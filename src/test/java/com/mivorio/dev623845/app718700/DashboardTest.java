package com.mivorio.dev623845.app718700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static int spanCount(HomeActivity home) {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    @Test
    public void launcherShowsTheSectionAndATapOpensIt() {
        HomeActivity home = launch();
        RecyclerView recycler = home.findViewById(R.id.recycler);
        TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Gallery", tile.getText().toString());

        tile.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery214716.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreLinkOfThisPackage() {
        HomeActivity home = launch();
        shadowOf(home).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mivorio.dev623845.app718700",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsVersionAndAppId() {
        HomeActivity home = launch();
        shadowOf(home).clickMenuItem(R.id.about);

        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 1.0\nApp id 718700",
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void largeLandscapeScreenWidensTheColumns() {
        HomeActivity home = launch();
        int widened = spanCount(home);
        assertTrue(widened > 2);

        // Attached again, it widens from the requested count, not from the widened one.
        RecyclerView recycler = home.findViewById(R.id.recycler);
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(widened, spanCount(home));
    }

    @Test
    public void phoneKeepsTheRequestedColumns() {
        assertEquals(2, spanCount(launch()));
    }

    @Test
    public void backgroundSettingPicksTheTheme() {
        HomeActivity home = launch();
        MivorioActivity.SettingCheck check = new MivorioActivity.SettingCheck();
        assertTrue(check.isSetTo(home, "none"));
        assertEquals(false, check.isSetTo(home, "stars.jpg"));
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, home.getThemeResource());

        HomeActivity withImage = new HomeActivity() {
            @Override
            protected boolean isSettingNone() {
                return false;
            }
        };
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, withImage.getThemeResource());
    }

    @Test
    public void glideReadsTheModuleFromTheManifest() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
