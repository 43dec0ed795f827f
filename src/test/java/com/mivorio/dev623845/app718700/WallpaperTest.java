/*
 * Robolectric tests for "set as wallpaper". With storage permission granted, the index's
 * long-press action copies the chosen asset photo into Pictures/Silver Wallpapers and starts a
 * chooser around an ACTION_ATTACH_DATA for a content URI. Without the permission, the photo is
 * held back, a request is made, and a later grant saves it. In the viewer, when no activity can
 * take the image, a notice comes first, the next attempt sets the wallpaper through
 * WallpaperManager, and the change broadcast brings a success toast. The contextItem and
 * assetBytes helpers are shared with ShareTest.
 */
package com.mivorio.dev623845.app718700;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved copies are expected here as wallpaper.jpg, then wallpaper1.jpg for the next copy.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Silver Wallpapers");

    @Before
    public void installMediaStore() {
        // Each test registers a new LegacyMediaStore, so no _data rows carry over from an earlier
        // test.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** The index's long-press menu item: group 1 sets the wallpaper, 3 shares; the id is the position. */
    static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Reads the whole packaged asset, which serves as the reference for every byte comparison.
     */
    static byte[] assetBytes(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /**
     * The scheme must be content, so the receiving app gets a content URI rather than a file path.
     */
    private static void assertOffersToSetAnImage(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersIt() throws Exception {
        // The grant is made before the activity is built, so the first long-press saves at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery214716 index = Robolectric.buildActivity(Gallery214716.class).setup().get();

        // Group 1, position 1 saves photo_2.jpg.
        index.onContextItemSelected(contextItem(1, 1));
        assertArrayEquals(assetBytes(PhotoIndexTest.PHOTO_DIR + "photo_2.jpg"),
                Files.readAllBytes(new File(saved, "wallpaper.jpg").toPath()));
        assertOffersToSetAnImage(shadowOf(index).getNextStartedActivity());

        // Saving the same photo again does not overwrite the first copy; it gets the next free
        // name, wallpaper1.jpg.
        index.onContextItemSelected(contextItem(1, 1));
        assertTrue(new File(saved, "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantSetsThePendingPhoto() throws Exception {
        // No permission is granted in this test, so the long-press must ask for it.
        Gallery214716 index = Robolectric.buildActivity(Gallery214716.class).setup().get();

        index.onContextItemSelected(contextItem(1, 2));
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // The same request code is handed back to onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertFalse(new File(saved, "wallpaper.jpg").exists());
        // Robolectric starts its permission dialog; nothing else was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        // Only the permission dialog was started; no chooser was queued before the grant.
        assertNull(shadowOf(index).getNextStartedActivity());

        // The shadow grant comes before the callback, so any permission check the app makes then
        // also passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The pending photo from position 2, photo_3.jpg, is saved as wallpaper.jpg, since nothing
        // had been saved before.
        assertArrayEquals(assetBytes(PhotoIndexTest.PHOTO_DIR + "photo_3.jpg"),
                Files.readAllBytes(new File(saved, "wallpaper.jpg").toPath()));
        assertOffersToSetAnImage(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void withNoAppToSetItANoticeComesFirstThenTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves throws, which is
        // how the app finds that nothing can set the image.
        shadowOf(app).checkActivities(true);
        Gallery214716_Content viewer = PhotoViewerTest.openViewer(1).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(app.getString(R.string.no_wallpaper_app_notice), ShadowToast.getTextOfLatestToast());
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // The first attempt only shows the notice; the system wallpaper is still unset.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The second attempt on the same photo sets the system wallpaper directly.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast follows the WALLPAPER_CHANGED broadcast, not the set call, and idling
        // the main looper delivers that broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
