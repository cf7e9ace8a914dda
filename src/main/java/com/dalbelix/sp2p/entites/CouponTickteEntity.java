package com.dalbelix.sp2p.entites;

/**
 * Des: 返现券
 */
public class CouponTickteEntity {
}
