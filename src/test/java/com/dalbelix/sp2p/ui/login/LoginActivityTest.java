package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.utils.EncryptUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

    private LoginActivity logIn(String account, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) activity.findViewById(R.id.login_pwd_edt)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loggingInSetsTheUserAndGoesBack() throws Exception {
        final LoginActivity activity = logIn("13800000001", "123456");
        waitFor(() -> activity.isFinishing());
        BaseApplication app = BaseApplication.getInstance();
        assertTrue(app.isUserLogin());
        assertEquals(Long.valueOf(1), EncryptUtil.decodeSign(app.getUserId_2(), "user"));
    }

    @Test
    public void aWrongPasswordLeavesNobodyLoggedIn() throws Exception {
        final LoginActivity activity = logIn("13800000001", "654321");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.getInstance().isUserLogin());
        assertFalse(activity.isFinishing());
    }
}
