/*
 * Lets the user enter an email address and submit it from the title bar's next button; the delete
 * icon clears the field. The request carries userId, the email and OPT 263, and a reply with code
 * 1 opens ResultDetailsActivity with type bindingEmail and closes this page.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定邮箱的界面
 */

public class BindingEmailActivity extends BaseActivity {

    private EditText mEmailEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        setupView();
    }

    private void setupView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);

        titleManager2.setTitleTxt(R.string.binding_email);

        // The next button in the title bar is the only path that submits the email.
        titleManager2.setRightLayout(R.string.next, 0, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                bindingEmail();// 绑定电子信箱
            }
        });
        mEmailEdt = (EditText) find(R.id.modify_content_edt);

        find(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmailEdt.setText("");
            }
        });
    }

    private void bindingEmail() {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("OPT", "263");
        // The email is sent as typed, without trimming or a local format check; the reply decides
        // what happens next.
        map.put("email", mEmailEdt.getText().toString());

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // A refused email shows the server's message and the page stays for another try.
                if (obj.optInt("code") != 1) {
                    T.showToast(context, obj.optString("msg"));
                    return;
                }
                // On success the result page gets type bindingEmail, and this page closes so back
                // does not return to the form.
                Map<String, Object> map = new HashMap<>();
                map.put("type", "bindingEmail");
                UiManager.switcher(context, map, ResultDetailsActivity.class);// 跳转到绑定邮箱的结果展示界面
                context.finish();
            }
        }, null);
    }
}
