/*
 * Disclosure screen: uses the same title-bar styling as the FAQ page, with three tabs built
 * through FQuestionsActivity.showPages.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.ui.mywealth.DepositoryReportFragment;
import com.dalbelix.sp2p.ui.mywealth.OperationDataFragment;
import com.dalbelix.sp2p.ui.mywealth.SafetyAssuranceFragment;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

/**
 * 信息披露：存管报告、运营报表、安全保障各占一页
 */
public class TheDisclosureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, since showPages finds the pager and the tabs inside
        // activity_tab_pager.
        setContentView(R.layout.activity_tab_pager);
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_disclosure_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        // The call works because showPages is package-private and both classes share a package.
        // Titles pair with the fragments by position, three of each.
        FQuestionsActivity.showPages(this, new String[]{"存管报告", "运营报表", "安全保障"},
                new DepositoryReportFragment(), new OperationDataFragment(), new SafetyAssuranceFragment());
    }
}
