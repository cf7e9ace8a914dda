/*
 * Collects the details needed to open a custody account and bind a bank card, then hands them to
 * OpenAccountManager. The province and city come from an OptionsPopupWindow filled by
 * LoadingAssets, and the bank comes from a popup list parsed from the bank.xml asset; these
 * choices are kept in the fields provId, areaId and CodeName. Every click first re-reads all text
 * fields into string fields through GetTextData, so the verification request and the next-step
 * request use the values on screen at the moment of the click. A verification request that calls
 * back starts a 60-second countdown on the code button. Results from later screens are handled in
 * onActivityResult.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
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
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.Bank;
import com.dalbelix.sp2p.entites.BankAddress;
import com.dalbelix.sp2p.entites.LoadingAssets;
import com.dalbelix.sp2p.entites.ParserBySAX;
import com.dalbelix.sp2p.manager.OpenAccountManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/***
 * 点击开户的界面
 *
 */
public class OpenAccountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private Button my_button_click;//城市
    private TextView mMarket, mEconomize;
    private OptionsPopupWindow mOptionsPw;
    private Button mNextStep;
    private EditText
            ID_number,//身份证
            ed_account_name,//存管用户名
            ed_username,//真实姓名
            ed_Card_Number,//卡号
            ed_PhoneNumber,//手机
            ed_identifying_code,//验证码
            XMLBank;          //银行名称

    /**
     * Snapshot of the form fields taken by GetTextData at the start of each onClick. After the
     * first click none of these is null, though each may be an empty string.
     */
    private String hfName, realName, mobile, cardId;//绑卡请求参数
    private ListView mListView;
    private PopupWindow mDatePop;
    private List<Bank> mlist;
    /**
     * provId and areaId are set only by the province/city picker, so they stay null until a choice
     * is made and are passed as they are to OpenAccountManager.NextSep.
     */
    private String provId;//省
    private String areaId;//市

    private String mProvinceName;
    private String mCityName;
    /**
     * Set when a row of the bank popup is picked; null until then.
     */
    private String CodeName;//银行代码
    /**
     * Holds the "register" intent extra; when it equals "register", closing or going back goes
     * through setUnlock instead of simply finishing.
     */
    private String type;//判断是否来自注册
    /**
     * crad and phone hold the same values as cardId and mobile; they feed only the
     * verification-code request.
     */
    private String phone, crad;//点击验证码-参数
    private String idNumber, smsCode;//下一步-参数


    private Button mVerificationCode;//验证码点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        upView();
    }


    /*
     * 输入法隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view consumed, so tapping empty
        // space hides the soft keyboard of whichever view has focus.
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    private void upView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        type = getIntent().getStringExtra("register");
        my_button_click = (Button) find(R.id.my_button_click);
        find(R.id.close_txt).setOnClickListener(this);

        mEconomize = (TextView) find(R.id.my_text_city);
        mMarket = (TextView) find(R.id.my_text_city1);
        XMLBank = (EditText) find(R.id.ed_pay_bank);
        // The bank field is not focusable, so a tap never opens the keyboard and instead reaches
        // onClick, which opens the bank list.
        XMLBank.setFocusable(false);
        XMLBank.setOnClickListener(this);
        // The province and city labels only display the choice; the picker is opened through
        // my_button_click.
        mEconomize.setEnabled(false);
        mMarket.setEnabled(false);
        my_button_click.setOnClickListener(this);

        // Both name lists and getCity() are indexed the same way below: the picker returns a
        // province index and a city index within that province.
        final BankAddress bankAddress = LoadingAssets.loadingBankAddressInfo(context);
        mOptionsPw = new OptionsPopupWindow(context);
        mOptionsPw.setPicker(bankAddress.getProvinceNameList(), bankAddress.getCityNameList(), true);
        mOptionsPw.setSelectOptions(0, 0);
        mOptionsPw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int economize, int market, int distinguish) {
                //地区返回
                mProvinceName = bankAddress.getProvinceNameList().get(economize);
                // Example: economize 2 and market 0 pick the first city of the third province, and
                // the code from getCity().get(2).getCity().get(0) becomes areaId.
                mCityName = bankAddress.getCityNameList().get(economize).get(market);
                provId = bankAddress.getCity().get(economize).getCode();
                areaId = bankAddress.getCity().get(economize).getCity().get(market).getCode();
                mEconomize.setText(mProvinceName);
                mMarket.setText(mCityName);
            }
        });
        mNextStep = (Button) find(R.id.next_step);
        mNextStep.setOnClickListener(this);
        find(R.id.verification_code).setOnClickListener(this);
    }

    //解析XML,读取银行item数据
    private void xml() throws IOException, ParserConfigurationException, SAXException {
        // Runs on every tap of the bank field and replaces mlist with a freshly parsed list from
        // ParserBySAX.
        InputStream inputStream = getAssets().open("bank.xml");
        //加载xml的工具类,获取Banke类集合
        mlist = ParserBySAX.readXML(inputStream);
    }

    private void viewFocus(View view) {
        // setFocusableInTouchMode(true) makes the view focusable again after the first call, so
        // the requests that follow pull focus onto the clicked button and away from any edit
        // field.
        view.setFocusable(false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    //一级银行选择框，添加数据
    private void upListView() {
        // Builds one map per Bank in mlist order, so a clicked row position indexes mlist
        // directly; only "name" is bound to the tvMsg text of each row.
        List<HashMap<String, Object>> datalist = new ArrayList<HashMap<String, Object>>();
        for (Bank b : mlist) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", b.getId());//id
            map.put("name", b.getBankName());//银行名字
            map.put("codename", b.getCodeName());//银行代码
            datalist.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, datalist,
                R.layout.list_item, new String[]{"name"},
                new int[]{R.id.tvMsg});

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Shows the bank name in the form and keeps its code for the next-step request,
                // then closes the popup; the dismiss listener restores the window alpha.
                XMLBank.setText(mlist.get(position).getBankName());
                CodeName = mlist.get(position).getCodeName();
                mDatePop.dismiss();
            }

        });
    }

    //银行listView弹窗
    private void BankPopUp() {
        hideKeyBoard();
        View popView = LayoutInflater.from(context).inflate(
                R.layout.layout_provinces, null);//自定义布局
        // 初始化PopupWindow
        mDatePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDatePop.setOutsideTouchable(true);//点击外部消失
        mDatePop.setFocusable(true);//点击键盘返回键PoPupWindow消失
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        mDatePop.setBackgroundDrawable(new ColorDrawable());
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Dims the activity window while the bank list is shown; the dismiss listener below sets
        // alpha back to 1.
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
        // mListView must be assigned here, before upListView sets its adapter and click listener.
        mListView = ((ListView) popView.findViewById(R.id.list_item1));
        mDatePop.showAtLocation(window.getDecorView(), Gravity.BOTTOM,
                0, 0);

        upListView();
    }


    private void GetTextData() {
        //设置输入框-监听文字
        ed_account_name = (EditText) find(R.id.ed_account_name);//存管账号
        ed_username = (EditText) find(R.id.ed_username);//用户名
        ed_username.addTextChangedListener(this);
        ID_number = (EditText) find(R.id.ID_number);//身份证
        ID_number.addTextChangedListener(this);
        ed_Card_Number = (EditText) find(R.id.ed_Card_Number);//卡号
        ed_Card_Number.addTextChangedListener(this);
        XMLBank.addTextChangedListener(this);//开户行
        ed_PhoneNumber = (EditText) find(R.id.ed_PhoneNumber);//手机
        ed_PhoneNumber.addTextChangedListener(this);
        ed_identifying_code = (EditText) find(R.id.ed_identifying_code);//验证码
        ed_identifying_code.addTextChangedListener(this);
        mVerificationCode = (Button) find(R.id.verification_code);
        mVerificationCode.setOnClickListener(this);
        //string获取文字
        hfName = ed_account_name.getText().toString().trim();
        realName = ed_username.getText().toString().trim();
        idNumber = ID_number.getText().toString().trim();
        mobile = ed_PhoneNumber.getText().toString().trim();
        cardId = ed_Card_Number.getText().toString().trim();
        smsCode = ed_identifying_code.getText().toString().trim();
        crad = ed_Card_Number.getText().toString().trim();
        phone = ed_PhoneNumber.getText().toString().trim();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Refreshes the string snapshots before any branch reads them.
        GetTextData();
        switch (v.getId()) {
            //关闭
            case R.id.close_txt:
                // When the screen came from registration, the close button goes through setUnlock.
                // With another non-empty type the click only breaks out of the switch. With no
                // type the activity just finishes.
                if (!StringUtils.isEmpty(type)) {
                    if (type.equals("register")) {
                        setUnlock();
                    }//返回主页面并执行手势密码锁屏
                    break;

                } else {
                    finish();
                    break;
                }

            //选择银行
            case R.id.ed_pay_bank:
                // Parse errors are only printed; BankPopUp runs afterwards with whatever mlist
                // holds.
                try {
                    xml();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
                BankPopUp();
                break;
            //选择省份
            case R.id.my_button_click:
                // Anchors the picker under the province label, offset 50 pixels left and up.
                mOptionsPw.showAsDropDown(mEconomize, Gravity.BOTTOM, -50, -50);//弹窗定位
                viewFocus(v);
                break;
            //验证码
            case R.id.verification_code:
                // Sends the card number and phone read by GetTextData.
                getVerifications(this, crad, phone);
                break;
            //下一步
            case R.id.next_step:
                String string = ID_number.getText().toString();//身份证
                // Accepts six digits, an optional century of 18, 19 or 20, a two-digit year, month
                // and day, three digits and an optional check character. Example:
                // "12345619900101123X" splits as 123456, 19, 90, 01, 01, 123, X and matches. A
                // 15-digit value with no century and no check character also matches.
                String reg = "^(\\d{6})(18|19|20)?(\\d{2})([01]\\d)([0123]\\d)(\\d{3})(\\d|X|x)?$";
                Pattern pattern = Pattern.compile(reg);//编译规则
                Matcher matcher = pattern.matcher(string);//传入要匹配的字符串
                boolean b = matcher.matches();
                // An invalid number shows a toast and stops. Otherwise the snapshot values, the
                // bank code and the region codes go to NextSep, and any of the last three is null
                // if it was never picked.
                if (!b) {
                    T.show(getApplicationContext(), "身份证格式不正确", 3);
                    break;
                } else {
                    OpenAccountManager.NextSep(this, hfName, realName, idNumber, mobile, cardId, CodeName, provId, areaId, smsCode);
                }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * If the input method is not active, the soft input is toggled; otherwise hintKbTwo hides it
     * from the focused view's window.
     */
    private void hideKeyBoard() {
        // 先隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            hintKbTwo();
        }
    }

    private void hintKbTwo() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focus and its window token are checked, because hideSoftInputFromWindow needs a
        // token from an attached view.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Passes the card number and phone to OpenAccountManager.OpenAnAccount. When it calls back,
     * the code button is disabled and a 60-second countdown begins.
     */
    public void getVerifications(final Activity context, String cardId, String mEditTextNum) {
        OpenAccountManager.OpenAnAccount(context, cardId, mEditTextNum,
                new OpenAccountManager.GetVerficationCodeListener() {
                    @Override
                    public void callBack() {
                        if (mVerificationCode != null) {
                            mVerificationCode.setEnabled(false);
                            time = 60;
                            Countdown(context);
                        }
                    }
                });
    }

    public void Countdown(final Activity context) {
        // A countdown still running from an earlier reply stops first, so one timer counts time down.
        if (timer != null) {
            timer.cancel();
        }
        // Counts down once per second after a one-second delay. time is decremented on the timer
        // thread, and the button is updated on the UI thread through runOnUiThread. Starting from
        // 60, the label shows 59 after the first second and reaches 0 after 60 ticks.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                time--;
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(rs.getString(R.string.retry_get_verification) + "(" + time
                                + rs.getString(R.string.s) + ")");
                        mVerificationCode.setTextSize(12);
                        // At zero the button is enabled again with its normal label and size. The
                        // timer is then cancelled and time is reset to 60 for the next request.
                        if (time == 0) {
                            if (mVerificationCode != null) {
                                mVerificationCode.setEnabled(true);
                                mVerificationCode.setText(rs.getString(R.string.get_verification_code_btn));
                                mVerificationCode.setTextSize(15);
                            }
                            timer.cancel();
                            time = 60;
                        }
                    }
                });
                // The timer thread also cancels at zero, so no further tick is scheduled even
                // before the UI runnable executes.
                if (time == 0) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with resultCode 1 and non-null data are handled.
        if (data != null && resultCode == 1) {
            switch (requestCode) {
                // Request 102 marks a completed account opening. It shows ResultDetailsActivity
                // with type "openAccount", reports result 1, posts a BusUser event and closes this
                // screen.
                case 102:
                    //绑卡/开户成功后
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "openAccount");
                    UiManager.switcher(context, map, ResultDetailsActivity.class);
                    setResult(1);
                    EventBus.getDefault().post(new BusUser());
                    context.finish();
                    break;
                case 104:
                    T.showToast(context, "绑卡成功");
                    break;
                // Any other request code is treated as a recharge result and follows the same
                // steps with type "recharge".
                default:
                    Map<String, Object> rechargeExtras = new HashMap<String, Object>();
                    rechargeExtras.put("type", "recharge");
                    UiManager.switcher(this, rechargeExtras, ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusUser());
                    setResult(1);
                    context.finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; when the screen came from registration,
        // setUnlock still opens the next screen.
        super.onBackPressed();
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("register")) {
                setUnlock();
            }//返回主页面并执行手势密码锁屏
        }
    }

    /**
     * 手势密码
     */
    private void setUnlock() {
        // Without a saved gesture pattern the user is sent to create one; otherwise the main
        // screen opens on MainActivity.TAB_INDEX. In both cases a BusUser event is posted and this
        // activity finishes.
        if (!app.getLockPatternUtils().savedPatternExists()) {
            UiManager.switcher(context, CreateGesturePasswordActivity.class);
        } else {
            MainActivity.startMainWithTab(context,
                    MainActivity.TAB_INDEX);
        }
        EventBus.getDefault().post(new BusUser());

        context.finish();
    }
}
