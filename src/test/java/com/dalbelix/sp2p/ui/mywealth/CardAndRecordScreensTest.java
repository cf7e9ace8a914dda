package com.dalbelix.sp2p.ui.mywealth;

import com.dalbelix.sp2p.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 换卡、充值、记录与资产页：按调用方给的 extra 打开（不连服务器，页面只看自身） */
public class CardAndRecordScreensTest extends AppTest {

    @Before
    public void logIn() {
        BaseApplication.getInstance().setUserId("1");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** BankCardActivity's footer opens step 1 with the card; its code goes on to step 2. */
    @Test
    public void changingTheCardGoesThroughBothSteps() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "account", "13800000001");
        BindCardActivity step1 = open(BindCardActivity.class, new Intent()
                .putExtra("bankName", "中国工商银行").putExtra("account", "6222020200112233445"));
        assertEquals("中国工商银行", text(step1, R.id.open_account_bank));
        assertEquals("6222020200112233445", text(step1, R.id.ed_PhoneNumber));
        assertEquals("13800000001", text(step1, R.id.tv_phone));
        ((EditText) step1.findViewById(R.id.ed_identifying_code)).setText("123456");
        step1.findViewById(R.id.btu_next).performClick();
        assertTrue(step1.isFinishing());
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals("123456", next.getStringExtra("orginSmsCode"));
        assertNotNull(open(BindCard.class, next).findViewById(R.id.ed_Card_Number1));
    }

    /** The online-banking tab of the recharge screen lists the banks of assets/bank.xml. */
    @Test
    public void theOnlineBankingTabListsTheBanks() {
        MainRecharge recharge = open(MainRecharge.class, new Intent());
        ((ViewPager) recharge.findViewById(R.id.vp_container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner banks = (Spinner) recharge.findViewById(R.id.currency_bank);
        assertEquals("中国工商银行", banks.getAdapter().getItem(0));
        recharge.findViewById(R.id.currency_recharge_btn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNotNull(recharge.findViewById(R.id.recharge_btn1));
    }

    @Test
    public void theRecordAndAssetPagesOpen() {
        assertEquals("充值记录", text(open(RechargeWithDrawRecordsActivity.class, new Intent().putExtra("type", "recharge")), R.id.title_txt));
        assertNotNull(open(TransactionRecordsActivity.class, new Intent()).findViewById(R.id.app_pulltorefreshlistView));
        assertNotNull(open(MessageActivity.class, new Intent()).findViewById(R.id.app_pulltorefreshlistView));

        TransactionInfo transaction = new TransactionInfo();
        transaction.setSummary("充值");
        transaction.setOrderNo("R20240101");
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class, new Intent().putExtra("transactionInfo", transaction));
        assertEquals("R20240101", text(details, R.id.order_no_txt));
        assertEquals(details.getString(R.string.blank), text(details, R.id.amount_frozen_txt));

        MemberInfo member = new MemberInfo();
        member.balance = 100;
        TotalAssertActivity assets = open(TotalAssertActivity.class, new Intent().putExtra("assert", member));
        assertTrue(text(assets, R.id.tv_balance).endsWith("元"));
    }
}
