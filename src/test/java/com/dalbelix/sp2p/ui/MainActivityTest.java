/*
 * Robolectric tests that drive the main screen along the paths a user takes to reach it: the
 * welcome and guide screens on a first or later launch, the tab bar, a request for a given tab,
 * recreation, the version check and the login gate on the account tab. Each step reads the intent
 * the previous activity started from its shadow and builds the next activity from that intent, so
 * the flow between screens is followed by hand. Replies come from the server data that ServerTest
 * provides, and a test that edits serverData() does so before it builds the screen that sends the
 * request. Asynchronous loads are awaited with waitFor or waitForReplies, and work posted to the
 * main thread is run by idling the shadow looper.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.entites.TransferEntity;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.LockPatternView.Cell;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends ServerTest {

    /**
     * Takes the next started intent off the shadow's queue. It returns null when nothing has been
     * started since the last read, so two calls in a row never return the same intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Casts each adapter item to HomeBidTransferEntity and keeps its title. A list with no adapter
     * yet gives an empty list, which lets waitFor poll before the bids have loaded.
     */
    private static List<String> bidTitles(ListView bidLv) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = bidLv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((HomeBidTransferEntity) adapter.getItem(i)).title);
        }
        return titles;
    }

    /** Passes the guide, the way a user on a first launch does, and returns the main screen it opens. */
    public static ActivityController<MainActivity> launchThroughTheGuide() {
        // On a first launch the welcome screen has to start the guide. The guide is then built
        // from that exact intent, so it receives the same extras.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guideIntent = next(welcome);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        // The pager is moved to item 2 before the enter button is clicked. The click has to start
        // MainActivity and also finish the guide, and both are asserted below.
        guide.findViewById(R.id.guide_enter).performClick();
        Intent mainIntent = next(guide);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // It returns the controller and not the activity, so callers can keep driving the
        // lifecycle, for example with newIntent or recreate.
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
    }

    @Test
    public void aFirstLaunchPassesTheGuideToTheMainScreenWithTheSeededBids() throws Exception {
        final MainActivity main = launchThroughTheGuide().get();
        // The default of true passed to SpUtils.get means a key that was never written fails this
        // check. Only a stored false passes.
        assertFalse((Boolean) SpUtils.get(main, "first_enter", true));
        final ListView bidLv = (ListView) main.findViewById(R.id.bidLv);
        // The bids arrive asynchronously, so the test polls until the adapter has at least one row
        // and only then compares the exact order.
        waitFor(() -> bidTitles(bidLv).size() > 0);
        assertEquals(Arrays.asList("稳盈宝002期", "新手专享标", "稳盈宝001期", "稳盈宝000期", "经营周转借款"), bidTitles(bidLv));
        // A fresh main screen opens with the index tab checked.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_index)).isChecked());
        // 120000000 earlier deals plus the 90000 invested in the seeded bids
        assertEquals("1.2亿", ((TextView) main.findViewById(R.id.transaction_amount)).getText().toString());
    }

    /** Later launches skip the guide: to the unlock screen with a saved pattern, else logged out to the main screen. */
    @Test
    public void aLaterLaunchGoesToTheUnlockScreenOnlyWhenAPatternIsSaved() {
        // Setting first_enter to false together with a user id sets up a returning user who is
        // logged in but has no saved lock pattern.
        BaseApplication app = BaseApplication.getInstance();
        SpUtils.put(app, "first_enter", false);
        app.setUserId("1");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Right after setup the welcome screen has not started anything yet. The next screen is
        // started only after the main looper has been idled for one second.
        assertNull("the splash stays up for a second", next(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        // With no saved pattern, the launch ends logged out even though a user id had been set.
        assertFalse(app.isUserLogin());

        // The user id is set again because the launch above left the user logged out. The
        // four-cell pattern saved next is what makes the following launch pick the unlock screen
        // and keep the user logged in.
        app.setUserId("1");
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(app.isUserLogin());
    }

    /** startMainWithTab reaches the running main screen (singleTop), and the invest tab's second page lists the transfers. */
    @Test
    public void startMainWithTabSwitchesToTheInvestTabAndItsTransferPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // startMainWithTab starts its intent from the running main activity. The test reads that
        // intent back and delivers it itself.
        MainActivity.startMainWithTab(main, MainActivity.TAB_FINANCIAL);
        Intent intent = next(main);
        // Because of the manifest's singleTop launch mode, the running instance receives the
        // intent instead of a new one being created. controller.newIntent below simulates that
        // delivery.
        ActivityInfo info = main.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        controller.newIntent(intent);
        // Idling runs the fragment transaction that switches the tab.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_financial)).isChecked());
        // Tab fragments are tagged with their index as a string. In these tests "0" is the home
        // tab, "1" is FinanceFragment and "3" is MyWealthFragment.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(tab instanceof FinanceFragment);
        assertTrue(tab.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());

        // Clicking the transfer radio button moves the invest tab's pager to page 1.
        main.findViewById(R.id.rbTransfer).performClick();
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer list belongs to the second child fragment of the invest tab.
        final ListView transfers = ((PullToRefreshListView) tab.getChildFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.finacial_PullToRefreshListView)).getRefreshableView();
        // The wait needs more than one row, and item 1 is read as the first transfer, because
        // position 0 holds the list's header just as in the invest list.
        waitFor(() -> transfers.getAdapter() != null && transfers.getAdapter().getCount() > 1);
        TransferEntity first = (TransferEntity) transfers.getAdapter().getItem(1);
        assertEquals("ZR001", first.debt_transfer_no);

        // a main screen that isn't running yet opens on the asked tab too
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Building a new activity from the same intent covers the creation path, which also has to
        // honour the requested tab.
        assertTrue(((RadioButton) fresh.findViewById(R.id.main_tab_financial)).isChecked());
        assertTrue(fresh.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    /** Twenty bids, two full pages: after a reload the list pages on from page 1. */
    @Test
    public void theInvestListPagesOnFromPageOneAfterAReload() throws Exception {
        // The data is edited before the main screen is built, so the first request already sees 20
        // bids: the 5 seeded ones plus 15 copies of the first bid, with ids 100 to 114.
        JSONArray bids = serverData().getJSONArray("bids");
        for (int i = 0; i < 15; i++) {
            bids.add(((JSONObject) bids.getJSONObject(0).clone()).fluentPut("id", 100 + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_financial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invest list is child fragment 0 of the tab tagged "1".
        Fragment invest = main.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager().getFragments().get(0);
        PullToRefreshListView pull = invest.getView().findViewById(R.id.finacial_PullToRefreshListView);
        ListView list = pull.getRefreshableView();
        // the rows and the list's header
        waitFor(() -> list.getAdapter().getCount() == 11);
        // startRefresh is private, so it is called by reflection. It loads page 2. With 10 bids
        // per page, the count grows from 11 (10 rows plus the header) to 21.
        ReflectionHelpers.callInstanceMethod(pull, "startRefresh");
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Result code 1 reloads the list from page 1, so the count drops back to 11. Page 3 would
        // be empty with 20 bids, so reaching 21 again on the next refresh shows that the page
        // number was reset.
        invest.onActivityResult(0, 1, null);
        waitFor(() -> list.getAdapter().getCount() == 11);
        ReflectionHelpers.callInstanceMethod(pull, "startRefresh");
        waitFor(() -> list.getAdapter().getCount() == 21);
    }

    /** After a recreation (rotation) the tabs switch the fragments the manager restored. */
    @Test
    public void aRecreatedMainScreenSwitchesItsRestoredTabs() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The requests from the first creation are awaited before the activity is recreated.
        waitForReplies();
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment manager restores the tab fragments. The tab click must then show the restored
        // "1" and hide "0".
        controller.recreate();
        controller.get().findViewById(R.id.main_tab_financial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("1").isVisible());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("0").isHidden());
        waitForReplies();
        controller.recreate();
        // After recreate, controller.get() returns the new instance, so the reference has to be
        // read again. The old one belongs to the destroyed activity.
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isHidden());
    }

    /** Versions are compared part by part ("2.10" is newer than 2.2.7); a reply without one asks nothing. */
    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        // The storage permission is granted before any main screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject version = serverData().getJSONObject("version");
        // An empty version string stands for a reply without a version. Once its replies have
        // arrived, the screen must show no dialog with a message view.
        version.put("version", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
        assertNull(showingWith(android.R.id.message));
        // Compared part by part, "2.10" beats 2.2.7 because 10 > 2 in the second part. A plain
        // string comparison would place "2.10" before "2.2.7".
        version.put("version", "2.10");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_msg), ((TextView) dialogWith(android.R.id.message).findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withoutARealNameRechargeAndWithdrawalOpenTheAccountFirst() throws Exception {
        // In the server data, user 2 is the user without a real name. The account tab is the
        // fragment tagged "3".
        BaseApplication.getInstance().setUserId("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        // Each button is clicked in turn. For each one, the test polls until an intent for
        // OpenAccountActivity turns up. next() consumes intents, so any other started intents are
        // dropped along the way.
        for (int button : new int[] {R.id.recharge_btn, R.id.withdraw_deposit_btn}) {
            tab.findViewById(button).performClick();
            waitFor(() -> {
                Intent i = next(main);
                return i != null && i.getComponent() != null && OpenAccountActivity.class.getName().equals(i.getComponent().getClassName());
            });
        }
    }

    @Test
    public void theAccountTabAsksForALoginUntilSomebodyIsLoggedIn() throws Exception {
        // With no user id, clicking the account tab starts LoginActivity instead of switching. The
        // index tab stays checked and no fragment "3" is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_more).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_index)).isChecked());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("3"));

        // Once a user is logged in, the same click shows MyWealthFragment, and the test waits for
        // the name from the server to fill name_txt.
        BaseApplication.getInstance().setUserId("1");
        main.findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_more)).isChecked());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(tab instanceof MyWealthFragment && tab.isVisible());
        final TextView name = (TextView) tab.getView().findViewById(R.id.name_txt);
        waitFor(() -> "tester".contentEquals(name.getText()));
    }
}
