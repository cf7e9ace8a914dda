/*
 * Registration form using BaseActivity's getLayoutRes and initView hooks, with one onClick serving
 * both the agreement link and the submit button. The code button asks VerificationEdt to request
 * an SMS code once a mobile number is typed. The agreement is fetched as html and shown in
 * CommonWebViewActivity. Submit checks the fields and calls WebDataManager.register, and the page
 * finishes when the screen that call opens returns.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.VerificationEdt;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、登录密码、短信验证码和邀请码；提交后进入资金托管开户页（WebDataManager.register）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mMobileEdt;
    private EditText mPwdEdt;
    private VerificationEdt mCodeEdt;
    private EditText mInviteEdt;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.register_title);
        mMobileEdt = find(R.id.register_mobile_edt);
        mPwdEdt = find(R.id.register_pwd_edt);
        mCodeEdt = find(R.id.register_code_edt);
        mInviteEdt = find(R.id.register_invite_edt);
        // The mobile number is checked only for emptiness before the code request.
        mCodeEdt.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
            @Override
            public void OnClickListener() {
                String mobile = mMobileEdt.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    T.showToast(context, getString(R.string.register_mobile_empty));
                } else {
                    mCodeEdt.getVerification(context, mobile);
                }
            }
        });
        find(R.id.register_agreement_txt).setOnClickListener(this);
        find(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early, so opening the agreement never validates the form.
        if (v.getId() == R.id.register_agreement_txt) {
            WebDataManager.registerAgreement(this, new WebDataManager.WebViewListener() {
                @Override
                public void callBack(String title, String html) {
                    // title and html are String extras, which CommonWebViewActivity reads and
                    // shows through loadHtml.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("title", title);
                    map.put("html", html);
                    UiManager.switcher(context, map, CommonWebViewActivity.class);
                }
            });
            return;
        }
        String mobile = mMobileEdt.getText().toString().trim();
        String pwd = mPwdEdt.getText().toString();
        // Mobile, password and code are required. The invite code may be empty and is trimmed like
        // the mobile, while the password is sent as typed.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(mCodeEdt.getText())) {
            T.showToast(this, getString(R.string.register_empty));
            return;
        }
        WebDataManager.register(this, mobile, pwd, mCodeEdt.getText(), mInviteEdt.getText().toString().trim());
    }

    /** 开户页（请求码 102）关闭后，注册流程结束 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so any return from that screen ends registration.
        if (requestCode == 102) {
            finish();
        }
    }
}
