package com.dalbelix.sp2p.entites;

/**
 * 体验金投资记录
 */
public class RewardEntity {
    public String title;
    public String invest_amount;// 投资金额
    public String income;// 收益
    public long invest_time;// 投资时间
    public long repayment_time;// 到期时间
    public String status;
    /** 列表中展开详情的状态 */
    public boolean isExpand;
}
