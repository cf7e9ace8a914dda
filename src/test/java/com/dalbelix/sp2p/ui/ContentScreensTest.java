/*
 * Checks, with no server running, that several content screens open with their expected views in
 * place and that their rule and report dialogs open, or close, on a tap. Each screen is built by
 * Robolectric from an explicit intent naming it and is run up to resumed. Each dialog is located
 * through ServerTest.dialogWith by the id of a view it contains, not held from the click that
 * opened it.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.mywealth.ExchangeResultActivity;
import com.dalbelix.sp2p.ui.mywealth.PlatformDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The content screens open the way their starters open them, with their views in place. No server runs here: what a
 * screen shows of the server's answers belongs to the tests of its job.
 */
public class ContentScreensTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so views inflated in
        // onCreate can be looked up right away.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The default intent only names the screen's class in the application context and carries
        // no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_txt)).getText().toString();
    }

    @Test
    public void theDepositoryReportAndPlatformDataShow() throws Exception {
        TheDisclosureActivity disclosure = open(TheDisclosureActivity.class);
        disclosure.findViewById(R.id.cun_image_3).performClick();
        // The tap only opens the report dialog; the test finds it afterwards by the cun_t_2 view
        // it holds.
        Dialog report = ServerTest.dialogWith(R.id.cun_t_2);
        assertTrue(report.isShowing());
        assertNotNull(report.findViewById(R.id.cun_t_2));
        assertNotNull(open(PlatformDataActivity.class).findViewById(R.id.finacial_PullToRefreshListViews));
    }

    @Test
    public void thePointsScreensShowTheirRules() throws Exception {
        SignInActivity signIn = open(SignInActivity.class);
        assertNotNull(signIn.findViewById(R.id.cd_datapick));
        signIn.findViewById(R.id.iv_rule).performClick();
        assertTrue(ServerTest.dialogWith(R.id.lLayout_bg).isShowing());

        ActivityRalnbow record = open(ActivityRalnbow.class);
        record.findViewById(R.id.title_right_layout).performClick();
        Dialog rules = ServerTest.dialogWith(R.id.btn_setting);
        // Tapping the dialog's own setting button must dismiss it, which the next assertion
        // checks.
        rules.findViewById(R.id.btn_setting).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void theShareAndExperienceScreensOpen() {
        assertNotNull(open(ActivityShare.class).findViewById(R.id.test_name));
        assertNotNull(open(ExperienceGold.class).findViewById(R.id.tv_type));
        // The exchange result screen sets its title even when it is opened with no extras.
        assertEquals("兑换结果", title(open(ExchangeResultActivity.class)));
    }
}
