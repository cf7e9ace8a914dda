/*
 * Shows the same list as AssignOfMineFragment, with debtOf set to "1" at construction.
 */
package com.dalbelix.sp2p.ui.mywealth;

/**
 * 我受让的债权：与债权转让（AssignOfMineFragment，debtOf 为 0）同一列表，debtOf 为 1
 */
public class TransferOfMineFragment extends AssignOfMineFragment {
	public TransferOfMineFragment() {
		debtOf = "1";
	}
}
