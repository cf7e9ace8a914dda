/*
 * Shows the signed-in user's security status and sends each row tap to the matching setup screen.
 * Every onResume sends an OPT 261 request, whose reply is parsed into securityInfo and drawn by
 * updateView. updateView also sets the account field, which onClick uses to decide whether the
 * certification, email and bank-card rows may be used. The open-account row can send a second
 * request (OPT 703) that opens the returned html in WebViewActivity for an unactivated account.
 * Taps that arrive before the first reply find securityInfo and account still null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 安全中心
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last parsed reply to the OPT 261 request; null until the first reply arrives, then replaced
     * on every resume.
     */
    private SecurityInfo securityInfo;
    /**
     * Payment account shown on screen, set only when an account exists and is activated; null
     * otherwise, which makes onClick refuse the certification, email and bank-card rows.
     */
    private String account;

    /**
     * 加载
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_security_center);

        setupView();
    }

    /**
     * 加载更新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the rows after the user comes back from a screen
        // opened here, such as opening an account or binding an email.
        loadingSecurityInfo();
    }

    /**
     * 加载控件
     */
    private void setupView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.security_center);
        // The close action on the right of the title bar finishes this activity.
        titleManager2.setRightLayout(R.string.close,
                -1, new TitleManager2.RightLayoutListener() {
                    @Override
                    public void rightOnListener() {
                        finish();
                    }
                });

        // All five rows route to onClick, which tells them apart by view id.
        find(R.id.open_account_layout).setOnClickListener(this);
        find(R.id.certification_layout).setOnClickListener(this);
        find(R.id.email_layout).setOnClickListener(this);
        find(R.id.binding_bank_card_layout).setOnClickListener(this);
        find(R.id.modify_login_pwd_layout).setOnClickListener(this);
    }


    /**
     * 加载网络数据
     */
    private void loadingSecurityInfo() {
        LoginManager.isLogin(this);

        Map<String, String> params = new HashMap<String, String>();
        // The request carries the user id and OPT 261; FastJsonUtils maps the reply's JSON onto
        // SecurityInfo.
        params.put("userId", app.getUserId_2());
        params.put("OPT", "261");
        NetWorkUtil.volleyHttpGet(this, params,
                new NetWorkUtil.ResponseCallBack() {

                    @Override
                    public void response(JSONObject obj) {
                        // Each reply replaces the stored info, and both branches of the following
                        // test call updateView, so every reply redraws all rows.
                        securityInfo = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);

                        //判断是否开通第三方账号(true/false)
                        //获取第三方账号
                        if (!securityInfo.isActivited() && StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
                            updateView();
                        } else {
                            updateView();
                        }

                    }

                }, null);
    }

    /**
     * Requests the activation page (OPT 703, deviceType 2) for an existing but unactivated payment
     * account; onClick calls it only after checking that securityInfo is non-null. On a reply with
     * code 1, and only while the stored info still has a payment account, the returned html opens
     * in WebViewActivity under the electronic title with request code 102.
     */
    private void loadingSecurityInfofalse() {
        LoginManager.isLogin(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", BaseApplication.getInstance().getUserId_2());
        params.put("OPT", "703");
        params.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, params,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        if (!StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
                            if (obj.optInt("code") == 1) {
                                Map<String, Object> param = new HashMap<String, Object>();
                                String html = obj.optString("html");
                                param.put("title", R.string.electronic);
                                param.put("html", html);
                                UiManager.switcher(context, param, WebViewActivity.class,
                                        102);
                            }
                        }

                    }

                }, null);

    }

    /**
     * 更新界面
     */
    private void updateView() {
        // There are three cases: no payment account, an account that is not activated, and an
        // activated account. Only the last stores the account in the field, which lets onClick
        // open the certification, email and bank-card rows. The first two cases differ only in the
        // placeholder on the account row (no_open_account versus no).
        String account = securityInfo.getPaymentAccount();
        boolean isBounded = securityInfo.isActivited();
        // Only a missing or zero-length account passes this test, because a whitespace-only
        // account has length above zero and falls through to the checks below.
        if (StringUtils.isEmpty(account)) {
            this.account = null;
            String realityName = securityInfo.getRealityName();
            String mobile = securityInfo.getMobile();
            String email = securityInfo.getEmail();
            String card = securityInfo.getCard();

            // The field was just set to null, so this always shows the no_open_account placeholder
            // and the arrow below is always visible.
            setText(R.id.open_account_txt,
                    !StringUtils.isEmpty(this.account) ? this.account : rs.getString(R.string.no_open_account));
            setText(
                    R.id.reality_name_txt,
                    !StringUtils.isEmpty(realityName) ? realityName : rs
                            .getString(R.string.no_authenticated)
            );
            setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
            setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
            // A non-empty card value is shown as a count with the 张 suffix, so "2" becomes "2张";
            // no card arrow is toggled here.
            setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));

            // Each arrow is visible only while its value is empty.
            find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(this.account) ? View.GONE : View.VISIBLE);
            find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
            find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
            find(R.id.email_arrow).setVisibility(StringUtils.isEmpty(email) ? View.VISIBLE : View.GONE);
        } else if (!isBounded) {
            this.account = null;
            String realityName = securityInfo.getRealityName();
            String mobile = securityInfo.getMobile();
            String email = securityInfo.getEmail();
            String card = securityInfo.getCard();

            // The account exists but is not activated, so the field stays null and the account row
            // shows the no placeholder instead.
            setText(R.id.open_account_txt,
                    !StringUtils.isEmpty(this.account) ? this.account : rs.getString(R.string.no));
            setText(
                    R.id.reality_name_txt,
                    !StringUtils.isEmpty(realityName) ? realityName : rs
                            .getString(R.string.no_authenticated)
            );
            setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
            setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
            setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));

            find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(this.account) ? View.GONE : View.VISIBLE);
            find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
            find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
            find(R.id.email_arrow).setVisibility(StringUtils.isEmpty(email) ? View.VISIBLE : View.GONE);
        } else {
            // Only this branch keeps the account, so the account row shows it and its arrow is
            // hidden.
            this.account = securityInfo.getPaymentAccount();
            String realityName = securityInfo.getRealityName();
            String mobile = securityInfo.getMobile();
            String email = securityInfo.getEmail();
            String card = securityInfo.getCard();

            setText(R.id.open_account_txt,
                    !StringUtils.isEmpty(this.account) ? this.account : rs.getString(R.string.no_open_account));
            setText(
                    R.id.reality_name_txt,
                    !StringUtils.isEmpty(realityName) ? realityName : rs
                            .getString(R.string.no_authenticated)
            );
            setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
            setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
            setText(R.id.card_txt, !StringUtils.isEmpty(card) ? card + "张" : rs.getString(R.string.no_bound));

            find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(this.account) ? View.GONE : View.VISIBLE);
            find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
            find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
            find(R.id.email_arrow).setVisibility(StringUtils.isEmpty(email) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_account_layout:
                // With no payment account the user opens one. With an account that is not yet
                // activated the activation page is requested. An activated account makes the row
                // do nothing, and so does a tap before the first reply.
                if (securityInfo == null) {
                    return;
                } else if (StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
                    UiManager.switcher(this, OpenAccountActivity.class);
                    return;
                } else if (!securityInfo.isActivited() && this.account == null) {
                    loadingSecurityInfofalse();
                    return;
                } else {
                    return;
                }

            // Certification needs an activated account. Once a real name is on file the tap does
            // nothing; otherwise WebDataManager opens the payment-account flow.
            case R.id.certification_layout:
                if (this.account != null) {
                    if (!StringUtils.isEmpty(securityInfo.getRealityName())) {
                        return;
                    }
                    WebDataManager.openPaymentAccount(this);
                } else {
                    T.show(this, "请先激活", 3);
                }

                break;

            // Email binding follows the same rule: an activated account is required, and an email
            // already on file makes the tap do nothing.
            case R.id.email_layout:
                if (this.account != null) {
                    if (!StringUtils.isEmpty(securityInfo.getEmail())) {
                        return;
                    }
                    UiManager.switcher(this, BindingEmailActivity.class);
                } else {
                    T.show(this, "请先激活", 3);
                }
                break;

            // Bank cards need an activated account, but BankCardActivity opens even when cards are
            // already bound.
            case R.id.binding_bank_card_layout:
                if (this.account != null) {
                    UiManager.switcher(this, BankCardActivity.class);
                } else {
                    T.show(this, "请先激活", 3);
                }
                break;

            // Changing the login password is the only row without an account check.
            case R.id.modify_login_pwd_layout:
                UiManager.switcher(this, ModifyPwdActivity.class);
                break;
        }
    }
}
