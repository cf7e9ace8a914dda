/*
 * Holds one row of the user's investment list. The public fields hold repayment progress, transfer
 * eligibility and two expand flags that exist only on the client object; the private fields hold
 * the investment's bid data behind plain getters and setters. Progress reads as alreadRepay over
 * totalPay, for example 3 of 12 periods repaid.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的投资
 */
public class MyInvestInfo {
    public int alreadRepay;// 已回款期数
    public int totalPay;// 总期数
    public boolean canBeTransed;// 可以转让
    /** 列表中展开详情、展开回款账单的状态 */
    public boolean isTopExpand;
    /**
     * Both expand flags start false, so a new object begins collapsed in both sections.
     */
    public boolean isBottomExpand;

    private String bidNo;// 标的编号
    private String title;
    private double amount;// 投资金额
    private double apr;// 年利率
    private int period;
    private String periodUnit;
    private String repaymentType;// 还款方式
    private long time;// 投资时间，0 为无
    private String statusStr;
    /**
     * Only statuses 4 and 5 are named as allowing the contract; any other value, including the
     * unset 0, does not.
     */
    private int status;// 4、5 可查看合同
    private String bidId;
    /**
     * An unsigned numeric id in string form, unlike the signed ids held elsewhere in this package.
     */
    private String investId;// 投资id（未签名的数字）

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }
}
