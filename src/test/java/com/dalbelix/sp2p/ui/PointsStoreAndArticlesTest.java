/*
 * Robolectric tests, run against the stub server, for signing in and points, the points ledger,
 * the ticket tabs, the points store and product details, delivery addresses, and announcements and
 * articles. The helpers open screens logged in as user 1, read text, tap and then flush the main
 * looper, find the intent a screen started for a given activity, and collect list rows after the
 * header. Tests that need more data clone entries in serverData() before they build the screen, so
 * the first request already sees them.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.adapter.EntityGoodsAdapter;
import com.dalbelix.sp2p.entites.BRressRelease;
import com.dalbelix.sp2p.entites.MineRewardEntity;
import com.dalbelix.sp2p.entites.Records;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.FinancialClassActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCashTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCouponTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineRedpkgActivity;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListViewTest;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 签到与积分、优惠券、积分商城与地址、资讯：从用户打开它们的地方，对着替代服务器 */
public class PointsStoreAndArticlesTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets user id 1 before building, so every screen opened through this overload is logged in.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        BaseApplication.getInstance().setUserId("1");
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view, so activities and row views use the same lookup.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** 点一下，再让主线程跑完：ButterKnife 的点击要等主线程才重新生效 */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** from 启动的 screen 页面（跳过它启动的其他页面，如权限请求） */
    private static Intent started(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand back its result.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each pass takes started intents off the queue until one targets screen. Other
            // intents, such as permission requests, are consumed and lost, and waitFor repeats the
            // pass until a match turns up.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 下拉列表里的条目（跳过表头） */
    private static List<Object> rows(View page, int id) {
        // The loop starts at 1 to skip the header, and a list without an adapter yields no rows.
        ListAdapter adapter = ((PullToRefreshListView) page.findViewById(id)).getRefreshableView().getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Each row of the redpkg_pl list is read as a MineRewardEntity.
     */
    private static List<String> ticketNames(View page) {
        List<String> names = new ArrayList<>();
        for (Object o : rows(page, R.id.redpkg_pl)) {
            names.add(((MineRewardEntity) o).name);
        }
        return names;
    }

    /** 券页：点一个标签，返回它的标签文字和所显示的券 */
    private static List<String> tab(FragmentActivity tickets, int button) throws Exception {
        ((RadioButton) tickets.findViewById(button)).setChecked(true);
        // Checking the button moves the pager, and the current item picks the page.
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
        // position. The result puts the button's label first and then the ticket names, or the
        // label alone when the page shows its blank layout.
        int page = ((ViewPager) tickets.findViewById(R.id.viewpager)).getCurrentItem();
        View view = tickets.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
        waitFor(() -> !ticketNames(view).isEmpty() || view.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);
        List<String> shown = new ArrayList<>(Collections.singletonList(text(tickets, button)));
        shown.addAll(ticketNames(view));
        return shown;
    }

    @Test
    public void theHomeSignsInAndItsPointsOpenTheCalendarOfSignedDays() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a logged-in user the home screen shows the points dialog, with a score of 5 from the
        // server data.
        Dialog points = dialogWith(R.id.lLayout_score);
        assertEquals("5", text(points.getWindow().getDecorView(), R.id.tv_score));
        points.findViewById(R.id.tv_score).performClick();

        // Clicking the score opens SignInActivity. Its toast says the day is already signed, and
        // the total comes back formatted with a thousands separator.
        SignInActivity signIn = open(SignInActivity.class, started(main, SignInActivity.class));
        waitFor(() -> text(signIn, R.id.tv_score).length() > 0);
        assertTrue(ShadowToast.showedToast("您已签到"));
        assertEquals("当前积分1,205虹银", text(signIn, R.id.tv_score));
        // Today's date, formatted by DateFormatUtils, has to be among the days DPCManager
        // decorates on the calendar.
        assertTrue(DPCManager.getInstance().isDecorBG(DateFormatUtils.formatDate(System.currentTimeMillis())));
    }

    @Test
    public void theLedgerListsThePointsNewestFirst() throws Exception {
        ActivityRalnbow ledger = open(ActivityRalnbow.class);
        waitFor(() -> !rows(ledger.getWindow().getDecorView(), R.id.finacial_PullToRefreshListViews).isEmpty());
        List<Object> records = rows(ledger.getWindow().getDecorView(), R.id.finacial_PullToRefreshListViews);
        // Two records come back, and the first one is the newest: a lending reward worth 200
        // points.
        assertEquals(2, records.size());
        assertEquals("出借奖励", ((Records) records.get(0)).getSummary());
        assertEquals(200, ((Records) records.get(0)).getScore());
    }

    @Test
    public void eachTicketTabShowsTheTicketsItNames() throws Exception {
        MineCouponTicketActivity rates = open(MineCouponTicketActivity.class);
        // Each list pairs the label of the checked button with the ticket names its page shows.
        assertEquals(Arrays.asList("未使用", "加息券"), tab(rates, R.id.rb_used));
        assertEquals(Arrays.asList("已过期", "节日加息券"), tab(rates, R.id.rb_due));
        MineCashTicketActivity cash = open(MineCashTicketActivity.class);
        assertEquals(Arrays.asList("已使用", "活动现金券"), tab(cash, R.id.rb_unused));

        MineRedpkgActivity red = open(MineRedpkgActivity.class);
        View page = red.getWindow().getDecorView();
        // The red-packet page first shows the registration packet. The rb_used tab has none, so
        // its blank layout appears.
        waitFor(() -> ticketNames(page).contains("注册红包"));
        red.findViewById(R.id.rb_used).performClick();
        waitFor(() -> page.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodsAreExchangedForPointsFromTheStore() throws Exception {
        AppStoreActivity store = open(AppStoreActivity.class);
        RecyclerView goods = store.findViewById(R.id.rc_entity_good);
        waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        // The array collects the position from the lambda and keeps -1 until a long press reaches
        // the listener.
        int[] pressed = {-1};
        ((EntityGoodsAdapter) goods.getAdapter()).setOnItemLongClickListener((view, position) -> pressed[0] = position);
        goods.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(0, pressed[0]);
        // a pull refreshes the store, and the refresh ends
        PullToRefreshScrollView pull = store.findViewById(R.id.home_container);
        // startRefresh is private, so it is called by reflection. The refresh has ended once
        // mRefreshing reads false.
        ReflectionHelpers.callInstanceMethod(pull, "startRefresh");
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        // The exchange button on the first item opens ProductDetailsActivity.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_duihuan).performClick();

        ProductDetailsActivity details = open(ProductDetailsActivity.class, started(store, ProductDetailsActivity.class));
        // The wait lasts until the product's data has arrived and shows 2 portions that can be
        // exchanged.
        waitFor(() -> text(details, R.id.tv_can_conversion).equals("可兑份数：2 份"));
        assertEquals("保温杯", text(details, R.id.tv_product_name));
        // Exchanging with no quantity entered only shows a toast.
        tap(details, R.id.btn_conversion);
        assertTrue(ShadowToast.showedToast("请输入兑换数量"));
        // minus at nothing and plus at the inventory (20) stop only until the other is tapped
        tap(details, R.id.reduce_img);
        // Minus at an empty count disables itself, and the plus tap that follows enables it again.
        tap(details, R.id.add_img);
        assertTrue(details.findViewById(R.id.reduce_img).isEnabled());
        ((EditText) details.findViewById(R.id.edt_buy)).setText("20");
        // Plus at 20, the inventory, disables itself. Minus then drops the count to 19 and enables
        // plus again.
        tap(details, R.id.add_img);
        tap(details, R.id.reduce_img);
        assertTrue(details.findViewById(R.id.add_img).isEnabled());
        assertEquals("19", text(details, R.id.edt_buy));
        ((EditText) details.findViewById(R.id.edt_buy)).setText("2");
        // Exchanging 2 of the 20 leaves 18, and the points and exchangeable counts update from the
        // reply.
        details.findViewById(R.id.btn_conversion).performClick();
        waitFor(() -> text(details, R.id.tv_can_use_point).equals("可用积分：200"));
        assertEquals("已兑换5件，剩余18 件", text(details, R.id.tv_already_conversion));
        assertEquals("可兑份数：0 份", text(details, R.id.tv_can_conversion));
    }

    /** Exactly ten announcements: the second page comes back empty and the ten stay. */
    @Test
    public void anEmptyLastPageKeepsTheAnnouncements() throws Exception {
        // The 2 seeded announcements plus 8 clones with ids 10 to 17 make exactly 10, one full
        // page.
        JSONArray infos = serverData().getJSONArray("informations");
        for (int i = 0; i < 8; i++) {
            infos.add(((JSONObject) infos.getJSONObject(0).clone()).fluentPut("id", 10 + i));
        }
        AnnouncementActivity announcements = open(AnnouncementActivity.class);
        View page = announcements.getWindow().getDecorView();
        waitFor(() -> rows(page, R.id.finacial_PullToRefreshListViews).size() == 10);
        PullToRefreshListView list = announcements.findViewById(R.id.finacial_PullToRefreshListViews);
        // The refresh fetches page 2, which comes back empty. The list has to stay visible and
        // keep its 10 rows.
        ReflectionHelpers.callInstanceMethod(list, "startRefresh");
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(list, "mRefreshing"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, rows(page, R.id.finacial_PullToRefreshListViews).size());
    }

    @Test
    public void anAddedDefaultAddressIsListedForChoosing() throws Exception {
        AddressActivity addresses = open(AddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        // The server data holds one address at the start.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        addresses.findViewById(R.id.btn_add_address).performClick();
        // The add screen is started for a result, and that same intent is reused below to deliver
        // the result.
        Intent addIntent = shadowOf(addresses).getNextStartedActivityForResult().intent;

        AddAddressActivity add = open(AddAddressActivity.class, addIntent);
        // Saving with every field empty first complains about the missing recipient name.
        tap(add, R.id.btn_save);
        assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
        ((EditText) add.findViewById(R.id.edt_person_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.edt_person_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.Edt_address)).setText("天河路2号");
        // The province tap is repeated inside waitFor until a dialog with the confirm button is
        // showing.
        waitFor(() -> {
            tap(add, R.id.tv_province);
            return showingWith(R.id.btn_myinfo_sure) != null;
        });
        showingWith(R.id.btn_myinfo_sure).findViewById(R.id.btn_myinfo_sure).performClick();
        // The city is picked after the province, each through its own dialog.
        tap(add, R.id.tv_city);
        dialogWith(R.id.btn_myinfo_sure).findViewById(R.id.btn_myinfo_sure).performClick();
        // The tb toggle marks the new address as the default before it is saved, and saving
        // finishes the screen.
        add.findViewById(R.id.tb).performClick();
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);

        // Result code 1 reloads the list. The new address at position 1 carries the default icon,
        // and the old one at position 0 loses it.
        shadowOf(addresses).receiveResult(addIntent, 1, null);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View added = list.getAdapter().getView(1, null, list);
        assertEquals("李雷", text(added, R.id.name_txt));
        assertEquals(View.VISIBLE, added.findViewById(R.id.iv_common_address).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_common_address).getVisibility());
    }

    @Test
    public void theArticlesOpenFromTheHomeAndTheirListsInFull() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home announcement is waited for by its title. Tapping it opens CommonWebViewActivity
        // with the article's HTML in the html extra.
        waitFor(() -> text(main, R.id.Announcement).equals("关于系统升级的公告"));
        tap(main, R.id.Announcement);
        assertEquals("<p>本周六凌晨系统升级，暂停服务两小时。</p>", started(main, CommonWebViewActivity.class).getStringExtra("html"));
        tap(main, R.id.more);
        AnnouncementActivity announcements = open(AnnouncementActivity.class, started(main, AnnouncementActivity.class));
        PullToRefreshListView list = announcements.findViewById(R.id.finacial_PullToRefreshListViews);
        waitFor(() -> rows(announcements.getWindow().getDecorView(), R.id.finacial_PullToRefreshListViews).size() == 2);
        // Item position 2 is the second announcement because position 0 is the header.
        list.getRefreshableView().performItemClick(null, 2, 0);
        assertEquals("春节放假安排", started(announcements, CommonWebViewActivity.class).getStringExtra("title"));

        // Press releases and finance classes each list one item of type BRressRelease, and each
        // list has its own title.
        for (Class<? extends Activity> screen : Arrays.asList(RressReleaseActivity.class, FinancialClassActivity.class)) {
            View page = open(screen).getWindow().getDecorView();
            waitFor(() -> rows(page, R.id.finacial_PullToRefreshListViews).size() == 1);
            String title = ((BRressRelease) rows(page, R.id.finacial_PullToRefreshListViews).get(0)).getTitle();
            assertEquals(screen == RressReleaseActivity.class ? "平台获评年度诚信企业" : "理财入门：什么是年化收益率", title);
        }
    }

    /** 理财课堂正好一页（10 篇）：上拉取到的空页不把已显示的列表换成空白页 */
    @Test
    public void anEmptyNextPageOfClassesKeepsTheListShown() throws Exception {
        // Nine clones of entry 3, with ids 5 to 13, join the single finance class, giving exactly
        // 10 classes, one page.
        JSONArray articles = serverData().getJSONArray("informations");
        for (int i = 5; i < 14; i++) {
            articles.add(((JSONObject) articles.getJSONObject(3).clone()).fluentPut("id", i));
        }
        View page = open(FinancialClassActivity.class).getWindow().getDecorView();
        waitFor(() -> rows(page, R.id.finacial_PullToRefreshListViews).size() == 10);
        // pull with true fetches the next page, which is empty. The page has to keep its list
        // visible and its blank layout hidden.
        PullToRefreshListViewTest.pull((PullToRefreshListView) page.findViewById(R.id.finacial_PullToRefreshListViews), true);
        waitForReplies();
        assertEquals(View.VISIBLE, page.findViewById(R.id.finacial_PullToRefreshListViews).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.blank_layout).getVisibility());
    }
}
