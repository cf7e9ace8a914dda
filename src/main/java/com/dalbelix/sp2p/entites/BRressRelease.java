/*
 * Plain holder for one news item, with its title, publish time, relative image url and the sign
 * that identifies it in detail requests. No import names the Time type of show_time, so it
 * resolves to a class in this package.
 */
package com.dalbelix.sp2p.entites;

/**
 * 资讯（公告、媒体报道、理财课堂）列表项
 */
public class BRressRelease {
    private String title;// 标题
    private Time show_time;// 发布时间
    private String image_url;// 图片相对地址
    private String sign;// 资讯id，详情请求的informationId

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Time getShow_time() {
        return show_time;
    }

    public void setShow_time(Time show_time) {
        this.show_time = show_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
