/*
 * Groups two holder types for points-store goods, physical and virtual, which have identical
 * fields: name, points cost, relative image url and goods id.
 */
package com.dalbelix.sp2p.entites;

/**
 * 积分商城首页：实物商品和虚拟商品
 */
public class AppStoreEntity {

    public static class EntityGoodsBean {
        public String name;
        public int spend_scroe;// 所需积分
        public String image_url;// 图片相对地址
        public String appSign;// 商品id
    }

    public static class VirtualGoodsBean {
        public String name;
        public int spend_scroe;// 所需积分
        public String image_url;// 图片相对地址
        public String appSign;// 商品id
    }
}
