package com.mivorio.dev623845.app718700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    static final String PHOTO_DIR = "Gallery214716/gallery_718700_623845_214716/";

    /** Lets the loader's thread run and the main looper deliver, until done or about 2 s. */
    static void awaitLoads(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap asset(Context context, String path) throws Exception {
        return BitmapFactory.decodeStream(context.getAssets().open(path));
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void indexShowsEachThumbnailDecodedFromItsOwnAsset() throws Exception {
        Gallery214716 index = Robolectric.buildActivity(Gallery214716.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        String[] files = index.getResources().getStringArray(R.array.Gallery214716_photo_index_files);
        assertEquals(files.length, recycler.getAdapter().getItemCount());

        awaitLoads(() -> bitmapOf(thumbnail(recycler, files.length - 1)) != null);
        for (int i = 0; i < files.length; i++) {
            assertTrue(files[i], bitmapOf(thumbnail(recycler, i)).sameAs(asset(index, PHOTO_DIR + files[i])));
        }
    }

    @Test
    public void tapOnTheSecondTileOpensTheViewerThere() {
        Gallery214716 index = Robolectric.buildActivity(Gallery214716.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery214716_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void decodeShrinksByPowersOfTwoWithinTheBounds() throws Exception {
        Bitmap large = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        large.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        Bitmap decoded = BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()), 150, 150);
        // 400 x 300 halves to 200 x 150, still too wide, then to 100 x 75.
        assertEquals(100, decoded.getWidth());
        assertEquals(75, decoded.getHeight());
    }

    @Test
    public void loaderAnswersASecondLoadFromItsCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BitmapLoader loader = BitmapLoader.create(app);
        String path = PHOTO_DIR + "photo_1.jpg";
        BitmapDrawable[] loaded = new BitmapDrawable[1];

        assertNull(loader.load(path, drawable -> loaded[0] = drawable));
        awaitLoads(() -> loaded[0] != null);
        assertNotNull(loaded[0]);

        BitmapDrawable cached = loader.load(path, null);
        assertTrue(cached.getBitmap().sameAs(loaded[0].getBitmap()));
    }
}
