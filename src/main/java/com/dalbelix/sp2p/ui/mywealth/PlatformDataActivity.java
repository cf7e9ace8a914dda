/*
 * A static platform-data screen: BaseActivity inflates the layout from getLayoutRes, and initView
 * sets up only the title bar, with back, a title, and a close action that finishes the activity.
 */
package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;

public class PlatformDataActivity extends BaseActivity {


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_platform_data;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.back);
        titleManager2.setTitleTxt(R.string.activity_platform_data_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
    }

}
