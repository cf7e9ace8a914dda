/*
 * Holds one cash coupon's expiry, bid period, amount, usage rule, sign and type.
 */
package com.dalbelix.sp2p.entites;

/**
* 现金券实体类
*/
public class CashEntity {
    public Time end_time;
    public int bid_period;
    public double amount;
    public double use_rule;
    public String app_sign;
    public int type;

    @Override
    public String toString() {
        // Reads end_time.time directly, so end_time must be non-null when this runs.
        return "CashEntity{" +
                "end_time=" + end_time.time +
                ", use_rule=" + use_rule +
                '}';
    }
}
