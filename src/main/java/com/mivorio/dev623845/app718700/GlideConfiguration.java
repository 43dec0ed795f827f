package com.mivorio.dev623845.app718700;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    /**
     * ARGB_8888 is preferred, at four bytes per pixel with full color and alpha.
     */
    @Override
    public void a(f_2 builder) {
        // Apply options to the builder here.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
