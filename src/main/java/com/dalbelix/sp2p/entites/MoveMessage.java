/*
 * One ticker entry for a recent recharge or investment; every field, amount and time included, is
 * a preformatted string.
 */
package com.dalbelix.sp2p.entites;

/**
 * 滚动播报：最近的充值和投资
 */
public class MoveMessage {
    private String name;
    private String timeStr;
    /**
     * A string, not an int, so the test for recharge must compare with equals against "1".
     */
    private String item;// 1 为充值，其他为投资
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
