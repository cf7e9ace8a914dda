/*
 * Loads a stored image from disk into memory as a Bitmap, through Android's BitmapFactory.
 */
package com.dalbelix.sp2p.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 本地文件
 */
public class FileManager {

    /** 读取图片文件，文件不存在或无法解码时返回 null */
    public static Bitmap readerBitmap(File file) {
        // The file is decoded at full size from its absolute path, with no sampling options.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
