/*
 * Describes one bid or debt-transfer item for the home screen lists; most fields are public, while
 * the two amounts and the two signed ids go through accessors.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class HomeBidTransferEntity {
    public String id;
    public double debt_amount;
    private double amount;// 剩余金额
    public double apr;
    public String title;
    public boolean is_invest_reward;
    public int loanSchedule;
    /**
     * min_invest_amount and transfer_price are Strings, unlike the double amount fields, so they
     * need parsing before arithmetic.
     */
    public String min_invest_amount;
    private double hasInvestedAmount;//已投金额
    public int status;
    public String periodUnit;
    public int productId;
    public String transfer_price;

    public double reward_rate;
    public String preRelease;

    public long end_time;//结束时间
    public boolean is_overdue;
    public String expBidId;//债权ID

    public String bidNo;//原标编号
    public int period;
    public String bidType;//标的类型
    public int vipLevel;
    public String repayment_type;

    /**
     * Both ids are stored decoded: the setters call EncryptUtil.decodeSign with a different key
     * each, "b" for bidIdSign and "debt" for debtId, and concatenate the result onto an empty
     * string.
     */
    private String bidIdSign;
    private String debtId;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getHasInvestedAmount() {
        return hasInvestedAmount;
    }

    public void setHasInvestedAmount(double hasInvestedAmount) {
        this.hasInvestedAmount = hasInvestedAmount;
    }

    public String getBidIdSign() {
        return bidIdSign;
    }

    public void setBidIdSign(String bidIdSign) {
        this.bidIdSign = "" + EncryptUtil.decodeSign(bidIdSign, "b");
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = "" + EncryptUtil.decodeSign(debtId, "debt");
    }
}
