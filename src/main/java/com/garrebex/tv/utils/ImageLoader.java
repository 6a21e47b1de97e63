/*
 * Loads the image at a URL into an ImageView through Glide, with the request tied to the given
 * context.
 */
package com.garrebex.tv.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    public static void urlLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
