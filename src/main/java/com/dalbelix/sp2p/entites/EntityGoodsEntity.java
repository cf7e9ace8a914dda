package com.dalbelix.sp2p.entites;

/**
 * Des: 实体商品
 */
public class EntityGoodsEntity {
}
