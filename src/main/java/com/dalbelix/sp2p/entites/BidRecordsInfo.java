/*
 * Describes one investment in a bid: who invested, when, how much and from which client, each
 * field stored and returned as set.
 */
package com.dalbelix.sp2p.entites;

/**
 * 标的投资记录
 */
public class BidRecordsInfo {
    private String name;// 投资人
    private long time;// 投资时间（毫秒）
    private double amount;// 投资金额
    /**
     * A free string: nothing here limits it to the three named terminals.
     */
    private String client;// 投资终端：PC、iOS 或 Android

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
