/*
 * Shows the share screen. onCreate inflates activity_share, and upView tints the status bar,
 * styles the inherited title bar with a back button, the share title and colours, and then looks
 * up the test_name text view.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

//分享
public class ActivityShare extends BaseActivity {

    private TextView textView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        upView();
    }

    private void upView() {
        SystemStatusUtil.setTranslucentStatus(ActivityShare.this, R.color.c_share);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.my_share);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.c_share);

        textView= find(R.id.test_name);
    }
}
