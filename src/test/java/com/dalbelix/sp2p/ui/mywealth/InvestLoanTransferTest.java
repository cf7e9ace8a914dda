/*
 * Exercises asset management as the test user with id "1", set before each test: investments with
 * their bills and contract, loans and repayment, buying and publishing debt transfers, and paging
 * when the server fails. The lists are pull-to-refresh views whose adapter carries a header row.
 * The helpers therefore count rows as the adapter count minus one and fetch row i at adapter
 * position i + 1. The host field holds the activity of the last list opened, and tests pass it to
 * next to find the screen a row click started. Money moves through the escrow web page:
 * confirmEscrow submits it and returns its result to the caller, and balance reads the my-wealth
 * figure to check the effect.
 */
package com.dalbelix.sp2p.ui.mywealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.adapter.AccountLoanAdapter;
import com.dalbelix.sp2p.adapter.MyInvestAdapter;
import com.dalbelix.sp2p.adapter.MyLoanAdapter;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.ui.MyWealthFragment;
import com.dalbelix.sp2p.ui.TransferFragment;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListViewTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** 资产管理：我的投资与回款、我的借款与还款、债权转让的购买、发布和我的转让，都以测试用户（张三）操作 */
public class InvestLoanTransferTest extends ServerTest {

    /** 最近打开的列表所在的页面 */
    private Activity host;

