/*
 * Settings screen: sets the layout, then gives the title bar a back button and a literal title
 * string rather than a resource id.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 设置：页面即 MoreFragment（帮助中心、关于我们、客服、安全退出），由布局放入
 */
public class ActivitySetH extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_h);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt("设置");
    }
}
