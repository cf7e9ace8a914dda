/*
 * Extends the investor bill with one repayment period's detail: which period out of how many, the
 * loan management fee, the actual receipt time and a status text. Fields inherited from
 * InvestBillInfo are not redeclared here, so both sets are reachable on one object.
 */
package com.dalbelix.sp2p.entites;

/**
 * 回款账单详情（回款计划）
 */
public class InvestDetailsInfo extends InvestBillInfo {
    private int period;// 期数
    private int totalPeriod;// 总期数
    private double loanFee;// 借款管理费
    /**
     * A long that is never set also reads 0, so it too counts as not received.
     */
    private long realReceiveTime;// 实际到账时间，0 为未到账
    private String statusStr;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public double getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(double loanFee) {
        this.loanFee = loanFee;
    }

    public long getRealReceiveTime() {
        return realReceiveTime;
    }

    public void setRealReceiveTime(long realReceiveTime) {
        this.realReceiveTime = realReceiveTime;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
