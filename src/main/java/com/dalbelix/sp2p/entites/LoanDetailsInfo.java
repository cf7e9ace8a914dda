/*
 * Pairs one bid's BidInfo with a list of BidItemSupervisorInfo entries for the loan detail view;
 * both are stored and returned as given.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class LoanDetailsInfo {
    private BidInfo bidInfo;
    private List<BidItemSupervisorInfo> bidItemSupervisor;

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    public List<BidItemSupervisorInfo> getBidItemSupervisor() {
        return bidItemSupervisor;
    }

    public void setBidItemSupervisor(List<BidItemSupervisorInfo> bidItemSupervisor) {
        this.bidItemSupervisor = bidItemSupervisor;
    }
}
