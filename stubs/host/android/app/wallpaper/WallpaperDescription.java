/*
 * Stand-in for a class of Android 16 that the Android 15 classes (android-all, sdk 35) lack.
 * Robolectric 4.18.1's wallpaper shadow names it, so WallpaperManager can't load under
 * Robolectric without it. Test class path only; nothing on sdk 35 makes one.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
