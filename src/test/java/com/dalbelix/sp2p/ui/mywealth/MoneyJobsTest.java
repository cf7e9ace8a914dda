/*
 * Runs the money jobs as a user would, mostly starting from the my-wealth tab: binding bank cards,
 * recharging, withdrawing, transactions, total assets and messages. Screens are taken from the
 * application's shadow with next, which waits for the start and checks its class, and are built
 * with open. escrow submits the escrow page and gives its result back to the calling screen. The
 * main field keeps the MainActivity controller from wealthTab, so a test can pause and resume it
 * to reload the summary after a job. Countdowns are read from the screen's time field by
 * reflection. Several tests end by logging out and pulling a list down, to check that an empty
 * reply leaves the list visible.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.MessageInfo;
import com.dalbelix.sp2p.entites.RechargeWithDrawInfo;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** The money jobs, from the my-wealth tab or the screen a user opens, against the replacement server. */
public class MoneyJobsTest extends ServerTest {

    /**
     * Set by wealthTab and used later to pause and resume the main screen. The card test never
     * sets it.
     */
    private ActivityController<MainActivity> main;

    private static String text(Object screen, int id) {
        // Accepts an activity or a view, so the same helper reads whole screens and tab views.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Waits for the next screen started, checks its class and returns its intent. */
    private static Intent next(Class<?> cls) throws Exception {
        // The application shadow collects starts from every activity, so the caller need not know
        // which screen started the next one.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        // next consumes the start, so each start can be opened once.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /** Plays the browser on the escrow page the caller opened, and hands the page's result back to the caller. */
    private static void escrow(Activity caller) throws Exception {
        Intent intent = next(WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The string returned by submitEscrowPage must contain code=1 before the result is passed
        // back.
        assertTrue(submitEscrowPage(web).contains("code=1"));
        shadowOf(caller).receiveResult(intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** The rows of a pull-to-refresh list once loaded (its first row is the header). */
    private static ListView rows(Activity screen) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        // A count above 1 means at least one data row beyond the header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** Pulls the list down and lets go, as a user refreshes it. */
    private static void pullDown(Activity screen) {
        View list = screen.findViewById(R.id.app_pulltorefreshlistView);
        // All three events share one down time t. Each comes 50 ms after the previous one and 200
        // px further down at x = 200: y is 100, 300 and then 500.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 200, 100 + i * 200, 0));
        }
    }

    /** Seconds left on the screen's send-code countdown 1.5 s after the replies so far: 59 while one countdown runs. */
    static int countdownLeft(Object screen) throws Exception {
        waitForReplies();
        // Each countdown lowers time as it ticks. A reading of 59 or more after 1.5 s therefore
        // fails if a second countdown is lowering the same field.
        Thread.sleep(1500);
        // The field is read by reflection, so the helper works for an activity or, as in the
        // recharge test, a fragment.
        return ReflectionHelpers.getField(screen, "time");
    }

    /** Logs the user in and opens the my-wealth tab once its summary has loaded; returns the tab. */
    private View wealthTab(String userId) throws Exception {
        BaseApplication.getInstance().setUserId(userId);
        // The controller is kept in main so tests can pause and resume the screen later.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_more).performClick();
        // Running the looper lets the tab's fragment transaction finish before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("3").getView();
        // A non-empty deal count is taken as the sign that the summary has loaded.
        waitFor(() -> text(tab, R.id.tv_twig).length() > 0);
        // the home tab's permission request
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Because the loop above emptied the application's queue of started screens, the next
        // start a test looks for is one it triggered itself.
        return tab;
    }

    @Test
    public void aSecondCardIsBoundInTwoStepsAndCanBeMadeTheDefault() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        // The stored account is the number whose code step one later reads from State.
        SpUtils.put(RuntimeEnvironment.getApplication(), "account", "13800000001");
        ActivityController<BankCardActivity> cards = Robolectric.buildActivity(BankCardActivity.class).setup();
        ListView list = (ListView) cards.get().findViewById(R.id.bank_card_listview);
        waitFor(() -> list.getAdapter() != null);
        // Position 1 is the row after the user's one card, which opens the binding screen. After
        // binding, the count becomes 3 and the new card sits at position 1.
        list.getAdapter().getView(1, null, list).performClick();

        BindCardActivity step1 = open(BindCardActivity.class);
        // two taps before the first reply start one countdown
        step1.findViewById(R.id.verification_code).performClick();
        step1.findViewById(R.id.verification_code).performClick();
        assertTrue(countdownLeft(step1) >= 59);
        // The code shows up in State once the send request has been handled.
        waitFor(() -> State.smsCode("13800000001") != null);
        ((EditText) step1.findViewById(R.id.ed_identifying_code)).setText(State.smsCode("13800000001"));
        step1.findViewById(R.id.btu_next).performClick();
        // A correct code in step one leads on to the BindCard screen.
        BindCard step2 = open(BindCard.class);
        ((EditText) step2.findViewById(R.id.ed_Card_Number1)).setText("6217000010099887766");
        ((EditText) step2.findViewById(R.id.ed_PhoneNumber1)).setText("13900000001");
        step2.findViewById(R.id.verification_code1).performClick();
        step2.findViewById(R.id.verification_code1).performClick();
        assertTrue(countdownLeft(step2) >= 59);
        waitFor(() -> State.smsCode("13900000001") != null);
        ((EditText) step2.findViewById(R.id.ed_identifying_code1)).setText(State.smsCode("13900000001"));
        step2.findViewById(R.id.ed_pay_bank).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_item1))
                .performItemClick(null, 3, 3);
        // Position 3 of the popup list picks the fourth bank, and its name then appears in the
        // bank field.
        assertEquals("中国建设银行", text(step2, R.id.ed_pay_bank));
        // a refusal (the session lost meanwhile) keeps the step open
        BaseApplication.getInstance().setUserId("");
        // With the user id cleared, the request is refused with 请先登录, and the screen must stay
        // open.
        step2.findViewById(R.id.next_step).performClick();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        assertFalse(step2.isFinishing());
        BaseApplication.getInstance().setUserId("1");
        step2.findViewById(R.id.next_step).performClick();
        // With the id restored, the same click finishes the step.
        waitFor(step2::isFinishing);

        // back on the list: the new card is the default; the first one is made the default again
        cards.pause().resume();
        // Three entries: the two cards and the row used to add one.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Status 1 marks the default card, here the new card at position 1.
        assertEquals(1, ((BankCardInfo) list.getAdapter().getItem(1)).getStatus());
        list.getAdapter().getView(0, null, list).findViewById(R.id.setting_default_txt).performClick();
        waitFor(() -> ((BankCardInfo) list.getAdapter().getItem(0)).getStatus() == 1);
        // A newly built card screen shows whether the default change was stored on the server and
        // not just on screen.
        ListView reopened = (ListView) Robolectric.buildActivity(BankCardActivity.class).setup().get()
                .findViewById(R.id.bank_card_listview);
        waitFor(() -> reopened.getAdapter() != null && ((BankCardInfo) reopened.getAdapter().getItem(0)).getStatus() == 1);
        // The card that lost the default flag shows the status text 正常.
        assertEquals("正常", ((BankCardInfo) reopened.getAdapter().getItem(1)).getStatusStr());
    }

    @Test
    public void aUserWithoutACardBindsOneOnTheEscrowPage() throws Exception {
        // User "4" has no bank card, so the withdrawal screen offers binding instead.
        wealthTab("4").findViewById(R.id.withdraw_deposit_btn).performClick();
        DepositBankActivity deposit = open(DepositBankActivity.class);
        waitFor(() -> text(deposit, R.id.bank_account_txt).equals("点击绑定银行卡"));
        ((EditText) deposit.findViewById(R.id.withdrawal_amount_edt1)).setText("100");
        deposit.findViewById(R.id.Radio_GENERAL).performClick();
        deposit.findViewById(R.id.withdraw_deposit_btn).performClick();
        // The toast is asserted without waiting, so it is shown during the click itself.
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        // Clicking the account row opens the escrow page for binding, which escrow then submits.
        deposit.findViewById(R.id.bank_account_txt).performClick();
        escrow(deposit);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) Robolectric.buildActivity(BankCardActivity.class).setup().get()
                .findViewById(R.id.bank_card_listview);
        waitFor(() -> list.getAdapter() != null);
        // The card just bound is listed first and shows 默认.
        assertEquals("默认", ((BankCardInfo) list.getAdapter().getItem(0)).getStatusStr());
    }

