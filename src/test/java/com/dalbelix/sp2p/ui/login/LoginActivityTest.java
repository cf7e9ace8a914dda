/*
 * Logs in through LoginActivity and checks the app-wide login flag in BaseApplication. logIn fills
 * the account and password fields, clicks the button and returns the activity, so each test can
 * wait on its toast or on it finishing. One test checks a rejected password. The other follows a
 * successful login into the my-wealth tab, where the user's name is shown, and then out again
 * through the settings screen's log-out dialog. Replies are awaited with waitFor rather than
 * asserted at once.
 */
package com.dalbelix.sp2p.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.mywealth.ActivitySetH;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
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
    public void aWrongPasswordLeavesNobodyLoggedIn() throws Exception {
        final LoginActivity activity = logIn("13800000001", "654321");
        // The toast is awaited first, so the reply has been handled before the test checks that
        // the login flag stayed false and the screen stayed open.
        waitFor(() -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(BaseApplication.getInstance().isUserLogin());
        assertFalse(activity.isFinishing());
    }

    /** The account logged in by name shows in my wealth; logging out from its settings ends the login. */
    @Test
    public void theLoginShowsInMyWealthAndTheSettingsLogOut() throws Exception {
        final LoginActivity activity = logIn("tester", "123456");
        // A successful login finishes the login screen. Only after that is a fresh MainActivity
        // built to read the logged-in state.
        waitFor(activity::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tab click and the looper idle, the tab's fragment is found under tag "3".
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("3");
        final TextView name = (TextView) tab.getView().findViewById(R.id.name_txt);
        // The name appears only after the tab's own request is answered, so the test waits for it
        // rather than asserting at once.
        waitFor(() -> "tester".contentEquals(name.getText()));

        tab.getView().findViewById(R.id.radio_set_up).performClick();
        // The settings screen is built from the intent the main activity recorded when the set-up
        // button was clicked.
        ActivitySetH settings = Robolectric.buildActivity(ActivitySetH.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.log_out_layout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper after the positive button lets any work the dialog click queued
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseApplication.getInstance().isUserLogin());
        // After logging out, the log-out row itself is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.log_out_layout).getVisibility());
    }
}
