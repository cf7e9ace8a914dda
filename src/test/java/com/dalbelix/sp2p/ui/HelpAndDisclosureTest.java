/*
 * Tests the FAQ, help centre, customer service, information disclosure and wealth-tab screens
 * against the stub server. A test may edit the server's seeded data through serverData before it
 * opens a screen. Most lists sit inside a PullToRefreshListView, whose ListView has a
 * HeaderViewListAdapter with one header row. A list of n items therefore reports n + 1 rows, and
 * item i sits at position i. Navigation is checked by taking the next intent Robolectric recorded
 * for a screen and building its target from it. StubServer.stop and start switch the server off
 * and on within a test, to cover missing replies.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.HelpCenterEntity;
import com.dalbelix.sp2p.entites.OperatingPlan;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.ActivitySetH;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.FinancialClassActivity;
import com.dalbelix.sp2p.ui.mywealth.MyWealthHomeFragment;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListViewTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** FAQ, help centre and customer service, information disclosure, and the wealth tab's banners and menu. */
public class HelpAndDisclosureTest extends ServerTest {

    /** The list inside a pull-to-refresh view, once it holds count rows. */
    private static ListView loaded(View pull, int count) throws Exception {
        final ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // The extra row is the list's header: three help entries, for example, make four rows, and
        // the wait lasts until exactly that many are there.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == count + 1);
        return list;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a later call sees the
        // intent started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row whose page address comes from a reply still on its way (the tap opens nothing until it is there), until the page opens. */
    private static Intent tapOnceAnswered(Activity screen, ListView list, int position) throws Exception {
        waitFor(() -> {
            list.performItemClick(null, position, position);
            // Peeking leaves the intent queued, so the get after the loop returns it. Taps on
            // earlier rounds opened nothing and so left nothing in the queue.
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachFaqTabListsTheQuestionsOfItsColumn() throws Exception {
        FQuestionsActivity faq = Robolectric.buildActivity(FQuestionsActivity.class).setup().get();
        // Index 2 is the third tab.
        assertEquals("充值提现", ((TabLayout) faq.findViewById(R.id.tabs)).getTabAt(2).getText());
        List<String> first = new ArrayList<>();
        // For each column fragment, the item at position 1 is collected: the first question, just
        // after the header. Their order must match the expected list of four.
        for (Fragment column : faq.getSupportFragmentManager().getFragments()) {
            ListView list = ((PullToRefreshListView) column.getView().findViewById(R.id.pullEl_common)).getRefreshableView();
            waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
            first.add(((HelpCenterEntity) list.getAdapter().getItem(1)).title);
        }
        assertEquals(Arrays.asList("如何注册？", "稳盈宝是什么？", "充值多久到账？", "积分有什么用？"), first);
        // a column whose view is built again, as a pager does, lists its questions still
        for (Fragment column : faq.getSupportFragmentManager().getFragments()) {
            // commitNow runs each detach and attach at once, so the view read right afterwards is
            // the rebuilt one. Its list must already hold rows without any wait.
            faq.getSupportFragmentManager().beginTransaction().detach(column).commitNow();
            faq.getSupportFragmentManager().beginTransaction().attach(column).commitNow();
            ListView list = ((PullToRefreshListView) column.getView().findViewById(R.id.pullEl_common)).getRefreshableView();
            assertTrue(list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() > 1);
        }
    }

    @Test
    public void settingsLeadToTheHelpCentreAndTheServiceHotline() throws Exception {
        BaseApplication.getInstance().setUserId("1");
        ActivitySetH settings = Robolectric.buildActivity(ActivitySetH.class).setup().get();
        TextView name = settings.findViewById(R.id.name_txt);
        // The user's name appearing shows the settings reply has arrived before the navigation
        // starts.
        waitFor(() -> name.getText().toString().equals("tester"));

        settings.findViewById(R.id.help_center_layout).performClick();
        HelpCenterActivity help = next(settings, HelpCenterActivity.class);
        ListView list = loaded(help.findViewById(R.id.pullEl_common), 3);
        View second = list.getAdapter().getView(2, null, list);
        // The row's view is built directly from the adapter with no parent. Tapping its title
        // opens it and shows the answer text.
        second.findViewById(R.id.lyTitle).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_content).getVisibility());
        assertEquals("选择标的，输入金额并在存管页面确认。", ((TextView) second.findViewById(R.id.tv_content)).getText().toString().trim());
        // the open row's view, reused for a closed one, shows it closed
        list.getAdapter().getView(1, second, list);
        // Building position 1 into the same view must set the content's visibility for that row,
        // not keep the open state left in the reused view.
        assertEquals(View.GONE, second.findViewById(R.id.tv_content).getVisibility());

        settings.findViewById(R.id.customer_service_hotline_layout).performClick();
        CustomerServiceActivity service = next(settings, CustomerServiceActivity.class);
        assertEquals("400-000-0000", ((TextView) service.findViewById(R.id.customer_service_hotline_txt)).getText().toString());

        // the head photo (160 by 80) comes from the server, also into the view built again
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment more = new MoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        waitFor(() -> "tester".contentEquals(((TextView) more.getView().findViewById(R.id.name_txt)).getText()));
        host.getSupportFragmentManager().beginTransaction().detach(more).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(more).commitNow();
        ImageView head = more.getView().findViewById(R.id.persion_img);
        // The served photo is 160 wide and 80 high, so the wait ends once the rebuilt view's
        // drawable is twice as wide as it is high.
        waitFor(() -> head.getDrawable().getIntrinsicWidth() == 2 * head.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void theDisclosureOpensItsReportsAndSafetyPages() throws Exception {
        TheDisclosureActivity disclosure = Robolectric.buildActivity(TheDisclosureActivity.class).setup().get();
        ListView reports = loaded(disclosure.findViewById(R.id.finacial_PullToRefreshListViews), 2);
        // Position 2 is the second report, after the header. Its title and address travel as
        // extras.
        reports.performItemClick(null, 2, 2);
        Intent report = shadowOf(disclosure).getNextStartedActivity();
        assertEquals("第二季度运营报告", report.getStringExtra("title"));
        assertEquals(ServiceConfig.getRootUrl() + "/report.html?q=2", report.getStringExtra("url"));

        // The safety list's address comes from a reply that may still be on its way, so the tap is
        // repeated until a page opens.
        Intent safety = tapOnceAnswered(disclosure, (ListView) disclosure.findViewById(R.id.ls), 1);
        assertEquals(ServiceConfig.getRootUrl() + "/safety.html#careful", safety.getStringExtra("url"));
        SecurityAssuranceActivity assurance = Robolectric.buildActivity(SecurityAssuranceActivity.class).setup().get();
        Intent page = tapOnceAnswered(assurance, (ListView) assurance.findViewById(R.id.ls), 0);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ServiceConfig.getRootUrl() + "/safety.html#security", page.getStringExtra("url"));
        // with no answer from the server a tap opens nothing, and the screen stays
        StubServer.stop();
        // A screen built after the server stopped never receives its addresses.
        SecurityAssuranceActivity offline = Robolectric.buildActivity(SecurityAssuranceActivity.class).setup().get();
        ((ListView) offline.findViewById(R.id.ls)).performItemClick(null, 0, 0);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void theOperationReportsComeFiveAPage() throws Exception {
        JSONArray reports = serverData().getJSONArray("operationReports");
        for (int i = 3; i <= 10; i++) {
            // Eight copies of the first report, named 第3期 to 第10期, join the two seeded ones to
            // make ten.
            reports.add(((JSONObject) reports.getJSONObject(0).clone()).fluentPut("name", "第" + i + "期运营报告"));
        }
        TheDisclosureActivity disclosure = Robolectric.buildActivity(TheDisclosureActivity.class).setup().get();
        PullToRefreshListView pull = disclosure.findViewById(R.id.finacial_PullToRefreshListViews);
        // The first page holds five reports, six rows with the header.
        loaded(pull, 5);
        PullToRefreshListViewTest.pull(pull, true);
        // The second page adds five more, making ten. Item 10, the last, is the final copy added
        // above.
        ListView list = loaded(pull, 10);
        assertEquals("第10期运营报告", ((OperatingPlan) list.getAdapter().getItem(10)).getName());
        // the third page is empty: the ten reports stay shown
        PullToRefreshListViewTest.pull(pull, true);
        waitForReplies();
        assertEquals(View.VISIBLE, pull.getVisibility());
        // Eleven rows are the ten reports plus the header: an empty page neither clears the list
        // nor hides the view.
        assertEquals(11, list.getAdapter().getCount());
    }

    /** Tapping a safety item before its addresses have come, or a banner reply with no banners, breaks nothing. */
    @Test
    public void repliesNotYetComeOrWithoutTheirListsBreakNothing() throws Exception {
        StubServer.stop();
        TheDisclosureActivity disclosure = Robolectric.buildActivity(TheDisclosureActivity.class).setup().get();
        // With the server stopped, the disclosure's requests fail. The wait lets those failures
        // settle before the tap.
        waitForReplies();
        ((ListView) disclosure.findViewById(R.id.ls)).performItemClick(null, 1, 1);
        assertNull(shadowOf(disclosure).getNextStartedActivity());

        StubServer.start();
        // The server runs again, but its banner reply now has no banners.
        serverData().remove("banners");
        Fragment wealth = new MyWealthHomeFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, wealth).commitNow();
        waitForReplies();
        // The private bannerUrl1 field is read by reflection: it stays null when the reply lists
        // no banners.
        assertNull(ReflectionHelpers.getField(wealth, "bannerUrl1"));
    }

    @Test
    public void theWealthTabsBannersAndMenuOpenTheirPages() throws Exception {
        // The phone-state permission is granted up front, so the home screen's permission request
        // does not add its own intent to the queue that the checks below read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my_wealth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a banner opens the address that the tab's own banner request brought
        Fragment wealth = main.getSupportFragmentManager().findFragmentByTag("2");
        // The banner tap only opens a page once the fragment holds the address from its reply, so
        // the test waits for that field first.
        waitFor(() -> ReflectionHelpers.getField(wealth, "bannerUrl1") != null);
        main.findViewById(R.id.position_1).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(ServiceConfig.getRootUrl() + "/activity.html?id=4", banner.getStringExtra("url"));

        AdapterView<?> menu = main.findViewById(R.id.wealth_info_list);
        List<String> opened = new ArrayList<>();
        // Each tap's intent is taken off the queue at once, so the list ends with exactly one
        // class per menu position, 0 to 4.
        for (int i = 0; i < 5; i++) {
            menu.performItemClick(null, i, i);
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(RressReleaseActivity.class.getName(), FinancialClassActivity.class.getName(),
                FQuestionsActivity.class.getName(), LoginActivity.class.getName(), TheDisclosureActivity.class.getName()), opened);
    }
}
