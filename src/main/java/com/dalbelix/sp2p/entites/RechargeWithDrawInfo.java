/*
 * One recharge or withdrawal record: amount, time and a display status, plain fields with no sign
 * or type to tell the two kinds apart.
 */
package com.dalbelix.sp2p.entites;

/**
 * 充值、提现记录
 */
public class RechargeWithDrawInfo {
    private double amount;
    private long time;
    private String statusStr;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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
}
