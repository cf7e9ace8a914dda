/*
 * Shows the borrowing screen. It gives BaseActivity its layout id through getLayoutRes, and
 * initView sets the title bar's back button and title.
 */
package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 借款管理
 */
public class MineBorrowActivity extends BaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_borrow;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back,R.drawable.back);
        titleManager.setTitleTxt(R.string.activity_borrow_title);
    }
}
