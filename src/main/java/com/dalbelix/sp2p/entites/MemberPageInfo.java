package com.dalbelix.sp2p.entites;

/**
 * 会员资料分页
 */
public class MemberPageInfo {
}
