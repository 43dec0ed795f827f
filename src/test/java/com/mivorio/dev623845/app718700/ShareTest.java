/*
 * Robolectric tests for sharing a photo from the index activity. A share long-press must start a
 * chooser that wraps an ACTION_SEND for a JPEG, with a stream URI under the app's provider. The
 * tests then read that URI back through the content resolver and check its bytes, display name,
 * size and MIME type against the packaged asset. A URI for a photo that does not exist must fail
 * with a FileNotFoundException that names the URI.
 */
package com.mivorio.dev623845.app718700;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The shared URI is this prefix followed by the asset path itself, as the first test checks.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623845.app718700.provider.FileAssetProvider/";

    /**
     * Both tests reach the provider only through this resolver, by the URI's authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharedPhotoIsServedByTheProvider() throws Exception {
        Gallery214716 index = Robolectric.buildActivity(Gallery214716.class).setup().get();
        // Group 3 is the share action. Position 1 picks photo_2.jpg, so positions count from zero
        // and file numbers from one.
        index.onContextItemSelected(WallpaperTest.contextItem(3, 1));

        // The share intent arrives wrapped in a chooser; the SEND intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String path = PhotoIndexTest.PHOTO_DIR + "photo_2.jpg";
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + path, uri.toString());

        // The expected bytes come straight from the assets, so equal streams show that the
        // provider serves the asset unchanged.
        byte[] expected = WallpaperTest.assetBytes(path);
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        // The projection is null, so the provider must return its default columns, and these three
        // must be among them.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the number of bytes streamed.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void missingFileFailsNamingTheUri() throws Exception {
        // This URI points into the same photo directory, but no asset of that name exists.
        Uri missing = Uri.parse(PROVIDER + PhotoIndexTest.PHOTO_DIR + "missing.jpg");
        try {
            // The close is reached only if the open wrongly succeeds, and fail follows at once.
            resolver.openInputStream(missing).close();
            fail("opened a missing file");
        } catch (FileNotFoundException e) {
            // The message must contain the full URI string, not just the file name.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
