/*
 * Opens the recharge, record, message and transaction-detail screens under Robolectric, each
 * through one helper that binds the intent to the activity class and runs it to the visible state.
 * The tests then check the titles, list entries and toast text that each screen shows for the
 * extras it was given. A user id is set before every test, ahead of any activity being built.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 充值与记录页：按调用方给的 extra 打开（不连服务器，页面只看自身） */
public class RechargeAndRecordScreensTest extends AppTest {

    @Before
    public void logIn() {
        // Runs before each test and before any activity is created, so every screen starts with
        // user id "1" on the application singleton.
        BaseApplication.getInstance().setUserId("1");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass fills in the component on the caller's intent and returns that same intent, so
        // any extras already put on it reach the activity. setup() drives create, start, resume
        // and visible before the activity is returned.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(Activity activity, int id) {
        // A missing id gives a NullPointerException here, and a view that is not a TextView gives
        // a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The online-banking tab of the recharge screen lists the banks of assets/bank.xml. */
    @Test
    public void theOnlineBankingTabListsTheBanks() {
        MainRecharge recharge = open(MainRecharge.class, new Intent());
        ((ViewPager) recharge.findViewById(R.id.vp_container)).setCurrentItem(1);
        // Idling runs everything the page change queued on the main looper, so the second page is
        // in place before its spinner is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner banks = (Spinner) recharge.findViewById(R.id.currency_bank);
        assertEquals("中国工商银行", banks.getAdapter().getItem(0));
        recharge.findViewById(R.id.currency_recharge_btn).performClick();
        // The amount field was never filled in, so the click is expected to stop at the 请输入金额
        // toast.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNotNull(recharge.findViewById(R.id.recharge_btn1));
    }

    @Test
    public void theRecordAndAssetPagesOpen() {
        // The same activity takes its title from the "type" extra: "recharge" gives 充值记录, and an
        // intent with no extra gives 提现记录.
        assertEquals("充值记录", text(open(RechargeWithDrawRecordsActivity.class, new Intent().putExtra("type", "recharge")), R.id.title_txt));
        assertEquals("提现记录", text(open(RechargeWithDrawRecordsActivity.class, new Intent()), R.id.title_txt));
        assertNotNull(open(TransactionRecordsActivity.class, new Intent()).findViewById(R.id.app_pulltorefreshlistView));
        // pulled down before a load has set the list (no server here: the first load fails)
        PullToRefreshListView messages = (PullToRefreshListView) open(MessageActivity.class, new Intent())
                .findViewById(R.id.app_pulltorefreshlistView);
        // The listener is read by field name and called directly to simulate a pull-down before
        // any load has set the list; this step passes as long as the call throws nothing.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(messages, "mOnRefreshListener2")
                .onPullDownToRefresh(messages);

        // Only the summary and order number are set, so amount_frozen_txt is expected to fall back
        // to the blank string resource.
        TransactionInfo transaction = new TransactionInfo();
        transaction.setSummary("充值");
        transaction.setOrderNo("R20240101");
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class, new Intent().putExtra("transactionInfo", transaction));
        assertEquals("R20240101", text(details, R.id.order_no_txt));
        assertEquals(details.getString(R.string.blank), text(details, R.id.amount_frozen_txt));
    }
}
