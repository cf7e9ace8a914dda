/*
 * Edits one text item of the member profile. The type extra picks the title and the info extra
 * fills the edit box. Saving returns the trimmed text as new_contact_info with RESULT_OK and
 * closes the screen; the delete icon only clears the box.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import java.util.Arrays;

/**
 * 修改会员资料中的一项文字（type 为 name、phone、workUnit 或 registeredFund），保存时以 new_contact_info 返回
 */
public class ModifyContactInfoActivity extends BaseActivity {

    /**
     * TYPES and TITLES are parallel arrays: the index of type in TYPES selects the title, so both
     * must keep the same order.
     */
    private static final String[] TYPES = {"name", "phone", "workUnit", "registeredFund"};
    private static final String[] TITLES = {"紧急联系人姓名", "紧急联系人电话", "工作单位", "注册资金"};

    private EditText mContentEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        String type = getIntent().getStringExtra("type");
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        // Example: type "workUnit" sits at index 2, which gives the title 工作单位.
        titleManager2.setTitleTxt(TITLES[Arrays.asList(TYPES).indexOf(type)]);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setRightLayout(R.string.save, 0, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                setResult(RESULT_OK, new Intent().putExtra("new_contact_info", mContentEdt.getText().toString().trim()));
                finish();
            }
        });
        mContentEdt = find(R.id.modify_content_edt);
        // Only the phone item switches the keyboard to phone input; the other items keep the input
        // type set in the layout.
        if ("phone".equals(type)) {
            mContentEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mContentEdt.setText(getIntent().getStringExtra("info"));
        find(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentEdt.setText("");
            }
        });
    }
}
