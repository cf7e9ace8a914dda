package com.dalbelix.sp2p.entites;

/**
 * Des: 现金券
 */
public class CashTickteEntity {
}