    @Before
    public void logIn() {
        // Every test starts logged in as user "1". Setting an empty id later in a test stands for
        // logging out.
        BaseApplication.getInstance().setUserId("1");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** from 刚启动的页面（断言其类），照原样打开 */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 放在空白页里的 fragment 的列表，等它有 rows 行 */
    private ListView list(Fragment f, int id, int rows) throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // host is updated so that next(host, ...) finds screens started from this list's rows.
        host = page;
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        // getRefreshableView gives the inner ListView of the pull-to-refresh wrapper, and rows
        // then waits for its data.
        return rows(((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView(), rows);
    }

    /** 等列表有 rows 行（不算下拉头） */
    private static ListView rows(ListView lv, int rows) throws Exception {
        // The minus one skips the header. For example, rows = 2 waits until the adapter reports 3
        // and has been set at all.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 1 == rows);
        return lv;
    }

    private static View row(ListView lv, int i) {
        // Position i + 1 skips the header. The view is built fresh with no view to reuse, so
        // clicking it does not depend on scrolling.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    /** 资产管理页某个标签的列表 */
    private ListView assetTab(int button, int tab, int rows) throws Exception {
        AssertManagementActivity assets = Robolectric.buildActivity(AssertManagementActivity.class).setup().get();
        host = assets;
        // The button click shows that tab. tab is the fragment's index in the fragment manager, so
        // the call sites rely on the fragments being added in tab order: 0 for investments, 1 for
        // borrowing.
        assets.findViewById(button).performClick();
        Fragment f = assets.getSupportFragmentManager().getFragments().get(tab);
        return rows(((PullToRefreshListView) f.getView().findViewById(R.id.asset_management_list)).getRefreshableView(), rows);
    }

    /** 展开一行的账单，点第 i 张 */
    private static void openBill(View row, int i) throws Exception {
        // Clicking the bill count asks for this row's bills. The nested list only gets an adapter
        // once they arrive, hence the wait.
        row.findViewById(R.id.tvBillCount).performClick();
        ListView bills = (ListView) row.findViewById(R.id.bill_list);
        waitFor(() -> bills.getAdapter() != null);
        // The bill is picked by position i, which is also passed as the id. No item view is
        // needed.
        bills.performItemClick(null, i, i);
    }

    /** 一行的账单列表现有的适配器 */
    private static ListAdapter bills(View row) {
        return ((ListView) row.findViewById(R.id.bill_list)).getAdapter();
    }

    /** 列表的数据（跳过下拉头） */
    private static List<?> data(ListView lv) {
        // Unwraps the header adapter to reach the app's BaseP2pAdapter and its data list, so tests
        // can build new adapters over the same records.
        return ((BaseP2pAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getData();
    }

    /** 点 control 打开第 i 行的账单，等它到了，再把这一行 View 交给第 j 行复用（像列表滚动时那样），返回它 */
    private static View reused(ListAdapter adapter, ListView parent, int control, int i, int j) throws Exception {
        // Row i gets its own view, its bills are loaded through control, and the test waits for
        // them. That view is then passed as the view to reuse for row j, and callers assert that
        // it no longer shows row i's bills.
        View row = adapter.getView(i, null, parent);
        row.findViewById(control).performClick();
        waitFor(() -> bills(row) != null);
        return adapter.getView(j, row, parent);
    }

    /** 第 i 行的账单还在路上，这一行 View 已被第 j 行复用：账单到了也不挂到它上面 */
    private static void billsComeAfterTheRowIsReused(ListAdapter adapter, ListView parent, int i, int j) throws Exception {
        View row = adapter.getView(i, null, parent);
        row.findViewById(R.id.expand_the_bill_layout).performClick();
        adapter.getView(j, row, parent);
        // A fresh view for row i is polled until its bills show, which proves the reply has
        // arrived. The old view, now bound to row j, must not have received that list.
        waitFor(() -> bills(adapter.getView(i, null, parent)) != null);
        assertNull(bills(row));
    }

    /** 我的财富页显示的可用余额 */
    private static String balance() throws Exception {
        MyWealthFragment wealth = new MyWealthFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, wealth).commitNow();
        // The wait ends once the text no longer ends in 元, which is taken as the loaded figure,
        // for example 51,750.50.
        waitFor(() -> !text(wealth.getView(), R.id.available_balance_txt).endsWith("元"));
        return text(wealth.getView(), R.id.available_balance_txt);
    }

    /** 托管银行页：打开 caller 请求的页面，确认，把结果交回 caller */
    private static void confirmEscrow(Activity caller) throws Exception {
        // 最近一次以请求码启动的页面
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult().requestCode == 0);
        // Taking the start removes it from the caller's queue. The intent is also kept, so the
        // result can be returned against it.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        submitEscrowPage(web);
        // The escrow page's result code and data are delivered by hand to the caller, as
        // Robolectric does not pass them on by itself.
        shadowOf(caller).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private static String page(Activity web) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // The web screen shows its content through loadDataWithBaseURL. The shadow records the
        // last such call, so the page's HTML is read from it once it is set.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void myInvestmentShowsItsBillsAndContract() throws Exception {
        ListView invests = assetTab(R.id.my_investment_rbtn, 0, 2);
        // Row 1 is the second investment; the bill and contract checks below all use it.
        View row = row(invests, 1);
        assertEquals("WY000 稳盈宝000期", text(row, R.id.tvTitle));
        assertEquals("账单：1/3", text(row, R.id.tvBillCount));
        assertEquals("回款中", text(row, R.id.status_txt));
        openBill(row, 0);
        InvestBillDetailsActivity bill = next(host, InvestBillDetailsActivity.class);
        // The bill screen fills in after its own request. Its number is awaited before the period
        // and status are checked.
        waitFor(() -> text(bill.getWindow().getDecorView(), R.id.bill_invest_no_txt).equals("HK00001"));
        assertEquals("1/3", text(bill.getWindow().getDecorView(), R.id.periods_txt));
        assertEquals("已回款", text(bill.getWindow().getDecorView(), R.id.status_txt));

        row.findViewById(R.id.contract_txt).performClick();
        // The contract click starts the web screen only after a reply, so the test waits for the
        // start to be recorded.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        String contract = page(next(host, WebView2Activity.class));
        // The page text is the assertion message, so a failure shows what was actually loaded.
        assertTrue(contract, contract.contains("借款合同") && contract.contains("张三 20000 元"));
    }

    @Test
    public void aReusedRowShowsOnlyTheBillsOfItsOwnInvestmentOrLoan() throws Exception {
        ListView invests = assetTab(R.id.my_investment_rbtn, 0, 2);
        // Row 2's view, with its bills loaded, is reused for row 1 and must show no bill list.
        assertNull(bills(reused(invests.getAdapter(), invests, R.id.tvBillCount, 2, 1)));
        // A new MyInvestAdapter over the same data repeats the reuse checks for a bill reply that
        // is still pending and for the expand control.
        MyInvestAdapter myInvests = new MyInvestAdapter(host, data(invests));
        billsComeAfterTheRowIsReused(myInvests, invests, 1, 0);
        assertNull(bills(reused(myInvests, invests, R.id.expand_the_bill_layout, 1, 0)));

        ListView loans = assetTab(R.id.my_borrow_rbtn, 1, 1);
        // 第二笔借款的账单还没取过
        List<Object> two = Arrays.asList(data(loans).get(0), new MyLoanInfo());
        // The one loaded loan plus an empty MyLoanInfo give a second row to reuse into. The raw
        // List cast lets the Object list be passed to the adapter.
        assertNull(bills(reused(new AccountLoanAdapter(host, (List) two), loans, R.id.tvBillCount, 0, 1)));
        MyLoanAdapter myLoans = new MyLoanAdapter(host, two);
        billsComeAfterTheRowIsReused(myLoans, loans, 0, 1);
        assertNull(bills(reused(myLoans, loans, R.id.expand_the_bill_layout, 0, 1)));
    }

    @Test
    public void thePaymentPlanListsMyBillsByDate() throws Exception {
        PaymentPlanActivity plan = Robolectric.buildActivity(PaymentPlanActivity.class).setup().get();
        // The payment plan lists three bills for this user.
        ListView lv = rows(((PullToRefreshListView) plan.findViewById(R.id.app_pulltorefreshlistView)).getRefreshableView(), 3);
        assertEquals("HK00003", text(row(lv, 2), R.id.number_txt));
        // Position 3 counts the header, so this opens the third bill, the same row checked as
        // row(lv, 2).
        lv.performItemClick(null, 3, 3);
        InvestBillDetailsActivity bill = next(plan, InvestBillDetailsActivity.class);
        assertEquals("20,150.00", text(bill.getWindow().getDecorView(), R.id.expected_arrival_txt));
        assertEquals("待回款", text(bill.getWindow().getDecorView(), R.id.status_txt));

        // 退出登录后下拉：回复里没有 records，列表空着留在页面上
        BaseApplication.getInstance().setUserId("");
        // Passing false pulls the list down, while the paging test passes true to pull it up for
        // the next page.
        PullToRefreshListViewTest.pull((PullToRefreshListView) lv.getParent(), false);
        waitForReplies();
        // The empty reply does not hide the list wrapper.
        assertEquals(View.VISIBLE, ((View) lv.getParent()).getVisibility());
    }

    @Test
    public void aBillThatIsNotThereLeavesItsScreenBlank() throws Exception {
        InvestBillDetailsActivity bill = Robolectric.buildActivity(InvestBillDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestBillDetailsActivity.class)
                        .putExtra("billInvestId", "99").putExtra("bidId", "4")).setup().get();
        // The request for the missing bill (id 99) is allowed to finish before the test checks
        // that the bill number stays empty.
        waitForReplies();
        assertEquals("", text(bill.getWindow().getDecorView(), R.id.bill_invest_no_txt));
    }

    /** 张三的 list 记录添上副本（id 从 100 起），共 11 条，多于一页 */
    private static void elevenOf(String list) {
        // The records of the named list are changed in place in the server data that serverData
        // returns, so later requests see the copies.
        JSONArray records = serverData().getJSONArray(list);
        JSONObject mine = null;
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            // Records with user_id "1" belong to the logged-in user. The last such record becomes
            // the template for the copies.
            if ("1".equals(records.getJSONObject(i).getString("user_id"))) {
                mine = records.getJSONObject(i);
                count++;
            }
        }
        // Copies are added until the user has 11. For example, with 2 own records, i runs from 2
        // to 10 and adds 9 copies with ids 102 to 110.
        for (int i = count; i < 11; i++) {
            records.add(((JSONObject) mine.clone()).fluentPut("id", 100 + i));
        }
    }

    /** 上拉取下一页失败（服务器停了）：刷新结束；服务器回来后再上拉，取的仍是第 2 页 */
    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        // The lists and tabs are matched by index: investments, bids and debts.
        String[] lists = {"invests", "bids", "debts"};
        Fragment[] tabs = {new MyInvestFragment(), new MyLoanFragment(), new AssignOfMineFragment()};
        for (int i = 0; i < tabs.length; i++) {
            elevenOf(lists[i]);
            // The first page is awaited at 10 rows, fewer than the 11 records, so there is a
            // second page to fetch.
            ListView lv = list(tabs[i], R.id.asset_management_list, 10);
            PullToRefreshListView pull = (PullToRefreshListView) lv.getParent();
            // With the server stopped, the pull up that follows must fail.
            StubServer.stop();
            PullToRefreshListViewTest.pull(pull, true);
            // The pull view's last child is taken as its footer. It is visible while the load runs
            // and gone once the failure ends the refresh.
            View footer = pull.getChildAt(pull.getChildCount() - 1);
            assertEquals(View.VISIBLE, footer.getVisibility());
            waitFor(() -> footer.getVisibility() == View.GONE);
            StubServer.start();
            // The records are topped up to 11 again after the restart, before the second pull up.
            elevenOf(lists[i]);
            PullToRefreshListViewTest.pull(pull, true);
            // Reaching 11 rows shows that the retried pull fetched the second page and added it to
            // the first.
            rows(lv, 11);
        }
    }

