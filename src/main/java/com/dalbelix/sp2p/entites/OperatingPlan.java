/*
 * Describes one operating report: its name, a relative image path and the report page address,
 * each stored and returned without change.
 */
package com.dalbelix.sp2p.entites;

/**
 * 运营报告
 */
public class OperatingPlan {
    private String name;
    private String img_url;// 图片相对地址
    private String url;// 报告页面

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
