/*
 * Extends the listing data of FinancialInfo with an investment expiry time, a buy type and a
 * repayment type for a detail view, and stays Serializable.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class FinancialDetailsInfo extends FinancialInfo implements Serializable {

    private TimeSer invest_expire_time;
    /**
     * These two fields repeat private fields of FinancialInfo; the overriding accessors below read
     * and write only these copies, so on a details object the superclass's versions are not
     * touched by these methods.
     */
    private boolean is_invest_reward;
    private double reward_rate;
    private int buyType;
    private String repaymentType;

    public TimeSer getInvest_expire_time() {
        return invest_expire_time;
    }

    public void setInvest_expire_time(TimeSer invest_expire_time) {
        this.invest_expire_time = invest_expire_time;
    }

    @Override
    public boolean is_invest_reward() {
        return is_invest_reward;
    }

    @Override
    public void setIs_invest_reward(boolean is_invest_reward) {
        this.is_invest_reward = is_invest_reward;
    }

    @Override
    public double getReward_rate() {
        return reward_rate;
    }

    @Override
    public void setReward_rate(double reward_rate) {
        this.reward_rate = reward_rate;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

}
