package com.dalbelix.sp2p.ui.financial;

import com.dalbelix.sp2p.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 标的详情的各页与体验标的各页：按调用方给的 extra 打开，主要视图都在 */
public class BidDetailScreensTest extends AppTest {

    static <T extends Activity> T open(Class<T> cls, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBidScreensAndBidInfoTabsOpen() {
        LoanDetailsActivity loan = open(LoanDetailsActivity.class, "bidId", "1");
        assertEquals("借款详情", text(loan, R.id.title_txt));
        assertNotNull(loan.findViewById(R.id.preaudit_suggest_txt));
        assertEquals("投资记录", text(open(BidRecordsActivity.class, "bidId", "1"), R.id.title_txt));

        // BidInfoActivity 的三个标签页，按它的 getInstance 参数
        FinancialDetailsInfo info = new FinancialDetailsInfo();
        info.setApr(9.5);
        info.setPeriod(3);
        info.setPeriodUnit("个月");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[] {RepaymentPlanFragment.getInstance("1"), BidRecordsFragment.getInstance("1"),
                ProjectDetailsFragment.getInstance(false, "", info, "", "1")}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        }
        assertEquals("9.5%", text(host, R.id.tv_b_year));
        assertEquals("3个月", text(host, R.id.tv_mtch));
    }

    @Test
    public void theExperienceBidScreensOpen() {
        ExperienceRecordsActivity records = open(ExperienceRecordsActivity.class, "expBidId", "1");
        assertEquals("投资记录", text(records, R.id.title_txt));
        assertNotNull(records.pullLv);
        assertEquals("项目详情", text(open(ExperienceDesActivity.class, "expBidId", "1"), R.id.title_txt));
    }
}
