/*
 * Loads network images into ImageViews through Glide and does nothing when the context is null.
 * The short overload hands the URL straight to Glide. The long one first shows defaultRes, then
 * decodes the image as a Bitmap, displays it and writes a PNG copy to localPath, printing and
 * ignoring any write error.
 */
package com.dalbelix.sp2p.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileOutputStream;

/**
 * 网络图片加载
 */
public class LogoManager {

    public static void setImageViewBitmap(Context context, String url, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /** 加载图片并另存到 localPath（如头像缓存），加载前及失败时显示 defaultRes */
    public static void setImageViewBitmap(Context context, String url, final ImageView imageView,
                                          final String localPath, int defaultRes) {
        if (context == null) {
            return;
        }
        // This is set before the request because the custom target below only overrides the
        // success callback, so on failure this default image is what stays shown.
        imageView.setImageResource(defaultRes);
        Glide.with(context).load(url).asBitmap().error(defaultRes).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                imageView.setImageBitmap(bitmap);
                try {
                    FileOutputStream out = new FileOutputStream(localPath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
