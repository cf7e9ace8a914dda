package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * Money values are double, so sums and comparisons carry binary floating-point rounding.
 * dealRecordSum is a String, not a number.
 */
public class MemberInfo implements Serializable {
    public double cashSum;// 可用余额转帐到
    public double freeze;// 未收利息加上未收本金
    public double balance;// 可用余额
    public String name;// 用户名
    public String tel;// 手机号码
    public double scoreBalance;// 积分
    public int remainingDays;// 剩余天数
    public int vipLevel;// vip等级

    public boolean hasUserUnreadMsg;

    public String photo;// 头像地址

    public String record;// 交易记录跳转标识

    public double RateSum;// 收益净值
    public double totalIncome;// 累计收益

    public double noReceive;// 待收金额
    public double totalAssets;// 账号资产
    public double earning;// 收益预估
    public double dueInCapital;// 应收本息

    public double totalUserRedPacket;// 红包余额

    public String dealRecordSum;// 交易记录总数
}
