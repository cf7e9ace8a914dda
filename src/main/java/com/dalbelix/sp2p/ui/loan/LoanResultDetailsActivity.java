/*
 * Static result screen: sets the layout, then a back button and a title on the title bar; nothing
 * is loaded.
 */
package com.dalbelix.sp2p.ui.loan;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 借款申请的结果
 */
public class LoanResultDetailsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_result_details);
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.result_details);
	}
}
