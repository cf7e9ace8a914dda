/*
 * Drives the loan tab of the main screen through the whole loan application under Robolectric. The
 * test picks the school loan radio button, which moves the pager, then follows each started screen
 * in turn: apply, project details, project edit and the loan result screen. The helper next takes
 * the intent the previous screen started, asserts its target class, and builds and sets up that
 * screen so the chain can go on. The edit screen's result is handed back to the details screen by
 * hand, because activities built separately by Robolectric do not pass results to each other on
 * their own.
 */
package com.dalbelix.sp2p.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.LoanFragment;
import com.dalbelix.sp2p.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 借款：主界面的借款标签（LoanFragment）的页面 → 申请 → 项目详情 → 编辑 → 提交后的结果 */
public class LoanApplicationScreensTest extends AppTest {

    /** 打开 from 刚启动的页面 */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the recorded start from the queue, so each start can be
        // taken only once. A second call for the same start gets null and fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void aLoanPageLeadsThroughTheApplication() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.main_tab_loan).performClick();
        // Idling the main looper runs the fragment transaction queued by the tab click, so the
        // lookup by tag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("4") instanceof LoanFragment);
        ((RadioGroup) host.findViewById(R.id.financial_group)).check(R.id.school_loan_rbn);
        // Checking the school loan button is expected to move the pager to index 2.
        assertEquals(2, ((ViewPager) host.findViewById(R.id.financial_viewpager)).getCurrentItem());
        host.findViewById(R.id.apply_loan_btn).performClick();

        ApplyLoanActivity apply = next(host, ApplyLoanActivity.class);
        apply.findViewById(R.id.title_right_layout).performClick();
        ProjectDetailsActivity details = next(apply, ProjectDetailsActivity.class);
        details.findViewById(R.id.project_name_layout).performClick();
        ProjectEditActivity edit = next(details, ProjectEditActivity.class);
        ((EditText) edit.findViewById(R.id.project_content_edt)).setText("购车");
        edit.findViewById(R.id.title_right_layout).performClick();
        // The request intent here only needs to name ProjectEditActivity. The result code and data
        // are the ones edit set when its right title button was clicked, so the details screen's
        // result handler runs as it would on a device.
        shadowOf(details).receiveResult(new Intent(details, ProjectEditActivity.class),
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("购车", ((TextView) details.findViewById(R.id.project_name_txt)).getText().toString());
        details.findViewById(R.id.title_right_layout).performClick();
        next(details, LoanResultDetailsActivity.class);
    }
}
