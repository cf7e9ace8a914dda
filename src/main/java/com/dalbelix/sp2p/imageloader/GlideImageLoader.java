/*
 * Lets the image picker display local photos: each path is loaded as a File through Glide, resized
 * to the requested width and height, center-cropped and cached on disk in both original and
 * transformed forms.
 */
package com.dalbelix.sp2p.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The image picker's loader: shows local image files through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
