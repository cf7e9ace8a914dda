/*
 * Holds the server-side file name returned after an image upload, stored and read as given.
 */
package com.dalbelix.sp2p.entites;

/**
 * 上传图片的结果
 */
public class Obj {
    private String staticFileName;// 服务器上的文件名

    public String getStaticFileName() {
        return staticFileName;
    }

    public void setStaticFileName(String staticFileName) {
        this.staticFileName = staticFileName;
    }
}
