/*
 * Public-field summary of one debt transfer; only debtId is private, and it is decoded when set.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class TransferEntity {


  public String title;
  public double debt_amount;
  /** 当前价 	*/
  public String transfer_price;
  /**截止时间*/
  public long end_time;
  public String invest_id;
  public double bid_apr;
  public int period;
  public int status;
  public String debt_transfer_no;

  private   String debtId;
  /**
   * Returns the decoded value as stored, without re-applying addSign as
   * TransferDetailsEntity.getDebtId does.
   */
  public String getDebtId() {
    return debtId;
  }

  /**
   * Passes the incoming id through EncryptUtil.decodeSign with the tag "debt" and keeps the result
   * as a String.
   */
  public void setDebtId(String debtId) {
    this.debtId =EncryptUtil.decodeSign(debtId, "debt") + "";
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * title and invest_id are public and also have accessors; both routes reach the same field.
   */
  public String getInvest_id() {
    return invest_id;
  }

  public void setInvest_id(String invest_id) {
    this.invest_id = invest_id;
  }
}
