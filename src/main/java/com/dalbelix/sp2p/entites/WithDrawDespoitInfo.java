/*
 * Bundles the withdrawal fee settings with the list of bound bank cards. The four fee numbers are
 * stored and returned unchanged; no fee is computed in this class, so how they combine is decided
 * by the code that reads them.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * 提现信息：手续费规则和已绑定的银行卡
 */
public class WithDrawDespoitInfo {
    private double withdrawFeePoint;
    private double withdrawFeeRate;
    private double withdrawFeeMin;
    private double withdrawMaxRate;
    /**
     * The list is returned by reference and is null if never set; adding to the returned list
     * changes this object.
     */
    private List<BankCardInfo> records;

    public double getWithdrawFeePoint() {
        return withdrawFeePoint;
    }

    public void setWithdrawFeePoint(double withdrawFeePoint) {
        this.withdrawFeePoint = withdrawFeePoint;
    }

    public double getWithdrawFeeRate() {
        return withdrawFeeRate;
    }

    public void setWithdrawFeeRate(double withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public double getWithdrawFeeMin() {
        return withdrawFeeMin;
    }

    public void setWithdrawFeeMin(double withdrawFeeMin) {
        this.withdrawFeeMin = withdrawFeeMin;
    }

    public double getWithdrawMaxRate() {
        return withdrawMaxRate;
    }

    public void setWithdrawMaxRate(double withdrawMaxRate) {
        this.withdrawMaxRate = withdrawMaxRate;
    }

    public List<BankCardInfo> getRecords() {
        return records;
    }

    public void setRecords(List<BankCardInfo> records) {
        this.records = records;
    }
}
