/*
 * Plain holder for one bank entry, with the id, the bank name and the bank code each behind a
 * getter and setter.
 */
package com.dalbelix.sp2p.entites;

/**
 * 开户银行，由 PrintSAX 从 assets/bank.xml 读出
 */
public class Bank {
    private String id;
    private String bankName;// 银行名称
    private String codeName;// 银行代码

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
