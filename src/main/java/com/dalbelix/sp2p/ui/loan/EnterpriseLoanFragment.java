/*
 * Loan page that differs only in des, which is set before onCreateView reads it.
 */
package com.dalbelix.sp2p.ui.loan;

/**
 * 借款页：企业贷，由此申请借款
 */
public class EnterpriseLoanFragment extends CarLoanFragment {
	public EnterpriseLoanFragment() {
		des = "企业贷：为企业经营周转提供资金";
	}
}
