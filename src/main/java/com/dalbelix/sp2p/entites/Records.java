/*
 * One points ledger entry: the deal type, the score, a Time object for when it happened and a
 * summary.
 */
package com.dalbelix.sp2p.entites;

/**
 * 积分（虹银）明细
 */
public class Records {
    /**
     * Only INCOME is named; null or any other value is not marked as income here.
     */
    private String dealType;// INCOME 为收入
    private int score;
    private Time time;
    private String summary;

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