    @Test
    public void repayingALoanBillPaysItFromTheBalance() throws Exception {
        ListView loans = assetTab(R.id.my_borrow_rbtn, 1, 1);
        View row = row(loans, 0);
        assertEquals("JK001 经营周转借款", text(row, R.id.tvTitle));
        assertEquals("账单：1/3", text(row, R.id.tvBillCount));
        // Index 1 opens the loan's second bill, the one still unpaid.
        openBill(row, 1);
        LoanBillDetailsActivity bill = next(host, LoanBillDetailsActivity.class);
        View screen = bill.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.status_txt).equals("未还"));
        assertEquals("250.00", text(screen, R.id.payment_amount_txt));

        bill.findViewById(R.id.repayment_btn).performClick();
        // The repayment goes through the escrow page. Its result, handed back to the bill screen,
        // is what changes the status.
        confirmEscrow(bill);
        waitFor(() -> text(screen, R.id.status_txt).equals("已还"));
        assertFalse(bill.findViewById(R.id.repayment_btn).isEnabled());
        // 52,000.50 less the 250.00 bill gives 51,750.50. The first figure is the balance
        // MoneyJobsTest asserts for user 1 before any job.
        assertEquals("51,750.50", balance());
    }

    @Test
    public void buyingATransferMovesTheDebtAndTheMoney() throws Exception {
        ListView transfers = list(new TransferFragment(), R.id.finacial_PullToRefreshListView, 2);
        // Position 1 is the first transfer after the header.
        transfers.performItemClick(null, 1, 1);
        TransferInfoActivity info = next(host, TransferInfoActivity.class);
        // The assignor line fills in once the detail arrives. Only then is the buy button checked
        // and clicked.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_assignor).equals("转让人: \tlisi"));
        assertTrue(info.findViewById(R.id.btnBuy).isEnabled());
        info.findViewById(R.id.btnBuy).performClick();
        confirmEscrow(info);
        assertTrue(info.isFinishing());
        // After the purchase, the info screen finishes and starts a screen whose "type" extra is
        // "bid".
        assertEquals("bid", shadowOf(info).getNextStartedActivity().getStringExtra("type"));

        // The buyer's balance is read again from the my-wealth tab after the purchase.
        assertEquals("22,200.50", balance());
        View bought = row(list(new TransferOfMineFragment(), R.id.asset_management_list, 1), 0);
        assertEquals("已成交", text(bought, R.id.tvStatus));
        // The protocol link of the bought transfer opens the agreement page, whose text names both
        // parties.
        bought.findViewById(R.id.tvProtocol).performClick();
        String agreement = page(next(host, WebView2Activity.class));
        assertTrue(agreement, agreement.contains("转让人：李四") && agreement.contains("受让人：张三"));
        ListView invests = list(new MyInvestFragment(), R.id.asset_management_list, 3);
        // The bought debt now shows as an investment with 0 of 2 bills. The investment list has 3
        // rows, one more than the 2 in the investment tab.
        assertEquals("账单：0/2", text(row(invests, 0), R.id.tvBillCount));
    }

    @Test
    public void publishingWithoutTheTransferDetailsSendsNothing() throws Exception {
        // 服务器拒绝的投资只给出它的说明，服务器不答时也没有明细，两回都不发出表单
        PubTransferActivity refused = transferForm("999");
        // Investment "999" is answered with the refusal text 投资不存在, which is awaited before the
        // test tries to publish.
        waitFor(() -> ShadowToast.showedToast("投资不存在"));
        publish(refused);
        waitForReplies();
        assertFalse(refused.isFinishing());
        // With the server stopped, the form for investment "1" gets no details, and publishing
        // must still leave the screen open.
        StubServer.stop();
        PubTransferActivity unanswered = transferForm("1");
        waitForReplies();
        publish(unanswered);
        waitForReplies();
        assertFalse(unanswered.isFinishing());
    }

    private static PubTransferActivity transferForm(String investId) {
        return Robolectric.buildActivity(PubTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PubTransferActivity.class).putExtra("investId", investId)).setup().get();
    }

    private static void publish(PubTransferActivity pub) throws Exception {
        ((EditText) pub.findViewById(R.id.edtTitle)).setText("急用转让");
        // The period is chosen by confirming the dialog that the period row opens.
        pub.findViewById(R.id.llPeriod).performClick();
        dialogWith(R.id.btn_myinfo_sure).findViewById(R.id.btn_myinfo_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 在主线程上重新放行点击
        ((TextView) pub.findViewById(R.id.edtPrice)).setText("19800");
        // The title, period and price are all set before the publish button is clicked.
        pub.findViewById(R.id.btnPub).performClick();
    }

    @Test
    public void aPublishedTransferIsOnSaleInTheTransferList() throws Exception {
        ListView invests = assetTab(R.id.my_investment_rbtn, 0, 2);
        // The second investment's transfer button must be enabled before it is used.
        View transfer = row(invests, 1).findViewById(R.id.tvTransfer);
        assertTrue(transfer.isEnabled());
        transfer.performClick();
        PubTransferActivity pub = next(host, PubTransferActivity.class);
        // The transfer form shows the investment's principal of 20000元 and its interest of 300元
        // once loaded.
        waitFor(() -> text(pub.getWindow().getDecorView(), R.id.tvCorpus).equals("20000元"));
        assertEquals("300元", text(pub.getWindow().getDecorView(), R.id.tvInterest));
        publish(pub);
        waitFor(pub::isFinishing);

        View mine = row(list(new AssignOfMineFragment(), R.id.asset_management_list, 2), 0);
        assertEquals("急用转让", text(mine, R.id.tvTitle));
        // The new transfer is listed first in my transfers, with its period count and on-sale
        // status.
        assertEquals("2期", text(mine, R.id.tvTransferCount));
        assertEquals("转让中", text(mine, R.id.tvStatus));
        ListView transfers = list(new TransferFragment(), R.id.finacial_PullToRefreshListView, 3);
        // The public transfer list grows from 2 to 3 rows. Row 1 shows the price entered in
        // publish, 19800.
        assertEquals("折让19800元", text(row(transfers, 1), R.id.tvTransferPrice));
    }
}
