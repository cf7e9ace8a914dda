package com.dalbelix.sp2p.common;

import com.dalbelix.sp2p.BaseApplication;

import java.io.File;

/**
 * 常量
 */
public class Constant {
    /** 头像缓存文件：应用 files 目录下的 head.png（首次使用时应用已创建） */
    public static final String HEAD_URL = new File(BaseApplication.getInstance().getFilesDir(), "head.png").getPath();
}
