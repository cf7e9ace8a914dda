/*
 * Loan page that differs only in des, which is set before onCreateView reads it.
 */
package com.dalbelix.sp2p.ui.loan;

/**
 * 借款页：校园贷，由此申请借款
 */
public class SchoolLoanFragment extends CarLoanFragment {
	public SchoolLoanFragment() {
		des = "校园贷：为在校学生的学习和生活提供小额借款";
	}
}
