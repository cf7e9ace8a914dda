/*
 * Collects the second step of bank-card binding: card number, phone, issuing bank, the account's
 * province and city, and an SMS code, then submits them together with the code handed over from
 * BindCardActivity. Tapping the bank field parses bank.xml into mlist and shows it in a popup at
 * the bottom of the screen; picking a row stores the bank's code name. The province/city picker is
 * filled once in intoView and records provId and areaId when a choice is confirmed. Requesting a
 * code copies the card and phone fields into cardId and mPhone and, once BindCardManager calls
 * back, starts a 60-second countdown on the button; the next-step button sends whatever those taps
 * stored.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.Bank;
import com.dalbelix.sp2p.entites.BankAddress;
import com.dalbelix.sp2p.entites.LoadingAssets;
import com.dalbelix.sp2p.entites.ParserBySAX;
import com.dalbelix.sp2p.manager.BindCardManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 绑卡第二步--》开户行
 *
 */

public class BindCard extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mEd_Card_Number, mEd_PhoneNumber;
    private Button my_button_click, buttonPopprovinecs;
    private TextView mEconomize, mMarket;
    private ListView mListView;
    private EditText XMLBank;
    private PopupWindow mDatePop;
    /**
     * Replaced by each bank.xml read; both the popup rows and the row click index into this list,
     * so they stay in step only while it is not reassigned between them.
     */
    private List<Bank> mlist;
    private OptionsPopupWindow mOptionsPw;
    private Button mNextStep;
    private String mProvinceName, mCityName;//省和市
    private Button verification_code1;
    private EditText ed_identifying_code1;
    /**
     * cardId and mPhone are set only by a code request, CodeName only by a bank pick, and provId
     * and areaId only by a picker choice; until then they stay null and nextStep passes them as
     * they are.
     */
    private String mPhone;
    private String cardId;
    private String CodeName;
    private String provId;// 开户 省 码
    private String areaId;// 开户 市 码
    /**
     * Read from the intent once and forwarded unchanged as the orginSmsCode request parameter.
     */
    private String orginSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before intoView, because every find call there looks its view up
        // in it.
        super.onCreate(savedInstanceState); setContentView(R.layout.bind_card);
        intoView();
    }

    /**
     * 设置 软键盘的收起和弹起
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);//获取软键盘对象；
        // Only touches that no child view consumed reach the activity, so tapping a blank area
        // hides the keyboard; the null checks skip the hide when nothing holds focus.
        if (manager.isActive()) {
            if (getCurrentFocus() != null)
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
        }
        return super.onTouchEvent(event);
    }

    private void intoView() {
        super.titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        super.titleManager2.setTitleTxt(R.string.binding_bank_card);
        super.titleManager2.setBackground(R.color.rad_t);
        super.titleManager2.setFontBackground(R.color.f4);
        // 在BindCardActivity传来的验证码；
        orginSmsCode = (String) getIntent().getSerializableExtra("orginSmsCode");

        // 卡号视图
        mEd_Card_Number = (EditText) find(R.id.ed_Card_Number1);
        // 手机号码；
        mEd_PhoneNumber = (EditText) find(R.id.ed_PhoneNumber1);
        // 选择银行；开户行；
        XMLBank = (EditText) find(R.id.ed_pay_bank);
        // Not focusable, so a tap goes straight to onClick and opens the bank list instead of
        // starting text entry.
        XMLBank.setFocusable(false);
        XMLBank.setOnClickListener(this);
        my_button_click = (Button) super.find(R.id.my_button_click);
        mEconomize = (TextView) super.find(R.id.my_text_city);
        mMarket = (TextView) super.find(R.id.my_text_city1);
        // Both labels are disabled and only display the province and city the picker returns.
        mEconomize.setEnabled(false);
        mMarket.setEnabled(false);
        //开户行遍历；
        poPprovinces();
        buttonPopprovinecs = (Button) super.find(R.id.my_button_click1);
        buttonPopprovinecs.setOnClickListener(this);

        // 获取验证码按钮与下一步
        verification_code1 = (Button) super.find(R.id.verification_code1);
        verification_code1.setOnClickListener(this);
        super.find(R.id.next_step).setOnClickListener(this);
        //验证码
        ed_identifying_code1 = (EditText) super.find(R.id.ed_identifying_code1);
        // Clicks on this field and on the phone and card fields fall through to the default branch
        // of onClick and do nothing.
        ed_identifying_code1.setOnClickListener(this);

        mEd_PhoneNumber.setOnClickListener(this);
        mEd_Card_Number.setOnClickListener(this);
    }

    private void poPprovinces() {
        // 调用开户行工具类。得到省与市的集合
        final BankAddress bankAddress = LoadingAssets.loadingBankAddressInfo(getApplicationContext());
        // 创造一个省市的集合pw
        mOptionsPw = new OptionsPopupWindow(this);
        // 将值，放到pw中
        mOptionsPw.setPicker(bankAddress.getProvinceNameList(), bankAddress.getCityNameList(), true);
        // 设置默认选项
        mOptionsPw.setSelectOptions(0, 0);
        //选择省 市 结果
        mOptionsPw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {

                // 得到 选择的省与市直接赋值；
                mProvinceName = bankAddress.getProvinceNameList().get(option1);
                mCityName = bankAddress.getCityNameList().get(option1).get(option2);

                // Indexes line up across lists: option1 picks the province in the name lists and
                // in getCity(), option2 the city inside it; for example option1 = 2, option2 = 0
                // gives the third province's first city, and provId and areaId take those two
                // codes.
                provId = bankAddress.getCity().get(option1).getCode();
                areaId = bankAddress.getCity().get(option1).getCity().get(option2).getCode();

                // 设置为 经济；
                mEconomize.setText(mProvinceName);
                mMarket.setText(mCityName);
            }
        });
        // 下一步按钮的点击；
        mNextStep = (Button) super.find(R.id.next_step);
        mNextStep.setOnClickListener(this);
    }

    // 读取开户行银行列表
    private void xml() throws IOException, ParserConfigurationException, SAXException {
        // 打开开户行银行名，的xml，
        InputStream inputStream = getAssets().open("bank.xml");
        // The asset is opened and parsed on every tap of the bank field, right before the popup is
        // built, so mlist reflects bank.xml at that moment.
        mlist = ParserBySAX.readXML(inputStream);

    }

    // 先获取焦点 再弹出pup__焦点
    private void viewFocus(View view) {
        // Lets the tapped view take focus from a touch and then requests it, pulling focus away
        // from the text fields while the picker is open.
        view.setFocusable(false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    // 弹出菜单，附带刷新功能；
    private void upListView() {
        // Rows are built in mlist order, so a clicked position names the same Bank in mlist; id
        // and codename go into each row, but only name is bound to tvMsg.
        List<HashMap<String, Object>> mHashMapList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < mlist.size(); i++) {
            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
            mHashMap.put("id", mlist.get(i).getId());
            mHashMap.put("name", mlist.get(i).getBankName());
            mHashMap.put("codename", mlist.get(i).getCodeName());
            mHashMapList.add(mHashMap);
        }
        // 适配器
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, mHashMapList, R.layout.list_item, new String[]{"name"},
                new int[]{R.id.tvMsg});
        // mListView must already hold the list from the inflated popup layout, which bankPopUp
        // assigns before calling this method.
        mListView.setAdapter(mSimpleAdapter);
        // 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shown bank name is for the user; CodeName is what nextStep later sends as
                // bankId. Dismissing here also runs the dismiss listener that restores window
                // alpha.
                XMLBank.setText(mlist.get(position).getBankName());
                CodeName = mlist.get(position).getCodeName();
                mDatePop.dismiss();
            }
        });
    }

    /**
     * 弹出开户行
     */
    private void bankPopUp() {
        //隐藏软键盘。
        hideKeyBoard();
        // 设置显示pop的界面：
        View listView = LayoutInflater.from(this).inflate(R.layout.layout_provinces, null);
        mDatePop = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDatePop.setOutsideTouchable(true);
        // With focusable and outside touch both on, the popup takes the input and a tap outside it
        // closes it.
        mDatePop.setFocusable(true);
        // 设置pop的颜色背景；
        ColorDrawable cd = new ColorDrawable();
        // The popup gets a background; outside-touch dismissal relies on one being set.
        mDatePop.setBackgroundDrawable(cd);
        // 设置窗口背景
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // The activity window is dimmed to 0.8 while the popup is open; every dismissal path runs
        // onDismiss, which puts alpha back to 1.
        params.alpha = 0.8f;
        window.setAttributes(params);
        mDatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        mDatePop.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Taken from the inflated layout here, because upListView fills mListView and would
        // otherwise work on the previous popup's list.
        mListView = (ListView) listView.findViewById(R.id.list_item1);
        mDatePop.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        //将值传进去；刷新界面数据；
        upListView();
    }

    /**
     * 设置点击事件
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击选择开户行；
            case R.id.ed_pay_bank:
                try {
                    // Parse failures are only printed, and bankPopUp runs either way.
                    xml();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                bankPopUp();
                break;
            // 下一步，绑卡；
            case R.id.next_step:
                // Only the typed code is checked here; the other arguments are whatever the
                // earlier taps stored.
                if (!TextUtils.isEmpty(ed_identifying_code1.getText())) {
                    String smsCode = ed_identifying_code1.getText().toString().trim();
                    nextStep(this, mPhone, cardId, CodeName, provId, areaId, orginSmsCode, smsCode);
                } else {
                    T.show(this, "请输入验证码", 3);
                }
                break;
            // 选择省 与市的；
            case R.id.my_button_click1:
                hideKeyBoard();
                // The picker drops below the province label, and viewFocus then moves focus onto
                // the tapped button.
                mOptionsPw.showAsDropDown(mEconomize, Gravity.BOTTOM, 0, 0);
                viewFocus(v);
                break;
            // 发送验证码的按钮；
            case R.id.verification_code1:
                // The card number is checked before the phone, so with both empty only the
                // card-number message shows.
                if (!TextUtils.isEmpty(mEd_Card_Number.getText())) {
                    if (!TextUtils.isEmpty(mEd_PhoneNumber.getText())) {
                        cardId = mEd_Card_Number.getText().toString().trim();// 卡号。
                        mPhone = mEd_PhoneNumber.getText().toString().trim();// 手机号。
                        // These stored values are what nextStep submits, so edits to the fields
                        // after this tap are not sent unless a code is requested again.
                        getVerifications(this, cardId, mPhone);
                    } else {
                        T.show(this, "请输入手机号", 3);
                    }
                } else {
                    T.show(this, "请输入银行卡号", 3);
                }
                break;
            default:
                break;
        }
    }


    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is inactive it calls toggleSoftInput; otherwise hintKbTwo hides
        // the keyboard from the focused view's window.
        if (!imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            hintKbTwo();
        }
    }

    // 隐藏键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides nothing when no view has focus or the focused view has no window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //输入前
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //输入中
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    //输入后
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 绑卡界面二；卡号、验证码。
     */
    public void getVerifications(final Activity context, String mAccount, String mPhone) {
        // The listener runs only when BindCardManager calls back; the button stays as it was until
        // then.
        BindCardManager.identiFyingCode(context, mAccount, mPhone, new BindCardManager.BIindCardBankListener() {

            @Override
            public void callBack() {
                if (verification_code1 != null) {
                    verification_code1.setEnabled(false);
                    // Reset to 60 before the countdown starts, so the first tick shows 59 even if
                    // an earlier countdown left time lower.
                    time = 60;
                    Countdown(context);
                }
            }
        });
    }

    //倒计时
    public void Countdown(final Activity context) {
        // First tick after 1 s, then every 1 s. Starting from 60 the label reads 59 … 0, and about
        // 60 s later the button is re-enabled and time reset to 60.
        // A countdown still running from an earlier reply stops first, so one timer counts time down.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // time is decremented on the Timer thread and read by the posted runnable on the
                // UI thread.
                time--;
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        verification_code1.setEnabled(false);
                        verification_code1.setText(rs.getString(R.string.retry_get_verification) + "(" + time + rs.getString(R.string.s) + ")");
                        verification_code1.setTextSize(12);
                        if (time == 0) {
                            if (verification_code1 != null) {
                                verification_code1.setEnabled(true);
                                verification_code1.setText(rs.getString(R.string.get_verification_code_btn));
                                verification_code1.setTextSize(15);
                                verification_code1.setBackgroundResource(R.color.f_orange);
                            }
                            timer.cancel();
                            time = 60;
                        }
                    }
                });
                // Cancelling here as well stops further ticks on the Timer thread before the
                // posted runnable has run and put time back to 60.
                if (time == 0) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * 发送 卡号、验证码
     */

    public void nextStep(Context mContext, String mobile, String cardId, String bankCode, String provId, String areaId, String orginSmsCode, String smsCode) {
        Map<String, String> map = null;

        map = new HashMap<String, String>();
        // OPT and deviceType are fixed strings for this request; userId comes from the application
        // instance.
        map.put("OPT", "704");
        map.put("userId", BaseApplication.getInstance().getUserId_2());// userId
        map.put("deviceType", "2");// deviceType

        map.put("mobile", mobile);
        map.put("cardId", cardId);
        map.put("bankId", bankCode);//  bankId
        map.put("provId", provId);
        map.put("areaId", areaId);
        // Both codes go in one request: the one entered on BindCardActivity and the one typed on
        // this screen.
        map.put("orginSmsCode", orginSmsCode);// 上一个界面传来的验证码
        map.put("smsCode", smsCode);//ed_identifying_code1

        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The screen closes once the card is bound; a refusal shows the server's message
                // and the screen stays open for another attempt.
                if (obj != null && obj.optInt("code") == 1) {
                    // Uses the activity's inherited context field, not the mContext parameter, to
                    // close the screen.
                    context.finish();
                } else if (obj != null) {
                    T.showToast(context, obj.optString("msg"));
                }
            }

        }, null);
    }
}
