/*
 * Opens the bill, payment-plan and my-borrow screens on their own and checks that their main views
 * are there and filled in. open puts the test's intent onto the requested class, so extras can be
 * set the way a calling screen would set them. text reads a TextView's content as a string. The
 * asset fragments are each swapped into the content view of a bare FragmentActivity, and each must
 * show its asset list.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 账单、回款计划、我的借款与资产管理的列表页：按调用方的方式打开，主要视图都在 */
public class BillAndAssetScreensTest extends AppTest {

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes the intent it is given and sets its component to cls, so the callers
        // can pass a bare new Intent() with only extras.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBillScreensOpen() {
        // PaymentPlanActivity 点一行时传入的账单
        InvestDetailsInfo bill = new InvestDetailsInfo();
        bill.setReceiveCorpus(1000);
        bill.setReceiveInterest(50);
        bill.setLoanFee(5);
        InvestBillDetailsActivity invest = open(InvestBillDetailsActivity.class, new Intent().putExtra("investDetails", bill));
        // The expected figure matches 1000 corpus plus 50 interest minus the 5 fee, that is 1045,
        // shown with a thousands separator and two decimals.
        assertEquals("1,045.00", text(invest, R.id.expected_arrival_txt));
        LoanBillDetailsActivity loan = open(LoanBillDetailsActivity.class,
                new Intent().putExtra("billIdSign", "1").putExtra("bidId", "1"));
        assertEquals("借款账单详情", text(loan, R.id.title_txt));
        assertNotNull(loan.findViewById(R.id.repayment_btn));
        assertEquals("回款计划", text(open(PaymentPlanActivity.class, new Intent()), R.id.title_txt));
        assertEquals("我的借款", text(open(MineBorrowActivity.class, new Intent()), R.id.title_txt));
    }

    @Test
    public void theAssetTabsOpenTheirLists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[] {new MyLoanFragment(), new AssignOfMineFragment(), new TransferOfMineFragment()}) {
            // commitNow runs the replace at once, so getView is ready on the next line. Each pass
            // through the loop replaces the previous fragment in the same container.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
            assertNotNull(f.getView().findViewById(R.id.asset_management_list));
        }
    }
}
