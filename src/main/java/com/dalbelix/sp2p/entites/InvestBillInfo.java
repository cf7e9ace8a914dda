/*
 * Serializable record of one repayment received on an investment: amount, id and number, principal
 * and interest already returned, when it was received, and the bid it belongs to.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 回款
 */
public class InvestBillInfo implements Serializable {

    /**
     * All money values are doubles, so sums of them can carry binary rounding error.
     */
    private double addAmount;//回款金额
    private String billInvestId;//回款id
    private String billInvestNo;//回款编号
    private double receiveCorpus;//已回本金
    private double receiveInterest;//已回利息
    /**
     * Held as a long; nothing here fixes its unit, so the producer decides how it maps to a date.
     */
    private long receiveTime;//回款时间

    /**
     * bidId has no inline note and, like every other field here, is set only through its plain
     * setter.
     */
    private String bidId;

    public double getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(double addAmount) {
        this.addAmount = addAmount;
    }

    public String getBillInvestNo() {
        return billInvestNo;
    }

    public void setBillInvestNo(String billInvestNo) {
        this.billInvestNo = billInvestNo;
    }

    public double getReceiveCorpus() {
        return receiveCorpus;
    }

    public void setReceiveCorpus(double receiveCorpus) {
        this.receiveCorpus = receiveCorpus;
    }

    public double getReceiveInterest() {
        return receiveInterest;
    }

    public void setReceiveInterest(double receiveInterest) {
        this.receiveInterest = receiveInterest;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBillInvestId() {
        return billInvestId;
    }

    public void setBillInvestId(String billInvestId) {
        this.billInvestId = billInvestId;
    }
}
