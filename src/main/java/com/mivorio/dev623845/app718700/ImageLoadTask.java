package com.mivorio.dev623845.app718700;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into its view, unless the view has since been bound to another path.
 */
public class ImageLoadTask implements BitmapLoader.Callback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmapDrawable) {
        // The tag holds the path the view waits for; a recycled view holds another one.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(bitmapDrawable);
            imageView.setTag(null);
        }
    }
}
