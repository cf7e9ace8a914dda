/*
 * Pairs the name of one piece of bid review material with its review status text, both plain
 * strings stored and returned unchanged.
 */
package com.dalbelix.sp2p.entites;

/**
 * 标的审核资料
 */
public class BidItemSupervisorInfo {
    private String name;// 资料名称
    private String statusStr;// 审核状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
