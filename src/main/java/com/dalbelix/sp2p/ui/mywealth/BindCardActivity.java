/*
 * Shows the card number and bank name from the intent extras account and bankName, and the phone
 * number saved in preferences under account (empty when absent). The get-code button asks
 * BindCardManager.bindCardBank for an SMS code and, once it calls back, runs a 60-second countdown
 * on the button. Next takes the typed code, hands it to BindCard as orginSmsCode and closes this
 * screen.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.BindCardManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑卡二；
 */
public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    private String mAccount;
    /**
     * Read from preferences with an empty-string default, and sent as is with the code request.
     */
    private String mPhone;
    // 银行卡号
    private TextView tv_card_number;
    // 手机号
    private TextView tv_phone;

    private TextView open_account_bank;
    private EditText ed_identifying_code;

    private Button but_get_code;

    private String orginSmsCode;

    /**
     * Rebuilt on every next tap, carrying only the entered code.
     */
    private Map<String, Object> map;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindcard);
        intoView();
    }

    private void intoView() {
        super.titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        super.titleManager2.setTitleTxt(R.string.to_bank);
        super.titleManager2.setBackground(R.color.rad_t);
        super.titleManager2.setFontBackground(R.color.f4);
        // 获取上一个界面的打开值;
        String bankName = (String) getIntent().getSerializableExtra("bankName");
        // 获取上一个界面输入的银行卡号
        mAccount = (String) getIntent().getSerializableExtra("account");
        //手机号
        mPhone = (String) SpUtils.get(getApplication(), "account", "");

        // 卡号视图
        tv_card_number = (TextView) super.find(R.id.ed_PhoneNumber);
        // 卡号设置 的值 ；
        tv_card_number.setText(mAccount);

        // 选择的银行，获取性赋值，；
        open_account_bank = (TextView) super.find(R.id.open_account_bank);
        //获取选择的银行名。
        open_account_bank.setText(bankName);

        tv_phone = (TextView) super.find(R.id.tv_phone);
        tv_phone.setText(mPhone);

        // 获取验证码按钮
        but_get_code = (Button) super.find(R.id.verification_code);

        but_get_code.setOnClickListener(this);

        //下一步添加监听事件
        super.find(R.id.btu_next).setOnClickListener(this);

        ed_identifying_code = (EditText) super.find(R.id.ed_identifying_code);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_code:
                // No local check here: mAccount and mPhone are sent as loaded, even when empty.
                getVerifications(this, mAccount, mPhone);
                break;
            case R.id.btu_next:

                if (!TextUtils.isEmpty(ed_identifying_code.getText())) {
                    // The key matches the extra that BindCard.intoView reads, and finishing
                    // afterwards keeps back navigation from returning to this screen.
                    orginSmsCode = ed_identifying_code.getText().toString().trim();
                    map = new HashMap<>();
                    map.put("orginSmsCode", orginSmsCode);
                    UiManager.switcher(this, map, BindCard.class);//传信息到下一个界面，带走验证码。
                    context.finish();
                } else {
                    T.show(this, "请输入验证码", 0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 绑卡界面一；卡号、开户行。
     */
    public void getVerifications(final Activity context, String mAccount, String mPhone) {

        // Only the manager's callback disables the button, resets time to 60 and starts the
        // countdown.
        BindCardManager.bindCardBank(context, mAccount, mPhone, new BindCardManager.BIindCardBankListener() {
            @Override
            public void callBack() {
                if (but_get_code != null) {
                    but_get_code.setEnabled(false);
                    time = 60;
                    Countdown(context);
                }

            }
        });

    }

    //倒计时
    public void Countdown(final Activity context) {
        // Same 60 × 1 s countdown as BindCard: the label counts 59 … 0, then the button is
        // re-enabled and time reset.
        // A countdown still running from an earlier reply stops first, so one timer counts time down.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                time--;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike BindCard, every tick also greys the button and uses fixed text;
                        // the orange background comes back at zero.
                        but_get_code.setEnabled(false);
                        but_get_code.setText("重新获取验证码(" + time + "秒)");
                        but_get_code.setBackgroundResource(R.color.deep_gray);
                        if (time == 0) {
                            if (but_get_code != null) {
                                but_get_code.setEnabled(true);
                                but_get_code.setText("获取验证码");
                                but_get_code.setBackgroundResource(R.color.f_orange);
                            }
                            timer.cancel();
                            time = 60;
                        }
                    }
                });
                // Stops the Timer thread at zero even before the posted runnable resets time.
                if (time == 0) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }


}
