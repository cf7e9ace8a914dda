/*
 * Records one fund transaction with its summary, deal type, amount, time, order number and the
 * available and frozen balances alongside it. It implements Serializable, so it can be put whole
 * into an Intent extra or Bundle; every field is a primitive or String.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 资金交易记录
 */
public class TransactionInfo implements Serializable {
    private String summary;// 摘要
    private String dealType;// 交易类型
    private double amount;
    private long time;
    private String orderNo;// 订单号
    /**
     * Balance and freeze are separate doubles; nothing here sums them or checks them against
     * amount.
     */
    private double balance;// 可用余额
    private double freeze;// 冻结金额

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
    }
}
