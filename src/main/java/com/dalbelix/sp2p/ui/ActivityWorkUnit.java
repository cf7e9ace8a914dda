/*
 * Activity that shows the activity_modify_info layout; onCreate sets the content view and then
 * calls setupView.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;

/**
 * 工作单位填写
 */
public class ActivityWorkUnit extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        setupView();
    }

    private void setupView() {
    }
}
