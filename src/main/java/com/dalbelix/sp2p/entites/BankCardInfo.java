/*
 * Holds one bank card as a plain bean: each getter returns its field and each setter stores the
 * value as given, with no check or conversion, so an unset int reads 0 and an unset String reads
 * null.
 */
package com.dalbelix.sp2p.entites;

/**
 * 银行卡
 */
public class BankCardInfo {
    private int id;
    private String bankName;// 银行名称
    private String account;// 卡号
    private String statusStr;// 状态文字
    /**
     * Only the values 1 and 2 have a stated meaning; the setter accepts any int, and an unset card
     * reads 0, which matches neither.
     */
    private int status;// 1 默认卡，2 正常
    private String mobile;// 预留手机号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
