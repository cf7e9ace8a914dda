/*
 * Withdrawal screen: on start it requests the user's withdrawal info (OPT 213), and the reply
 * fills the bank card text with the account of the first card whose status is 1, or with a
 * bind-card prompt. The amount field has two watchers. This activity limits and normalises what is
 * typed, while an inner watcher asks the server for the fee (OPT 705) once a withdrawal type is
 * set. The two type buttons set cashType and also fetch the fee. Submit needs an amount, a type
 * and a card account; it then sends OPT 214 and opens the returned HTML in a web view under
 * request code 214, and onActivityResult reads that result and closes the screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现界面
 */
public class DepositBankActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mBankAccountTxt, mFeeTxt;
    private EditText withdrawal_amount_edt1;
    private BankWheelDialog	dialog;
    private Button withdraw_deposit_btn;
    /**
     * Parsed reply of the OPT 213 request; it is read only by updateView.
     */
    private WithDrawDespoitInfo	withdrawDespoitInfo;
    private double	withdrawFeePoint, withdrawFeeRate, withdrawFeeMin, withdrawMaxRate;
    /**
     * Card records from the OPT 213 reply; findDefaultCard searches them for the first card with
     * status 1.
     */
    private List<BankCardInfo> bankCardInfoList;
    private List<String>	wheelDataList;
    private int currPosition;
    /**
     * Set from whether the card list is non-empty; while false, tapping the card text starts card
     * binding, and while true that tap does nothing.
     */
    private boolean isBindBankCard = false;
    /**
     * Account of the default card, set only by findDefaultCard; it stays null while no card with
     * status 1 has been found, and submit refuses to send while it is null.
     */
    private String	mAccount;
    private Menu mMenu;
    private RadioButton Radio_FAST, Radio_GENERAL, Radio_IMMEDIATE;
    /**
     * Trimmed amount text, refreshed on every text change and every click; fee replies are
     * compared with it so answers for an amount no longer typed are dropped.
     */
    private String mMoney,formatsDouble;
    private Map<String,String> map;
    /**
     * Most decimal places that the activity's own watcher keeps in the amount.
     */
    private int digits = 2;
    private String amount1;
    private TabLayout mTabContainer;
    /**
     * Stays null until one of the two type buttons is checked while an amount is present; submit
     * asks for a type while it is null.
     */
    private String cashType;//提现类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depoist_bank);
        // The info request goes out before the views are looked up; its reply writes to
        // mBankAccountTxt, so it has to be handled after intoView has run.
        withdrawRead();
        intoView();
    }
    /**
     * 初始化界面
     */
    private void intoView(){
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.withdraw_deposit);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);
        // The right title button opens the records list with type withDrawDespoit, the same type
        // key used for the result page after a withdrawal.
        titleManager2.setRightLayout(R.string.withdraw_deposit_records, 0, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "withDrawDespoit");
                UiManager.switcher(DepositBankActivity.this, map, RechargeWithDrawRecordsActivity.class);
            }
        });
        withdrawal_amount_edt1 = (EditText) find(R.id.withdrawal_amount_edt1);
		// This activity is the first watcher on the amount field; the second watcher, added below,
		// reacts to the same changes to refresh the fee.
		withdrawal_amount_edt1.addTextChangedListener(this);
        mBankAccountTxt = (TextView) find(R.id.bank_account_txt);
        mBankAccountTxt.setOnClickListener(this);
        withdraw_deposit_btn = (Button) find(R.id.withdraw_deposit_btn);
        withdraw_deposit_btn.setOnClickListener(this);
        Radio_GENERAL = (RadioButton) find(R.id.Radio_GENERAL);
        Radio_GENERAL.setOnClickListener(this);
        Radio_IMMEDIATE = (RadioButton) find(R.id.Radio_IMMEDIATE);
        Radio_IMMEDIATE.setOnClickListener(this);
        mFeeTxt = (TextView) find(R.id.fee_txt);

        withdrawal_amount_edt1.addTextChangedListener(new TextWatcher() {
            //s:变化前的内容        start：开始位置           count：改变量         after(更改后的数量）
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s: when the first watcher has replaced the text, the
                // field already holds the corrected amount while s may not.
                mMoney = withdrawal_amount_edt1.getText().toString().trim();
                // The fee of a type already picked is worked out again for the new amount.
                if (cashType != null && !mMoney.equals("")) {
                    Poundage(mMoney, cashType);
                }
            }
            //s:获取编辑框的内容
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * 获取提现信息
     */
    private void withdrawRead(){
        // The login check runs first; the request below is sent whatever it returns.
        LoginManager.isLogin(DepositBankActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        // OPT selects the server operation; the 213 reply carries the fee settings and card
        // records read into WithDrawDespoitInfo.
        map.put("OPT", "213");
        map.put("userId", app.getUserId_2());
        NetWorkUtil.volleyHttpGet(DepositBankActivity.this, map,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        withdrawDespoitInfo = FastJsonUtils.getBean(response.toString(),WithDrawDespoitInfo.class);
                        updateView();
                    }
                }, null);
    }
    /**
     * 计算费用接口
     */
    private void Poundage(String amount, String cashType){
        Map<String, String> map = new HashMap<String, String>();
        map.put("amount", amount);
        map.put("cashType", cashType);
        map.put("OPT", "705");
        NetWorkUtil.volleyHttpGet(DepositBankActivity.this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject response) {
                // Only a code of 1 for the amount still typed updates the fee; any other reply
                // leaves the previously shown fee unchanged.
                int code = response.optInt("code");
                // For example, typing 1 and then 10 sends two requests; if the reply for "1"
                // arrives after mMoney has become "10", it is dropped.
                if (1 == code && amount.equals(mMoney)) {
                    double money = response.optDouble("obj");
                    String formatDouble = StringUtils.formatDouble(money);
                    mFeeTxt.setText(formatDouble);
                }
            }
        }, null);
    }
	/*
	 * 接口返回，填写数据
	 */
    private void updateView() {

        withdrawFeePoint = withdrawDespoitInfo.getWithdrawFeePoint();
        withdrawFeeRate = withdrawDespoitInfo.getWithdrawFeeRate();
        withdrawFeeMin = withdrawDespoitInfo.getWithdrawFeeMin();
        withdrawMaxRate = withdrawDespoitInfo.getWithdrawMaxRate();
        bankCardInfoList = withdrawDespoitInfo.getRecords();

        bankCardInfoList = withdrawDespoitInfo.getRecords();
        // A missing or empty record list means no card is bound, and the same prompt text that
        // findDefaultCard falls back to is shown.
        if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
            isBindBankCard = true;
            mBankAccountTxt.setText(findDefaultCard());
        } else {
            isBindBankCard = false;
            mBankAccountTxt.setText("点击绑定银行卡");
        }

    }
    /**
     * 获取默认银行卡号
     * @return
     */
    private String findDefaultCard(){
        // Returns the account of the first card with status 1 and stores it in mAccount for
        // submit; if none matches, mAccount keeps its earlier value and the bind prompt is
        // returned instead.
        if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
            for (BankCardInfo item : bankCardInfoList) {
                if (item.getStatus() == 1) {
                    mAccount = item.getAccount();
                    return	mAccount;
                }
            }
        }
        return "点击绑定银行卡";
    }
    /**
     * 提交信息
     */
    private void MyDeposits(final Activity mContext,String amount,String cashType, String bankAccount){

        // Builds the OPT 214 submit request: userId comes from the application instance,
        // deviceType is fixed at 2, and amount, card account and type are the values checked in
        // onClick.
        Map<String, String> mapUpdate = new HashMap<String, String>();
        mapUpdate.put("OPT", "214");
        mapUpdate.put("userId", BaseApplication.getInstance().getUserId_2());
        mapUpdate.put("amount", amount);
        mapUpdate.put("bankAccount", bankAccount);
        mapUpdate.put("deviceType", "2");
        mapUpdate.put("cashType", cashType);
        NetWorkUtil.volleyHttpGet(mContext, mapUpdate, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("title", R.string.withdraw_deposit);
                        // Only a non-empty html reply opens the web view, under request code 214;
                        // with no html nothing changes on screen and the activity stays open.
                        if (!StringUtils.isEmpty(response.optString("html"))) {
                            map.put("html", response.optString("html"));
                            UiManager.switcher(mContext, map,
                                    WebViewActivity.class, 214);
                        }
                    }
                }, null);

    }

    @Override
    public void onClick(View v) {
        // The amount is read again on every click, so each branch checks the current text.
        mMoney = withdrawal_amount_edt1.getText().toString().trim();
        switch (v.getId()) {
            case R.id.withdraw_deposit_btn:
                // Checks run in the order amount, type, card, and only the first failure is shown;
                // an empty amount with no type selected reports only the amount.
                if (mMoney.equals("")) {
                    T.show(DepositBankActivity.this, "请输入金额", 3);
                } else if (cashType == null) {
                    T.show(DepositBankActivity.this, "请选择提现方式", 3);
                } else if (mAccount == null) {
                    T.show(DepositBankActivity.this, "请先绑定银行卡", 3);
                } else {
                    MyDeposits(context,mMoney,cashType,mAccount);
                }
                break;
            case R.id.bank_account_txt:
                // With no card the text asks to bind one: opens the escrow bank's card binding page (104).
                if (!isBindBankCard) {
                    WebDataManager.bidBankCard(context);
                }
                break;
            case R.id.Radio_GENERAL:
                // A type cannot be picked without an amount: the tapped button is unchecked again,
                // and cashType keeps whatever it held before.
                if (mMoney == null || mMoney.equals("")) {
                    Radio_GENERAL.setChecked(false);
                    T.show(DepositBankActivity.this, "请输入金额", 3);
                    break;
                }
                if (Radio_GENERAL.isChecked()) {
                    // The other button is unchecked by hand so that only one type appears checked;
                    // the fee is then fetched for the amount now typed.
                    Radio_IMMEDIATE.setChecked(false);
                    cashType = "GENERAL";
                    Poundage(mMoney,cashType);
                }
                break;
            case R.id.Radio_IMMEDIATE:
                if (mMoney == null || mMoney.equals("")) {
                    Radio_IMMEDIATE.setChecked(false);
                    T.show(DepositBankActivity.this, "请输入金额", 3);
                    break;
                }
                if (Radio_IMMEDIATE.isChecked()) {
                    Radio_GENERAL.setChecked(false);
                    cashType = "IMMEDIATE";
                    Poundage(mMoney,cashType);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only results with data and result code 1 are handled. Codes 102 and 104 only show a toast
      // and keep the screen. Any other code, such as the 214 used for submit, opens the result
      // page, posts a BusUser event, returns result 1 to the caller and closes this activity.
      if (data != null && resultCode == 1) {
            switch (requestCode) {
                case 102:
                    T.showToast(context, "开户成功");
                    break;
                case 104:
                    T.showToast(context, "绑卡成功");
                    break;
                default:
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "withDrawDespoit");
                    UiManager.switcher(this, map, ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusUser());
                    setResult(1);
                    context.finish();
                    break;
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
       // Cuts the text to two decimals. For "12.345" the dot is at index 2, and 6-1-2=3 exceeds
       // digits, so the text becomes subSequence(0, 5) = "12.34" with the cursor at the end;
       // setText runs the watchers again with the shortened text.
       if(s.toString().contains(".")) {
            if(s.length() - 1 - s.toString().indexOf(".") > digits) {
               s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits+1);
               withdrawal_amount_edt1.setText(s);
               withdrawal_amount_edt1.setSelection(s.length());
            }
        }
        // A text that is only a dot becomes "0.", with the cursor placed after the dot.
        if(s.toString().trim().substring(0).equals(".")) {
           s = "0" + s;
           withdrawal_amount_edt1.setText(s);
           withdrawal_amount_edt1.setSelection(2);
        }
       // A leading zero not followed by a dot is kept alone: "05" is replaced by "0", so 0.5 can
       // still be typed but 05 cannot.
       if (s.toString().startsWith("0")&& s.toString().trim().length()>1) {
                if(!s.toString().substring(1, 2).equals(".")) {
                    withdrawal_amount_edt1.setText(s.subSequence(0, 1));
                    withdrawal_amount_edt1.setSelection(1);
                    return;
                }
            }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
