/*
 * Plain holder for one debt-transfer record, where isExpand only remembers whether its row is
 * expanded in a list.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的债权转让
 */
public class AccountTransferEntity {
    public String title;
    public int transfer_period;// 转让期数
    public String debt_amount;// 债权金额
    public String transfer_price;// 转让价格
    public long transaction_time;// 成交时间，0 为未成交
    public String statusStr;
    public int status;// 2 转让成功
    /** 列表中展开详情的状态 */
    public boolean isExpand;

    private String debtSign;// 债权id（未签名的数字）

    public String getDebtSign() {
        return debtSign;
    }

    public void setDebtSign(String debtSign) {
        this.debtSign = debtSign;
    }
}
