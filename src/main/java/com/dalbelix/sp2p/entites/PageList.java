package com.dalbelix.sp2p.entites;

/**
 * 问题分页（Questions.pageLists 的元素）
 */
public class PageList {
}
