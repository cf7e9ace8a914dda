/*
 * Robolectric tests of the account, recharge and asset screens, each opened the way its callers
 * open it and answered by the stub server that ServerTest controls. build puts string extras,
 * taken as key and value pairs, on the launch intent and runs the activity through setup. open
 * keeps only the activity, and next reports which screen an activity asked to start. Each test
 * first sets the user id on the application singleton and only then opens its screens.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** 账户、充值与资产页：按调用方的方式打开 */
public class MoneyScreensTest extends ServerTest {

    /**
     * Extras alternate key, value, key, value, so ("investId", "1") becomes one string extra; an
     * odd count fails on extras[i + 1]. setup takes the activity through creation, start and
     * resume before it is returned.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        return build(cls, extras).get();
    }

    /**
     * Assumes the id names a TextView (EditText and Button qualify); any other view type fails the
     * cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 启动的下一个页面，没有时为 null */
    private static Class<?> next(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call reports
        // a different, later start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void anUnopenedAccountIsSentToOpenOne() throws Exception {
        BaseApplication.getInstance().setUserId("2");
        final SecurityCenterActivity center = open(SecurityCenterActivity.class);
        final String none = center.getString(R.string.no_open_account);
        // The row's label only changes once the server reply arrives, so the click must wait for
        // it or it would act on the loading state.
        waitFor(() -> text(center, R.id.open_account_txt).equals(none));
        center.findViewById(R.id.open_account_layout).performClick();
        assertEquals(OpenAccountActivity.class, next(center));

        // The open-account screen is built directly, with no extras, and not from the intent
        // captured above.
        ActivityController<OpenAccountActivity> controller = build(OpenAccountActivity.class);
        final OpenAccountActivity open = controller.get();
        ((EditText) open.findViewById(R.id.ed_Card_Number)).setText("6222020200112233445");
        ((EditText) open.findViewById(R.id.ed_PhoneNumber)).setText("13800000002");
        final Button code = (Button) open.findViewById(R.id.verification_code);
        // two taps before the first reply start one countdown
        code.performClick();
        code.performClick();
        // The button turns disabled once the countdown runs; a reading of at least 59 shows a
        // single countdown near its start.
        waitFor(() -> !code.isEnabled());
        assertTrue(MoneyJobsTest.countdownLeft(open) >= 59);
        ((EditText) open.findViewById(R.id.ID_number)).setText("11010119900101");
        open.findViewById(R.id.next_step).performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    /** On both account pages the open-account row waits for the first reply; an account the reply leaves out is one not opened. */
    @Test
    public void theAccountPagesWaitForTheirReplyAndTakeAMissingAccountAsNotOpened() throws Exception {
        BaseApplication.getInstance().setUserId("2");
        for (Class<? extends Activity> page : Arrays.asList(SecurityCenterActivity.class, PersonalInformation.class)) {
            // With the server stopped the first reply fails, so the row must start nothing when
            // tapped.
            StubServer.stop();
            ActivityController<? extends Activity> controller = build(page);
            Activity activity = controller.get();
            waitForReplies();
            activity.findViewById(R.id.open_account_layout).performClick();
            assertNull(next(activity));

            StubServer.start();
            // Removes the payment account from the second seeded user; the pause and resume below
            // make the page ask again.
            serverData().getJSONArray("users").getJSONObject(1).remove("paymentAccount");
            controller.pause().resume();
            waitForReplies();
            // The row must read as not opened, the same label shown for an unopened account.
            assertEquals(activity.getString(R.string.no_open_account), text(activity, R.id.open_account_txt));
        }
    }

    @Test
    public void theRechargeScreenOpensThePaymentPage() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        final RechargeActivity recharge = open(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.recharge_amount_edt)).setText("500");
        recharge.findViewById(R.id.confim_btn).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        // The payment page is started for a result with request code 211.
        assertEquals(211, shadowOf(recharge).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theAssetPagesOpenTheirTabsAndTheTransferForm() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        AssertManagementActivity assets = open(AssertManagementActivity.class);
        assets.findViewById(R.id.my_transfer_rbtn).performClick();
        // The transfer tab is page index 3 of the pager, the fourth page.
        assertEquals(3, ((ViewPager) assets.findViewById(R.id.assert_manage_viewpager)).getCurrentItem());

        // AccountInvestAdapter 的"转让"按钮传入明文 investId
        PubTransferActivity pub = open(PubTransferActivity.class, "investId", "1");
        pub.findViewById(R.id.btnPub).performClick();
        // Publishing with nothing entered only shows the transfer title as a toast, and the form
        // stays open.
        assertEquals(pub.getString(R.string.transfer_title), ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
    }
}
