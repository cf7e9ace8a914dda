/*
 * Covers the experience-gold flows against the stub server: a newcomer claiming the gift once, the
 * gold account claiming and exchanging its income, investing in the experience bid, and the
 * newcomer area leading to its newbie bid. Screens are reached as a user would reach them. Each
 * tap's recorded intent is read with lastStarted, checked for its target class, and then built
 * into that activity with start. The user id set on BaseApplication decides which seeded user the
 * server answers for. waitFor polls until the asynchronous replies have reached the views.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.financial.ExperienceDesActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
import com.dalbelix.sp2p.ui.mywealth.ExperGoldActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 体验金：新手领取、体验金账户、体验标；新手专区的福利指引与新手标 */
public class ExperienceScreensTest extends ServerTest {

    /** 最后启动的本应用页面（首页还会申请读手机状态的权限） */
    private static Intent lastStarted(Activity activity) {
        // Drains the queue of started intents and keeps the last one that names a component, so
        // intents without one are passed over; if no intent names a component, the result is null.
        Intent last = null;
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            last = i.getComponent() == null ? last : i;
        }
        return last;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails at once if the recorded intent targets another screen, so a wrong navigation shows
        // up as an assertion instead of a misbuilt activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<MainActivity> main(String userId) {
        // The user id is set before setup so that the home screen's first requests are already
        // made for that user.
        BaseApplication.getInstance().setUserId(userId);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** ButterKnife 的点击之后让主线程走一下，下一次点击才生效 */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserClaimsTheNewcomerExperienceGoldOnce() throws Exception {
        MainActivity main = main("2").get();
        main.findViewById(R.id.tv_tiyan).performClick();
        Intent intent = lastStarted(main);
        // The first start claims the gift and shows the toast. The second, built from the same
        // intent, finds the gift already claimed and hides the tv_type view.
        start(ExperienceGold.class, intent);
        waitFor(() -> ShadowToast.showedToast("恭喜您获得888元体验金"));
        final ExperienceGold again = start(ExperienceGold.class, intent);
        waitFor(() -> again.findViewById(R.id.tv_type).getVisibility() == View.GONE);
    }

    @Test
    public void theExperienceGoldAccountClaimsAndExchangesItsIncome() throws Exception {
        ActivityController<MainActivity> controller = main("1");
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view of the fragment tagged "3", shown after the more tab is tapped, is kept so its
        // balance can be checked again after the exchange.
        final View wealth = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        wealth.findViewById(R.id.re_layout2).performClick();
        final ExperGoldActivity gold = start(ExperGoldActivity.class, lastStarted(main));
        // The account reply gives one claim left, an amount of 888 and a profit of 5000 × 0.088 /
        // 360 × 3 = 3.666…, shown rounded as 3.67.
        waitFor(() -> text(gold, R.id.tvExperienceCount).equals("1次"));
        assertEquals("888.00元", text(gold, R.id.tvAmount));
        // 10 天前投的 5000 元体验金 3 天已到期：5000 * 8.8% / 360 * 3
        assertEquals("3.67元", text(gold, R.id.tvProfit));
        ListView rewards = ((PullToRefreshListView) gold.findViewById(R.id.pullLv)).getRefreshableView();
        // The adapter count includes the list's header rows, so subtracting them leaves exactly
        // one reward row.
        waitFor(() -> rewards.getAdapter().getCount() - rewards.getHeaderViewsCount() == 1);

        gold.findViewById(R.id.tvGet).performClick();
        waitFor(() -> text(gold, R.id.tvExperienceCount).equals("0次"));
        // Claiming takes the count from 1 to 0 and raises the amount from 888 to 888 + 5000 =
        // 5888.
        assertEquals("5888.00元", text(gold, R.id.tvAmount));
        assertEquals("恭喜您！获取 5000 元理财体验金",
                ((TextView) dialogWith(R.id.tvDetails).findViewById(R.id.tvDetails)).getText().toString());

        gold.findViewById(R.id.tvExchange).performClick();
        // The exchange moves the whole profit out, so the profit then reads 0.00.
        waitFor(() -> text(gold, R.id.tvProfit).equals("0.00元"));
        start(ExchangeResultActivity.class, lastStarted(gold));
        // 收益转入余额：52000.5 + 3.67，回到我的账户时刷新
        controller.pause().resume();
        // The pause and resume make the screen reload, and the balance is shown with a thousands
        // separator as 52,004.17; the wait polls until the new reply has arrived.
        waitFor(() -> "52,004.17".contentEquals(((TextView) wealth.findViewById(R.id.available_balance_txt)).getText()));
    }

