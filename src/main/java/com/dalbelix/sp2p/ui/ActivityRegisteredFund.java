/*
 * Shows the registration-fund layout as a static screen; setupView binds nothing.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 注册送资金
 */
public class ActivityRegisteredFund extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_registerd_fund);
		setupView();
	}

	private void setupView() {
	}
}
