/*
 * Describes one period of a bid's repayment schedule: the period number, repayment time,
 * principal, interest and a status text. Each getter and setter moves its field unchanged, and the
 * amounts are doubles with no rounding applied here.
 */
package com.dalbelix.sp2p.entites;

/**
 * 标的还款计划
 */
public class PaymentPlayInfo {
    private int period;// 期数
    private long repaymentTime;// 还款时间
    private double repaymentCorpus;// 本金
    private double repaymentInterest;// 利息
    /**
     * Status comes only as display text; there is no numeric status to branch on.
     */
    private String statusStr;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public double getRepaymentCorpus() {
        return repaymentCorpus;
    }

    public void setRepaymentCorpus(double repaymentCorpus) {
        this.repaymentCorpus = repaymentCorpus;
    }

    public double getRepaymentInterest() {
        return repaymentInterest;
    }

    public void setRepaymentInterest(double repaymentInterest) {
        this.repaymentInterest = repaymentInterest;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
