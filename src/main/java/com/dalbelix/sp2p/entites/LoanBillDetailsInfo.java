/*
 * Carries the detail of one loan repayment bill: its number, which period of how many, principal
 * and interest due, the due time, the actual repayment time, a status code and the signed bill id.
 * Each accessor reads or writes its field as given, with no validation.
 */
package com.dalbelix.sp2p.entites;

/**
 * 还款账单详情
 */
public class LoanBillDetailsInfo {
    private String billNo;// 账单编号
    private int period;// 期数
    private int totalPeriod;// 总期数
    private double repaymentCorpus;// 本金
    private double repaymentInterest;// 利息
    private long repaymentTime;// 到期时间
    /**
     * Zero marks an unpaid bill; a field never set reads 0 as well.
     */
    private long realRepaymentTime;// 还款时间，0 为未还
    /**
     * Both 0 and 1 are listed as unpaid; other values have no meaning stated here.
     */
    private int status;// 0、1 未还
    /**
     * Signed form of the bill id, the same kind of value LoanBillInfo keeps in its own billIdSign
     * field.
     */
    private String billIdSign;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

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

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public long getRealRepaymentTime() {
        return realRepaymentTime;
    }

    public void setRealRepaymentTime(long realRepaymentTime) {
        this.realRepaymentTime = realRepaymentTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBillIdSign() {
        return billIdSign;
    }

    public void setBillIdSign(String billIdSign) {
        this.billIdSign = billIdSign;
    }
}
