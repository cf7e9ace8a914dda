/*
 * Tests the home screen's dialogs and its traded total against the stub server. Dialogs are found
 * through ServerTest.showingWith by the id of a view they contain; it returns null when no showing
 * dialog has that view. A pause and resume of the main activity makes the home screen ask the
 * server again. This lets a test change the seeded data and then watch the total or the dialogs
 * update.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 首页的弹框：首次进入的积分指引，电子签章授权；平台成交总额 */
public class IndexFragmentTest extends ServerTest {

    @Test
    public void aFirstLaunchShowsTheTwoPointGuidesOneAfterTheOther() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog first = showingWith(R.id.imageView5);
        // Closing the first guide is what brings up the second, so the two never show at once.
        first.findViewById(R.id.imageView5).performClick();
        assertFalse(first.isShowing());
        Dialog second = showingWith(R.id.imageView4);
        second.findViewById(R.id.imageView4).performClick();
        assertFalse(second.isShowing());
        // closed once, the guide stays away on the next launch
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(showingWith(R.id.imageView5));
    }

    /** The platform's traded total in 万 or 亿, also past the int range. */
    @Test
    public void theTradedTotalIsShownInItsUnit() throws Exception {
        JSONObject platform = serverData().getJSONObject("platform");
        // the seeded bids add 120000
        platform.put("earlierDeals", 380000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView total = controller.get().findViewById(R.id.transaction_amount);
        waitFor(() -> "50万".contentEquals(total.getText()));
        // 2999880000 + 120000 = 3000000000, more than the int maximum of 2147483647, and it is
        // shown as 30亿.
        platform.put("earlierDeals", 2999880000L);
        controller.pause().resume();
        waitFor(() -> "30亿".contentEquals(total.getText()));
    }

    @Test
    public void aUserWithoutAnESignatureAuthorisesItOnItsPage() throws Exception {
        // Being static, openAccountChoice keeps its value across activities and tests, so it is
        // set here before the launch.
        IndexFragment.openAccountChoice = 0;
        BaseApplication.getInstance().setUserId("2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait holds until a showing dialog contains btn_setting and that view is a TextView.
        waitFor(() -> showingWith(R.id.btn_setting) != null && showingWith(R.id.btn_setting).findViewById(R.id.btn_setting) instanceof TextView);
        showingWith(R.id.btn_setting).findViewById(R.id.lLayout_bg).performClick();
        // 首页还会申请读手机状态的权限，取授权页
        final Intent[] page = new Intent[1];
        // Each poll takes the next started intent. It keeps the latest one that names a component
        // and skips those without one.
        waitFor(() -> {
            Intent i = shadowOf(controller.get()).getNextStartedActivity();
            page[0] = i != null && i.getComponent() != null ? i : page[0];
            return page[0] != null;
        });
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page[0]).setup().get();
        // Submitting the escrow page completes the authorisation, which finishes the web screen.
        submitEscrowPage(web);
        assertTrue(web.isFinishing());
        // 授权以后回到首页，不再问签章，改问没开的存管账户
        controller.pause().resume();
        // After the resume, a dialog with imageView2 appears, and a showing dialog with lLayout_bg
        // is found as well.
        waitFor(() -> showingWith(R.id.imageView2) != null);
        assertNotNull(showingWith(R.id.lLayout_bg));
    }
}
