package com.dalbelix.sp2p.entites;

/**
 * 公司信息
 */
public class CompanyInfo {
}
