/*
 * Changes the login password. onClick checks that both passwords are filled in and that the new
 * one matches the confirmation. It then sends OPT 117 with the user id and both passwords
 * 3DES-encrypted with the same key. The server's msg is shown for any reply. Only code 1 stores
 * the encrypted new password under "password" in SpUtils and closes the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改登录密码（OPT 117）：原密码和新密码都以 3DES 密文发送，成功后保存新密码供手势解锁登录
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mOldPwdEdt, mNewPwdEdt, mConfirmPwdEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt("修改登录密码");
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        mOldPwdEdt = find(R.id.old_pwd_edt);
        mNewPwdEdt = find(R.id.new_pwd_edt);
        mConfirmPwdEdt = find(R.id.confirm_pwd_edt);
        find(R.id.modify_pwd_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passwords are not trimmed, so leading or trailing spaces count as part of the password.
        String oldPwd = mOldPwdEdt.getText().toString();
        String newPwd = mNewPwdEdt.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            T.showToast(context, "请输入原密码和新密码");
            return;
        }
        // The comparison is exact. An empty confirmation fails here because the new password is
        // already known to be non-empty.
        if (!newPwd.equals(mConfirmPwdEdt.getText().toString())) {
            T.showToast(context, "两次输入的新密码不一致");
            return;
        }
        LoginManager.isLogin(this);
        // Kept final so the callback saves exactly the ciphertext that was sent.
        final String newPwd3des = Encrypt.encrypt3DES(newPwd, "YOUR_3DES_KEY");
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "117");
        map.put("userId", app.getUserId_2());
        map.put("oldPassword", Encrypt.encrypt3DES(oldPwd, "YOUR_3DES_KEY"));
        map.put("newPassword", newPwd3des);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showToast(context, obj.optString("msg"));
                // Any other code leaves the stored password and the screen as they were.
                if (obj.optInt("code") == 1) {
                    SpUtils.put(context, "password", newPwd3des);
                    context.finish();
                }
            }
        }, null);
    }
}
