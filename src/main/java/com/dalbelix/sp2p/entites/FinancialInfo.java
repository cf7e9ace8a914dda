/*
 * Serializable bean describing one investable bid as shown in listings: number, title, status,
 * amounts, rate, period and its unit, minimum investment, progress, product and VIP level. Each
 * accessor reads or writes its field directly, except setBidIdSign, which passes the incoming
 * value through EncryptUtil.decodeSign before storing it.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

import java.io.Serializable;

public class FinancialInfo implements Serializable {
    private String bidNo;
    private String title;
    private int status;
    private int amount;    // 剩余可投金额
    /**
     * The amount fields are ints and so carry no fractional part, unlike apr and reward_rate,
     * which are doubles.
     */
    private double apr;
    /**
     * period is only a count; its unit is the separate periodUnit string, so both must be read
     * together to know the length.
     */
    private int period;
    private String periodUnit;
    /**
     * Holds the value after decoding, not the raw sign as received.
     */
    private String bidIdSign;
    private int minInvestAmount;
    private int hasInvestedAmount;
    private int loanSchedule;
    private int productId;
    private String preRelease;
    private int invest_period;
    private String guarantee_mode;

    /**
     * FinancialDetailsInfo overrides the accessors for this field and reward_rate with its own
     * copies, so on a details instance these two fields are not reached through those accessors.
     */
    private boolean is_invest_reward;
    private double reward_rate;
    private String bidType;
    private int vipLevel;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public int getInvest_period() {
        return invest_period;
    }

    public void setInvest_period(int invest_period) {
        this.invest_period = invest_period;
    }

    public String getGuarantee_mode() {
        return guarantee_mode;
    }

    public void setGuarantee_mode(String guarantee_mode) {
        this.guarantee_mode = guarantee_mode;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getReward_rate() {
        return reward_rate;
    }

    public void setReward_rate(double reward_rate) {
        this.reward_rate = reward_rate;
    }

    public boolean is_invest_reward() {
        return is_invest_reward;
    }

    public void setIs_invest_reward(boolean is_invest_reward) {
        this.is_invest_reward = is_invest_reward;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPreRelease() {
        return preRelease;
    }

    public void setPreRelease(String preRelease) {
        this.preRelease = preRelease;
    }

    public int getLoanSchedule() {
        return loanSchedule;
    }

    public void setLoanSchedule(int loanSchedule) {
        this.loanSchedule = loanSchedule;
    }

    public int getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(int minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }


    public int getHasInvestedAmount() {
        return hasInvestedAmount;
    }

    public void setHasInvestedAmount(int hasInvestedAmount) {
        this.hasInvestedAmount = hasInvestedAmount;
    }

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getBidIdSign() {
        return bidIdSign;
    }

    public void setBidIdSign(String bidIdSign) {
       // decodeSign is given the key "b" and its result is concatenated onto an empty string; if
       // it returns null, the text "null" is stored. Calling setBidIdSign(getBidIdSign()) would
       // decode an already decoded value a second time.
       this.bidIdSign = "" + EncryptUtil.decodeSign(bidIdSign, "b");
    }

    public int getStatus() {
        return status;

    }

}