    /** 服务器出错时体验金账户的回复里没有金额：出借、转入都说没有可用的 */
    @Test
    public void anAccountReplyWithoutAmountsHasNothingToInvestOrExchange() throws Exception {
        // With expInvests gone from the seeded data, the account reply carries no amounts.
        serverData().remove("expInvests");
        BaseApplication.getInstance().setUserId("1");
        ExperGoldActivity gold = Robolectric.buildActivity(ExperGoldActivity.class).setup().get();
        // The replies are let in before the taps, so both toasts come from a screen that already
        // holds the reply without amounts.
        waitForReplies();
        click(gold, R.id.tvInvest);
        click(gold, R.id.tvExchange);
        assertTrue(ShadowToast.showedToast(gold.getString(R.string.exp_no_invest)));
        assertTrue(ShadowToast.showedToast(gold.getString(R.string.exp_no_exchange)));
    }

    @Test
    public void theHomeExperienceBidIsInvestedWithExperienceGold() throws Exception {
        final MainActivity main = main("1").get();
        waitFor(() -> main.findViewById(R.id.lyExperience).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btnBuy).performClick();
        final ExperienceDetailActivity detail = start(ExperienceDetailActivity.class, lastStarted(main));
        waitFor(() -> text(detail, R.id.tvApr).equals("8.8%"));
        // Two steps up and one step down leave one net step, which the input shows as 1000. With
        // 800 entered, the profit becomes 800 × 0.088 / 360 × 3 = 0.5866…, displayed as 0.59.
        click(detail, R.id.add_img);
        click(detail, R.id.add_img);
        click(detail, R.id.reduce_img);
        assertEquals("1000", text(detail, R.id.edtInput));
        ((EditText) detail.findViewById(R.id.edtInput)).setText("800");
        // 800 * 8.8% / 360 * 3 天
        assertEquals("0.59元", text(detail, R.id.tvProfit));

        click(detail, R.id.tvDetails);
        final ExperienceDesActivity des = start(ExperienceDesActivity.class, lastStarted(detail));
        waitFor(() -> text(des, R.id.des_txt).equals("用体验金出借，收益归您。"));
        click(detail, R.id.tvRecords);
        // The records intent is saved now and only built after the purchase, so the records screen
        // loads the list that includes the new investment.
        Intent records = lastStarted(detail);

        // 多于可用的 888 元体验金：服务器拒绝，页面留下并说明原因
        ((EditText) detail.findViewById(R.id.edtInput)).setText("5000");
        click(detail, R.id.btnBuy);
        waitFor(() -> ShadowToast.showedToast("体验金不足或体验标不可投"));
        // The refused purchase leaves the detail screen open, so the amount can be corrected on
        // the same screen.
        assertFalse(detail.isFinishing());
        ((EditText) detail.findViewById(R.id.edtInput)).setText("800");
        click(detail, R.id.btnBuy);
        // A purchase of 800, within the 888 available, finishes the detail screen and starts a
        // screen whose type extra is expBid.
        waitFor(detail::isFinishing);
        assertEquals("expBid", lastStarted(detail).getStringExtra("type"));
        final ListView list = ((PullToRefreshListView) start(ExperienceRecordsActivity.class, records).findViewById(R.id.pullLv))
                .getRefreshableView();
        // After the purchase the records list holds two rows past its headers. The first row, at
        // the header count, shows the new 800.00.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        assertEquals("800.00", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.purchase_amount_txt)).getText().toString());
    }

    /** 体验标详情的回复到来之前（或没给 expBidId 时），输入金额和点记录、说明、购买都什么也不做 */
    @Test
    public void theExperienceBidIgnoresInputBeforeItsDetailArrives() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        ExperienceDetailActivity detail = Robolectric.buildActivity(ExperienceDetailActivity.class).setup().get();
        ((EditText) detail.findViewById(R.id.edtInput)).setText("800");
        click(detail, R.id.tvRecords);
        click(detail, R.id.tvDetails);
        click(detail, R.id.btnBuy);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theNewcomerAreaLeadsToTheWelfareGuideAndItsNewbieBid() throws Exception {
        MainActivity main = main("1").get();
        main.findViewById(R.id.rel_new_hand).performClick();
        ActivityNewHand hand = start(ActivityNewHand.class, lastStarted(main));
        hand.findViewById(R.id.textView5).performClick();
        final NewWelfareGuideActivity guide = start(NewWelfareGuideActivity.class, lastStarted(hand));
        // The guide's three rows are there at once. The bid's title, remaining amount and button
        // text come later, from the server's reply.
        assertEquals(3, ((ListView) guide.findViewById(R.id.ls)).getAdapter().getCount());
        waitFor(() -> text(guide, R.id.title).equals("新手专享标"));
        assertEquals("剩余金额15,000元", text(guide, R.id.available_balance_txt));
        assertEquals("立即出借", text(guide, R.id.buy));
        guide.findViewById(R.id.buy).performClick();
        // The buy button passes the newbie bid's id, "2", as the bidId extra.
        assertEquals("2", lastStarted(guide).getStringExtra("bidId"));
    }
}
