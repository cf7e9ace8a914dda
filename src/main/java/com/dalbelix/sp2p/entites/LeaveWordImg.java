/*
 * Wraps the relative path of one message image and is Serializable, so it can travel through Java
 * serialization with its single string.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 留言图片
 */
public class LeaveWordImg implements Serializable {
    private String img_name;// 图片相对地址

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }
}
