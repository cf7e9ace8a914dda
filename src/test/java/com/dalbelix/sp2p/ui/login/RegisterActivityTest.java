/*
 * Covers registration end to end. The success test starts from the new-hand page and opens the
 * registration screen with the intent that page started for a result. It checks the agreement
 * link, requests a code and registers, then follows into the open-account screen and finally logs
 * in again with the new number and password. The verification code is read from stubserver.State
 * with smsCode for that number, so no SMS is needed. The refusal test uses a number that is
 * already registered. It checks that nothing is started, the user stays logged out and no password
 * is stored through SpUtils.
 */
package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.ActivityNewHand;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.VerificationEdt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class RegisterActivityTest extends ServerTest {

    /** The new-hand page leads to registration; the new account is logged in, can log in again, and goes on to open its escrow account. */
    @Test
    public void registeringCreatesTheAccountAndGoesOnToOpenTheEscrowAccount() throws Exception {
        ActivityNewHand newHand = Robolectric.buildActivity(ActivityNewHand.class).setup().get();
        newHand.findViewById(R.id.tv_closess).performClick();
        // The registration screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult; getNextStartedActivity would not return it.
        Intent open = shadowOf(newHand).getNextStartedActivityForResult().intent;
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        activity.findViewById(R.id.register_agreement_txt).performClick();
        // The agreement screen's start is polled for instead of assumed to happen during the
        // click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent agreement = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommonWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("注册协议", agreement.getStringExtra("title"));

        ((EditText) activity.findViewById(R.id.register_mobile_edt)).setText("13900000009");
        final VerificationEdt code = (VerificationEdt) activity.findViewById(R.id.register_code_edt);
        code.getButton().performClick();
        // The code button turning disabled shows that the countdown began after the send request.
        // The code for this number is read from State after that.
        waitFor(() -> !code.getButton().isEnabled());
        code.setText(State.smsCode("13900000009"));
        ((EditText) activity.findViewById(R.id.register_pwd_edt)).setText("abc123");
        activity.findViewById(R.id.register_btn).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OpenAccountActivity.class.getName(), next.intent.getComponent().getClassName());
        // The request code 102 and the "register" extra are both asserted. The extra travels into
        // the OpenAccountActivity built below, whose close button then leads to the gesture
        // password screen.
        assertEquals(102, next.requestCode);
        assertEquals("register", next.intent.getStringExtra("register"));
        // Registering alone leaves the user logged in, before any later login.
        assertTrue(BaseApplication.getInstance().isUserLogin());

        // closing the open-account page in the registration flow asks for a gesture password
        OpenAccountActivity openAccount = Robolectric.buildActivity(OpenAccountActivity.class, next.intent).setup().get();
        openAccount.findViewById(R.id.close_txt).performClick();
        assertEquals(CreateGesturePasswordActivity.class.getName(),
                shadowOf(openAccount).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Clearing the user id logs the new account out, so the login that follows must succeed on
        // its own with the registered number and password.
        BaseApplication.getInstance().setUserId("");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText("13900000009");
        ((EditText) login.findViewById(R.id.login_pwd_edt)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing is the sign of a successful login with the new account.
        waitFor(login::isFinishing);
    }

    /** A refused registration (the number is taken) is told, and nothing is stored or opened. */
    @Test
    public void aRefusedRegistrationStoresNothingAndStaysOnThePage() throws Exception {
        // Built without an intent, unlike the success test; no code is requested, and a fixed code
        // is typed instead.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.register_mobile_edt)).setText("13800000001");
        ((VerificationEdt) activity.findViewById(R.id.register_code_edt)).setText("1234");
        ((EditText) activity.findViewById(R.id.register_pwd_edt)).setText("abc123");
        activity.findViewById(R.id.register_btn).performClick();

        waitFor(() -> ShadowToast.showedToast("该手机号已注册"));
        // getNextStartedActivity returns null when nothing was started, so this shows the refused
        // registration opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // SpUtils.get is passed "" as its default, so getting "" back means no password was saved
        // under that key.
        assertEquals("", SpUtils.get(activity, "password", ""));
    }
}
