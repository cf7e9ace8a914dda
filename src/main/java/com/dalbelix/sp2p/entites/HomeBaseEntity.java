/*
 * Groups the home screen data: banner ads, two lists of bid or transfer items, and one featured
 * bid described by the inner NewWelfareBid.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class HomeBaseEntity {
    public List<NewsAds> banners;
    public List<HomeBidTransferEntity> debts;
    public List<HomeBidTransferEntity> invests;
    public NewWelfareBid expBid;



    /**
     * NewWelfareBid is a non-static inner class, so creating one needs an enclosing HomeBaseEntity
     * instance.
     */
    public class NewWelfareBid{
        public Time preRelease;
        public double amount;
        public double apr;
        public int min_invest_amount;
        public double reward_rate;
        public int period;//期限
        public String period_unit;
        public double totalAmount;
        public String tite;
        public String appSign;
        public boolean is_invest_reward;
        public String status; //：0：未开始  1：抢购中 2：收益中  3：已完成
        public int vipLevel;
    }
}
