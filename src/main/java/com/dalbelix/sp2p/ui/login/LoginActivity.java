/*
 * Login form built through BaseActivity's getLayoutRes and initView hooks. The button checks both
 * fields, encrypts the password with 3DES and hands it to LoginManager.login. Success finishes the
 * page and failure clears the password box.
 */
package com.dalbelix.sp2p.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

/**
 * 登录：账号和密码，成功后回到要求登录的页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mAccountEdt;
    private EditText mPwdEdt;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.login_title);
        mAccountEdt = find(R.id.login_account_edt);
        mPwdEdt = find(R.id.login_pwd_edt);
        find(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces in a password count.
        String account = mAccountEdt.getText().toString().trim();
        String pwd = mPwdEdt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            T.showToast(this, getString(R.string.login_empty));
            return;
        }
        // LoginManager receives the encrypted password, not the typed one.
        LoginManager.login(this, account, Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"), new LoginManager.LoginListener() {
            @Override
            public void callBack() {
                finish();
            }
        }, new LoginManager.ErrorListener() {
            @Override
            public void onErrorResponse() {
                // The account stays filled in, so only the password needs retyping.
                mPwdEdt.setText("");
            }
        });
    }
}
