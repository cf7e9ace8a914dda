package com.dalbelix.sp2p.entites;

/**
 * 虚拟商品
 */
public class VirtualEntity {
}
