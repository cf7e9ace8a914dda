/*
 * Shows the loan-information screen and sets up the shared title bar: a back item on the left, the
 * apply-loan title, and a "next" action on the right.
 */
package com.dalbelix.sp2p.ui.loan;

import android.os.Bundle;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;

/**
 * 填写借款信息界面
 */
public class ApplyLoanActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_apply);
		
		setupView();
	}
	
	private void setupView(){
		titleManager2.setLeftLayout(R.string.back, R.drawable.back);
		titleManager2.setTitleTxt(R.string.apply_loan);
		// The next action switches to ProjectDetailsActivity and passes only the class, so nothing
		// entered on this screen travels with it.
		titleManager2.setRightLayout(R.string.next, 0, new TitleManager2.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				UiManager.switcher(ApplyLoanActivity.this, ProjectDetailsActivity.class);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	
}
