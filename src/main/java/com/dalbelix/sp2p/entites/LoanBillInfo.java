/*
 * Summarises one due loan repayment: the signed bill id, the bid id, the period number, the
 * principal-plus-interest due and the due time, each kept as set.
 */
package com.dalbelix.sp2p.entites;

/**
 * 借款的还款账单
 */
public class LoanBillInfo {
    /**
     * Stays in its signed form in this class; nothing here decodes it.
     */
    private String billIdSign;// 账单id（签名形式，原样回传）
    private String bidId;
    private int period;// 期数
    /**
     * One combined amount; the separate principal and interest are held in LoanBillDetailsInfo.
     */
    private double repaymentAmount;// 应还本息
    private long repaymentTime;// 到期时间

    public String getBillIdSign() {
        return billIdSign;
    }

    public void setBillIdSign(String billIdSign) {
        this.billIdSign = billIdSign;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }
}