    @Test
    public void aQuickRechargeOnTheEscrowPageRaisesTheBalanceAndIsRecorded() throws Exception {
        View tab = wealthTab("1");
        // The starting balance for user 1, which the later figures are worked from.
        assertEquals("52,000.50", text(tab, R.id.available_balance_txt));
        // The deal count is kept so the test can check that it rises by one after the recharge.
        int deals = Integer.parseInt(text(tab, R.id.tv_twig));
        tab.findViewById(R.id.recharge_btn).performClick();
        MainRecharge recharge = open(MainRecharge.class);
        waitFor(() -> text(recharge, R.id.phone_tv1).contains("138****0001"));
        recharge.findViewById(R.id.but_get_code).performClick();
        recharge.findViewById(R.id.but_get_code).performClick();
        // The countdown runs on the FastpaymentFragment inside the recharge screen, so its time
        // field is read from that fragment.
        assertTrue(countdownLeft(recharge.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FastpaymentFragment).findFirst().get()) >= 59);
        waitFor(() -> State.smsCode("13800000001") != null);
        ((EditText) recharge.findViewById(R.id.money)).setText("500");
        ((EditText) recharge.findViewById(R.id.edit_code)).setText(State.smsCode("13800000001"));
        recharge.findViewById(R.id.recharge_btn1).performClick();
        escrow(recharge);
        // After the escrow result, the recharge screen starts a result screen with type
        // "recharge".
        assertEquals("recharge", next(ResultDetailsActivity.class).getStringExtra("type"));

