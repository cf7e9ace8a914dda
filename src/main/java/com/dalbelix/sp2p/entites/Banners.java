package com.dalbelix.sp2p.entites;

/**
 * 活动页横幅，与首页的 NewsAds 同形（image_url 图片相对地址，url 活动链接）
 */
public class Banners extends NewsAds {

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
