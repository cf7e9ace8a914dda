/*
 * Public-field details of a debt transfer; debtId passes through EncryptUtil on the way in and on
 * the way out.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class TransferDetailsEntity {
	public String debt_amount;
	public String transfer_price;
	public long end_time;
	public String invest_id;
	public String userName;
	public String period;
	public int status;
	public String bid_id;
	public double bid_apr;
 private  String debtId;

  /**
   * Parses the stored decoded id as a Long and passes it to addSign with the tag "debt"; if debtId
   * is null, Long.valueOf throws NumberFormatException.
   */
  public String getDebtId() {
    return EncryptUtil.addSign(Long.valueOf(debtId), "debt");//对该数据加密
  }

  public void setDebtId(String debtId) {
    this.debtId = EncryptUtil.decodeSign(debtId, "debt") + "";
  }
}
