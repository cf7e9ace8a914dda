/*
 * Shrinks an image file in place. It first subsamples by powers of two at decode time, then lowers
 * JPEG quality in steps, and writes the result over the original path.
 */
package com.dalbelix.sp2p.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 200 * 1024;

    /** 把图片缩到边长不超过 1280、JPEG 不超过 200KB，写回原文件；无法解码时不动 */
    public static void compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 4000-pixel side ends with inSampleSize 4 (4000/4 = 1000), because 4000/2 =
        // 2000 is still above 1280.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 90 and stops at 10, even if the output is still over 200KB.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try {
            FileOutputStream file = new FileOutputStream(path);
            out.writeTo(file);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
