/*
 * Opens the bid list, bid detail, loan detail, bid record and debt transfer screens the way their
 * callers do, against the ServerTest base, and checks what they show and where they lead. Helpers
 * open a BidInfoActivity and wait for its container to become visible. They read text from an
 * activity, dialog or row, press keys on the invest keypad dialog, and wait for a list on one of
 * the detail pager's tabs to reach a row count. Several tests set the logged-in user through
 * BaseApplication before opening a screen. The invest test then reopens bids to see what its own
 * purchase changed.
 */
package com.dalbelix.sp2p.ui.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 出借列表、标的详情与出借：按调用方的方式打开（债权转让详情与购买在 InvestLoanTransferTest） */
public class BidAndTransferInfoTest extends ServerTest {

    /** 如首页、出借列表那样，以明文 bidId 打开标的详情，等 312 的回复画好 */
    private static BidInfoActivity open(String bidId) throws Exception {
        // Delegates to the Intent overload, so the bidId travels only as an extra, as it does from
        // the home page and the list.
        return open(new Intent(RuntimeEnvironment.getApplication(), BidInfoActivity.class).putExtra("bidId", bidId));
    }

    private static BidInfoActivity open(Intent intent) throws Exception {
        // setup() runs the lifecycle through resume, but the detail is drawn later, so the method
        // returns only once the container is visible.
        final BidInfoActivity activity = Robolectric.buildActivity(BidInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_bid_info_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Object owner, int id) {
        // Dialog, View and Activity each have their own findViewById, so the owner is tested in
        // that order; anything else is cast to Activity, and a non-TextView result fails the cast.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id)
                : owner instanceof View ? ((View) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** 点"立即投资"，在数字键盘上按这些键，返回键盘 */
    private static Dialog keypad(BidInfoActivity activity, int... keys) throws Exception {
        // The keypad exists only after the buy button is clicked and is found by its lend button;
        // keys are clicked in the order given, so but_2, but_0, but_0, but_0 types 2000.
        activity.findViewById(R.id.buy_btn).performClick();
        Dialog keypad = dialogWith(R.id.but_lend);
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
        return keypad;
    }

    /** 标的详情里某一页的列表，等它有 n 行（ViewPager 经过布局才建出各页，所以让时钟走） */
    private static ListView tab(BidInfoActivity activity, Class<? extends Fragment> type, int n) throws Exception {
        // A one-element array lets the lambda, which cannot assign a local, hand the found list
        // out.
        final ListView[] list = new ListView[1];
        waitFor(() -> {
            // Each poll moves the main looper on by 20 ms so the pager can lay out and create its
            // pages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not yet created are skipped; if several match, the last
                // one found is kept.
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
                }
            }
            // The adapter count includes header rows, so n data rows mean n plus the header count,
            // for example 4 for 3 plan rows under one header.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == n + list[0].getHeaderViewsCount();
        });
        return list[0];
    }

    @Test
    public void theBidListShowsEachStateAndTheMarquee() throws Exception {
        // The financial tab's fragment is found by tag "1", and its first child fragment holds the
        // bid list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_financial).performClick();
        // Idling runs the fragment transaction started by the tab click before the fragment tree
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("1")
                .getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.finacial_PullToRefreshListView))
                .getRefreshableView();
        // More than two items is taken as the list having been filled from the response.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>(), buttons = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        // Rows are built with getView from the first non-header position, so the title and button
        // text are read without relying on which children are laid out.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(row);
            titles.add(text(row, R.id.title_txt));
            buttons.add(text(row, R.id.buy));
        }
        // 招标中的在前（预发售、可出借），已满标的在后
        assertEquals(Arrays.asList("WY002 稳盈宝002期", "XS001 新手专享标", "WY001 稳盈宝001期", "WY000 稳盈宝000期"), titles.subList(0, 4));
        assertEquals(Arrays.asList("预发售", "出借", "出借", "已售罄"), buttons.subList(0, 4));
        // 最近的充值和出借，隔一条播报一条
        ViewGroup marquee = (ViewGroup) main.findViewById(R.id.upview1);
        // Three children are expected: an investment at index 0 and a recharge at index 2.
        assertEquals(3, marquee.getChildCount());
        assertEquals("投资35000元", text(marquee.getChildAt(0), R.id.tv_amount));
        assertEquals("充值65000元", text(marquee.getChildAt(2), R.id.tv_amount));

        // The second row's button starts the detail for result; opening that intent must show the
        // same bid, so the row hands on its own bid.
        rows.get(1).findViewById(R.id.buy).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("XS001 新手专享标", text(open(next.intent), R.id.title_txt));
    }

    @Test
    public void theBidDetailShowsTheBidAndItsThreeTabs() throws Exception {
        // Bid 1 is still open for bidding, so the buy button must be enabled with the invest
        // label.
        final BidInfoActivity activity = open("1");
        assertEquals("WY001 稳盈宝001期", text(activity, R.id.title_txt));
        assertEquals("9.60", text(activity, R.id.apr_txt));
        assertEquals("3个月", text(activity, R.id.term_txt));
        Button buy = (Button) activity.findViewById(R.id.buy_btn);
        assertTrue(buy.isEnabled());
        assertEquals("立即投资", buy.getText().toString());
        // 展开下方的详情：借款人(322)、还款计划(323：招标中按全额 10 万预计，按月付息到期还本)、出借记录(324)
        activity.findViewById(R.id.rl_show_more).performClick();
        // With 100,000 at 9.60% over 3 months, monthly interest is 100000 * 0.096 / 12 = 800.00,
        // and the third row adds the principal: 100,800.00.
        ListView plan = tab(activity, RepaymentPlanFragment.class, 3);
        assertEquals("800.00", text(plan.getAdapter().getView(plan.getHeaderViewsCount(), null, plan), R.id.record_amount));
        assertEquals("100,800.00", text(plan.getAdapter().getView(plan.getHeaderViewsCount() + 2, null, plan), R.id.record_amount));
        // One record row is expected, with the bidder's name masked.
        ListView records = tab(activity, BidRecordsFragment.class, 1);
        assertEquals("t***", text(records.getAdapter().getView(records.getHeaderViewsCount(), null, records), R.id.name_txt));
        // 再一页的回复没带 records：已有的行照旧
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The callback field is called directly, so the empty page takes effect at once and
            // the count can be checked without waiting.
            if (f instanceof BidRecordsFragment) {
                ((BidRecordsFragment) f).callBack.response(new JSONObject().put("code", 1));
            }
        }
        assertEquals(1 + records.getHeaderViewsCount(), records.getAdapter().getCount());
        // The borrower's name and type are filled in later than the tabs, so they are waited for,
        // not asserted at once.
        waitFor(() -> "王**".equals(text(activity, R.id.tv_name)));
        assertEquals("企业贷", text(activity, R.id.tv_type_c));
    }

    /** 借款详情与出借记录的独立页面：与标的详情的页签同样的请求 */
    @Test
    public void theLoanDetailAndBidRecordScreensShowTheBid() throws Exception {
        // The same intent, with bidId 1, is reused for the record screen by changing only its
        // class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanDetailsActivity.class).putExtra("bidId", "1");
        final LoanDetailsActivity loan = Robolectric.buildActivity(LoanDetailsActivity.class, intent).setup().get();
        waitFor(() -> "王**".equals(text(loan, R.id.reality_name_txt)));
        // Two supervisor entries are expected for this bid.
        assertEquals(2, ((ListView) loan.findViewById(R.id.bid_item_supervisor)).getAdapter().getCount());
        intent.setClass(RuntimeEnvironment.getApplication(), BidRecordsActivity.class);
        BidRecordsActivity records = Robolectric.buildActivity(BidRecordsActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + list.getHeaderViewsCount());
        // As on the detail's tab, a further page with no records must keep the one existing row.
        records.callBack.response(new JSONObject().put("code", 1));
        assertEquals(1 + list.getHeaderViewsCount(), list.getAdapter().getCount());
    }

    /** 发标倒计时中离开再回来：详情重新请求，旧的倒计时停下，不与新的一起减 */
    @Test
    public void returningToAPreReleasedBidLeavesOneCountdown() throws Exception {
        // Bid 3 is pre-released, so its detail starts a countdown whose Timer is read by
        // reflection from the field timer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidInfoActivity.class).putExtra("bidId", "3");
        ActivityController<BidInfoActivity> controller = Robolectric.buildActivity(BidInfoActivity.class, intent).setup();
        final BidInfoActivity activity = controller.get();
        waitFor(() -> ReflectionHelpers.getField(activity, "timer") != null);
        Timer first = ReflectionHelpers.getField(activity, "timer");
        // Leaving and coming back must request the detail again and start a new Timer.
        controller.pause().stop().restart().start().resume();
        // A different Timer instance shows the second countdown has started.
        waitFor(() -> ReflectionHelpers.getField(activity, "timer") != first);
        controller.pause().stop().destroy();
        boolean running = true;
        // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so a successful
        // schedule means the first countdown was never stopped.
        try {
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
        } catch (IllegalStateException cancelled) {
            running = false;
        }
        // Cancelled in either case so its thread does not outlive the test.
        first.cancel();
        assertFalse("the first countdown still runs", running);
    }

    /**
     * 债权转让详情：回复到来之前（首页只给 debtId 以外什么都没给时也一样）点标的或购买什么也不做；
     * 服务器拒绝购买（余额不足）时说明原因，不打开空的托管页
     */
    @Test
    public void aTransferIsNotBoughtBeforeItsDetailOrWithoutTheMoney() throws Exception {
        BaseApplication.getInstance().setUserId("4");
        // With no debtId extra the detail never arrives; the bid row and buy clicks, each followed
        // by idling the looper, must start no activity.
        TransferInfoActivity early = Robolectric.buildActivity(TransferInfoActivity.class).setup().get();
        early.findViewById(R.id.mobile_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        early.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(early).getNextStartedActivity());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferInfoActivity.class).putExtra("debtId", "1");
        final TransferInfoActivity info = Robolectric.buildActivity(TransferInfoActivity.class, intent).setup().get();
        // Buy is waited on until it is enabled and the assignor name is drawn, the sign that the
        // detail has arrived.
        waitFor(() -> info.findViewById(R.id.btnBuy).isEnabled() && text(info, R.id.tv_assignor).endsWith("lisi"));
        info.findViewById(R.id.btnBuy).performClick();
        // The server refuses user 4 for lack of balance; the reason is shown and no escrow page is
        // started for result.
        waitFor(() -> ShadowToast.showedToast("可用余额不足"));
        assertNull(shadowOf(info).getNextStartedActivityForResult());
    }

    @Test
    public void theKeypadShowsTheIncomeAndPicksTheCoupons() throws Exception {
        // User 1 is logged in so the keypad shows income and coupons for that account.
        BaseApplication.getInstance().setUserId("1");
        final BidInfoActivity activity = open("2");
        Dialog keypad = keypad(activity, R.id.but_2, R.id.but_0, R.id.but_0, R.id.but_0);
        assertEquals("2000", text(keypad, R.id.amount));
        // 12% 一个月，到期还本付息：2000 * 0.12 / 12 = 20
        assertEquals("20.00", text(keypad, R.id.income));
        // 2000 元同时够用 20 元红包与 1000 元起用的现金券，后者的说明盖过前者
        assertEquals("10.0元最低投资金额（1000.0元）", text(keypad, R.id.tv_use_reward_name));
        assertEquals("暂无加息券", text(keypad, R.id.cb_ratecoupon));
        // 改成 200 元：两张券都不够用，说明留着红包的 0 元，现金券也不随出借送出，服务器照常给出托管页
        keypad.findViewById(R.id.but_delete).performClick();
        assertEquals("0元(红包)", text(keypad, R.id.tv_use_reward_name));
        // Lend still submits at 200, and the response leads to the escrow WebViewActivity started
        // for result.
        keypad.findViewById(R.id.but_lend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void investingThroughTheEscrowPageFillsTheBidAndTakesTheBalance() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        final BidInfoActivity activity = open("2");
        // Keys 1, 5, 0, 0, 0 enter 15000, which the later sold-out check shows was all that bid 2
        // had left.
        keypad(activity, R.id.but_1, R.id.but_5, R.id.but_0, R.id.but_0, R.id.but_0).findViewById(R.id.but_lend).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 0 is the code under which the escrow result comes back.
        assertEquals(0, page.requestCode);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        // The page is submitted and, as in WebPagesTest, must finish itself once it returns with
        // code 1.
        submitEscrowPage(web);
        assertTrue(web.isFinishing());
        // Result 1 with the page's result intent is delivered to the bid screen, which must then
        // open the result details with type bid and finish.
        shadowOf(activity).receiveResult(page.intent, 1, shadowOf(web).getResultIntent());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("bid", result.getStringExtra("type"));
        assertTrue(activity.isFinishing());

        // 剩下的 15000 元投满了该标；20 元红包和 10 元现金券抵扣，余额 52000.5 - 14970
        assertEquals("已售罄", text(open("2"), R.id.buy_btn));
        // 15000 less the 20 red packet and the 10 cash coupon is 14970 paid, and 52000.5 - 14970 =
        // 37030.5, shown on a fresh keypad for bid 1.
        assertEquals("37030.5", text(keypad(open("1")), R.id.tv_surplus_invest_amount));
    }

    @Test
    public void investingNeedsALoginAnOpenedAccountAndEnoughBalance() throws Exception {
        // No user is set here, so lend must start the login screen.
        BidInfoActivity loggedOut = open("1");
        keypad(loggedOut, R.id.but_1, R.id.but_0, R.id.but_0, R.id.but_0).findViewById(R.id.but_lend).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // User 2 has no activated escrow account, so the server answers lend with the open-account
        // message.
        BaseApplication.getInstance().setUserId("2");
        keypad(open("1"), R.id.but_1, R.id.but_0, R.id.but_0, R.id.but_0).findViewById(R.id.but_lend).performClick();
        waitFor(() -> ShadowToast.showedToast("请先开通并激活资金托管账户"));

        BaseApplication.getInstance().setUserId("1");
        // 60000 is more than user 1's available balance, so lend ends in the recharge prompt.
        keypad(open("1"), R.id.but_6, R.id.but_0, R.id.but_0, R.id.but_0, R.id.but_0).findViewById(R.id.but_lend).performClick();
        waitFor(() -> ShadowToast.showedToast("可用余额不足，请先充值"));
    }
}
