package com.mivorio.dev623845.app718700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    static ActivityController<Gallery214716_Content> openViewer(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery214716_Content.class);
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Gallery214716_Content.class, intent).setup();
    }

    private static View page(Gallery214716_Content viewer, int position) {
        return viewer.pagerAdapter.pageFragments.get(position).get().getView();
    }

    private static int captionVisibility(Gallery214716_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        Gallery214716_Content viewer = openViewer(2).get();
        assertEquals(2, viewer.photoPager.getCurrentItem());

        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        PhotoIndexTest.awaitLoads(() -> photo.getDrawable() != null);
        assertTrue(PhotoIndexTest.bitmapOf(photo).sameAs(
                PhotoIndexTest.asset(viewer, PhotoIndexTest.PHOTO_DIR + "photo_3.jpg")));
    }

    @Test
    public void captionsItemTurnsCaptionsOffAndOnAcrossLivePages() {
        Gallery214716_Content viewer = openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, captionVisibility(viewer, position));
        }

        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.VISIBLE, captionVisibility(viewer, position));
        }
    }

    @Test
    public void captionsStayOffAfterARotation() {
        ActivityController<Gallery214716_Content> controller = openViewer(2);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);

        Gallery214716_Content rotated = controller.recreate().get();
        assertEquals(2, rotated.photoPager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(rotated, 2));
    }

    @Test
    public void withoutAPositionTheViewerStartsAtTheFirstPhoto() {
        assertEquals(0, openViewer(null).get().photoPager.getCurrentItem());
    }
}
