package com.dalbelix.sp2p.entites;

/**
 * 积分商城商品详情
 */
public class GoodsEntity {
    public String name;
    public String image_url;// 图片相对地址
    public int spend_scroe;// 所需积分
    public int exchanged_num;// 已兑换件数
    public int inventory;// 库存
    public String description;// 商品介绍（html）
}
