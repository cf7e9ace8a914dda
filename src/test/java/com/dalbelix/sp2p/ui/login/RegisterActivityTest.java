package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.ActivityNewHand;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.widget.VerificationEdt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.State;

public class RegisterActivityTest extends ServerTest {

    @Test
    public void theNewHandPageLeadsToRegistrationWhichSendsTheForm() throws Exception {
        ActivityNewHand newHand = Robolectric.buildActivity(ActivityNewHand.class).setup().get();
        newHand.findViewById(R.id.tv_closess).performClick();
        Intent open = shadowOf(newHand).getNextStartedActivityForResult().intent;
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        ((EditText) activity.findViewById(R.id.register_mobile_edt)).setText("13900000009");
        final VerificationEdt code = (VerificationEdt) activity.findViewById(R.id.register_code_edt);
        code.getButton().performClick();
        waitFor(() -> !code.getButton().isEnabled());
        code.setText(State.smsCode("13900000009"));
        ((EditText) activity.findViewById(R.id.register_pwd_edt)).setText("abc123");
        activity.findViewById(R.id.register_btn).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OpenAccountActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(102, next.requestCode);
        assertEquals("register", next.intent.getStringExtra("register"));
    }
}
