package com.dalbelix.sp2p.adapter;

/**
 * 年份选择的 Gallery 适配器：BidInfoActivity 只声明了这一类型的字段，从未创建
 */
public class GalleryOfYearAdapter {
}
