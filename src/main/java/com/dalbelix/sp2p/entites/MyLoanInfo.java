/*
 * Holds one row of the user's loan list: public fields for repayment progress and two client-side
 * expand flags, private fields for the loan's bid data with plain accessors. It follows
 * MyInvestInfo's layout, but tracks release time instead of investment time and has no transfer
 * flag or invest id.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的借款
 */
public class MyLoanInfo {
    /**
     * Snake-case names, unlike the camelCase private fields; these public fields are read and
     * written directly.
     */
    public int has_repayment_bill;// 已还期数
    public int total_repayment_bill;// 总期数
    /** 列表中展开详情、展开还款账单的状态 */
    public boolean isTopExpand;
    /**
     * Both start false, so a new row begins with both sections collapsed.
     */
    public boolean isBottomExpand;

    private String bidNo;// 标的编号
    private String title;
    private double amount;// 借款金额
    private double apr;// 年利率
    private int period;
    private String periodUnit;
    private String repaymentType;// 还款方式
    /**
     * Zero means not yet released; an unset field reads 0 too, so the two cases look the same.
     */
    private long releaseTime;// 放款时间，0 为无
    private String statusStr;
    /**
     * Unlike MyInvestInfo, no status value carries a stated meaning here.
     */
    private int status;
    private String bidId;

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

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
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
}
