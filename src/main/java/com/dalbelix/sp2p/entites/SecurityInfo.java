/*
 * Gathers the account-security state: real name, bound card count and number, bank, email, mobile,
 * the third-party escrow account and whether it is activated. Each accessor stores or returns its
 * field unchanged; the boolean uses the isActivited form.
 */
package com.dalbelix.sp2p.entites;

/**
 * 账户安全信息
 */
public class SecurityInfo {
    /**
     * An unset field reads null, which a check for empty must also cover.
     */
    private String realityName;// 真实姓名，空为未开户
    /**
     * A count kept as a string, so it must be parsed before any numeric comparison.
     */
    private String card;// 已绑银行卡数
    private String cardNo;// 银行卡号
    private String bankName;
    private String email;
    private String mobile;
    private String paymentAccount;// 第三方托管账户
    private boolean activited;// 托管账户已激活

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPaymentAccount() {
        return paymentAccount;
    }

    public void setPaymentAccount(String paymentAccount) {
        this.paymentAccount = paymentAccount;
    }

    public boolean isActivited() {
        return activited;
    }

    public void setActivited(boolean activited) {
        this.activited = activited;
    }
}
