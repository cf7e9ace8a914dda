/*
 * Shows the exchange result screen from the layout returned by getLayoutRes; initView only styles
 * the status bar and the title bar with a back button, the title text and its colors.
 */
package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

/**
 * 体验金兑换结果
 */
public class ExchangeResultActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exchange_result;
    }

    @Override
    protected void initView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_exchange_result_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
    }
}