        main.pause().resume();
        // 52,000.50 plus the 500 recharge gives 52,500.50 once the resumed tab reloads.
        waitFor(() -> text(tab, R.id.available_balance_txt).equals("52,500.50"));
        assertEquals(String.valueOf(deals + 1), text(tab, R.id.tv_twig));
        recharge.findViewById(R.id.title_right_layout).performClick();
        RechargeWithDrawRecordsActivity records = open(RechargeWithDrawRecordsActivity.class);
        // Item 1, the first after the header, is the new recharge record.
        RechargeWithDrawInfo record = (RechargeWithDrawInfo) rows(records).getAdapter().getItem(1);
        assertEquals(500, record.getAmount(), 0);
        assertEquals("成功", record.getStatusStr());
        // a refresh answered without records (logged out meanwhile)
        BaseApplication.getInstance().setUserId("");
        pullDown(records);
        waitForReplies();
        // The pull down is answered without records, and the list still stays visible.
        assertEquals(View.VISIBLE, records.findViewById(R.id.app_pulltorefreshlistView).getVisibility());
    }

    @Test
    public void aWithdrawalWithinTheBalanceTakesTheAmountAndItsFee() throws Exception {
        View tab = wealthTab("1");
        tab.findViewById(R.id.withdraw_deposit_btn).performClick();
        DepositBankActivity deposit = open(DepositBankActivity.class);
        waitFor(() -> text(deposit, R.id.bank_account_txt).equals("6222020200112233445"));
        deposit.findViewById(R.id.withdraw_deposit_btn).performClick();
        // The first click has no amount, so only the amount toast appears.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        EditText amount = (EditText) deposit.findViewById(R.id.withdrawal_amount_edt1);
        amount.setText("500");
        deposit.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        deposit.findViewById(R.id.Radio_GENERAL).performClick();
        // At an amount of 500, the general method costs 2.00 and the immediate one 3.00.
        waitFor(() -> text(deposit, R.id.fee_txt).equals("2.00"));
        deposit.findViewById(R.id.Radio_IMMEDIATE).performClick();
        waitFor(() -> text(deposit, R.id.fee_txt).equals("3.00"));
        // the fee follows the amount; more than the balance opens no page: the page that escrow() follows is the 500 one
        amount.setText("60000");
        // At 60000 the fee becomes 62.00. The amount is above the 52,000.50 balance, so the click
        // that follows starts no page.
        waitFor(() -> text(deposit, R.id.fee_txt).equals("62.00"));
        deposit.findViewById(R.id.withdraw_deposit_btn).performClick();
        amount.setText("500");
        deposit.findViewById(R.id.withdraw_deposit_btn).performClick();
        // escrow takes the next started WebViewActivity, which has to be the page for the 500
        // withdrawal.
        escrow(deposit);
        assertEquals("withDrawDespoit", next(ResultDetailsActivity.class).getStringExtra("type"));

        main.pause().resume();
        // The immediate method was the last one picked, so 52,000.50 − 500 − 3.00 = 51,497.50.
        waitFor(() -> text(tab, R.id.available_balance_txt).equals("51,497.50"));
        deposit.findViewById(R.id.title_right_layout).performClick();
        RechargeWithDrawInfo record = (RechargeWithDrawInfo) rows(open(RechargeWithDrawRecordsActivity.class)).getAdapter().getItem(1);
        // The newest record in the list is the 500 withdrawal.
        assertEquals(500, record.getAmount(), 0);
    }

    @Test
    public void theTransactionsAndTotalAssetsShowTheAccount() throws Exception {
        View tab = wealthTab("1");
        tab.findViewById(R.id.transaction_history).performClick();
        TransactionRecordsActivity records = open(TransactionRecordsActivity.class);
        ListView list = rows(records);
        // Item 1, the first after the header, is the newest transaction.
        TransactionInfo newest = (TransactionInfo) list.getAdapter().getItem(1);
        assertEquals("出借 稳盈宝001期", newest.getSummary());
        list.performItemClick(null, 1, 1);
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class);
        assertEquals("出借", text(details, R.id.deal_type_txt));
        // The detail's frozen amount matches the 35,000.00 that the wealth tab shows as frozen.
        assertEquals("35,000.00", text(details, R.id.amount_frozen_txt));

        tab.findViewById(R.id.ll_assert_container).performClick();
        TotalAssertActivity total = open(TotalAssertActivity.class);
        // Commas are removed from the tab's due amount before it is parsed.
        double due = StringUtils.parseDouble(text(tab, R.id.tv_money).replace(",", ""));
        // The total is the 52,000.50 balance plus the 35,000 frozen plus the due amount, formatted
        // by parseAmount with 元 added.
        assertEquals(StringUtils.parseAmount(52000.5 + 35000 + due) + "元", text(total, R.id.tv_total_assert));
        // a refresh answered without records (logged out meanwhile)
        BaseApplication.getInstance().setUserId("");
        pullDown(records);
        waitForReplies();
        assertEquals(View.VISIBLE, records.findViewById(R.id.app_pulltorefreshlistView).getVisibility());
    }

    @Test
    public void theWealthTabShowsTheSummaryAndTheMessagesNewestFirst() throws Exception {
        View tab = wealthTab("1");
        // The summary's frozen figure for user 1.
        assertEquals("35,000.00", text(tab, R.id.freeze));
        tab.findViewById(R.id.tv_xiaoxi).performClick();
        MessageActivity messages = open(MessageActivity.class);
        ListView list = rows(messages);
        assertEquals("回款通知", ((MessageInfo) list.getAdapter().getItem(1)).getTitle());
        // Item 1 is newer than item 2, so messages are listed newest first.
        assertEquals("欢迎", ((MessageInfo) list.getAdapter().getItem(2)).getTitle());
        // a refresh answered without records (logged out meanwhile)
        BaseApplication.getInstance().setUserId("");
        pullDown(messages);
        waitForReplies();
        // The messages list also stays visible after a pull down that returns no records.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.app_pulltorefreshlistView).getVisibility());
    }
}
