/*
 * Loan page: inflates layout_loan_page, writes des into loan_type_txt and opens ApplyLoanActivity
 * from the apply button. Subclasses only replace des in their constructors, which run before
 * onCreateView reads it.
 */
package com.dalbelix.sp2p.ui.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.UiManager;

/**
 * 借款页：车贷，由此申请借款；企业贷、校园贷两页只是说明不同
 */
public class CarLoanFragment extends BaseFragment {
	/** 本页的借款说明 */
	String des = "车贷：以自有车辆作抵押，放款快，按月还款";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_loan_page, container, false);
		setText(R.id.loan_type_txt, des, view);
		find(R.id.apply_loan_btn, view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen opens without extras, whichever loan page is shown.
				UiManager.switcher(ac, ApplyLoanActivity.class);
			}
		});
		return view;
	}
}
