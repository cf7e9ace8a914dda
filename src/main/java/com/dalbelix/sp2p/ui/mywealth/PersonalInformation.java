/*
 * Shows the user's security profile (real name, mobile, email, bank card, payment account) and
 * sends taps to the screens that fill in or change each item. onResume requests the profile every
 * time the screen appears and stores the parsed SecurityInfo in securityInfo. updateView then sets
 * the texts and arrow icons from it and derives account and isisActivited, which onClick reads
 * afterwards. When a payment account exists but is not activated, tapping the open-account row
 * requests an activation page and opens it in a web view.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalInformation extends BaseActivity implements View.OnClickListener{

	/**
	 * Null until the first profile reply arrives; the open-account tap checks for this, the other
	 * taps do not.
	 */
	private SecurityInfo securityInfo;
	/**
	 * Holds the payment account only after updateView has taken its activated branch, and is null
	 * in every other state; onClick reads a non-null value as already activated.
	 */
	private String account;//开户
	/**
	 * Stays false until updateView runs, so email or bank-card taps made before the first reply
	 * show the "please activate" prompt.
	 */
	private boolean isisActivited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information);
		updateViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this single call loads the first view and
		// also refreshes it when the user returns from a sub-screen.
		loadingSecurityInfo();//  第二次进来更新页面
	}

	private void updateViews() {
		SystemStatusUtil.setTranslucentStatus(this,R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setFontBackground(R.color.f4);
      	titleManager2.setTitleTxt(R.string.p_personal);
      	titleManager2.setBackground(R.color.rad_t);
      	
      	
      	find(R.id.re_more).setOnClickListener(this);
		find(R.id.reset_password).setOnClickListener(this);
		find(R.id.email_layout).setOnClickListener(this);
		find(R.id.binding_bank_card_layout).setOnClickListener(this);
		find(R.id.certification_layout).setOnClickListener(this);
		find(R.id.open_account_layout).setOnClickListener(this);
	}

	//进入查询
	private void loadingSecurityInfo() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("OPT", "261");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				securityInfo = FastJsonUtils.getBean(obj.toString(), SecurityInfo.class);
				// Both branches call updateView, which itself chooses the display state from
				// securityInfo.
				if (!securityInfo.isActivited() && StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
					updateView();
				} else {
					updateView();
				}
			}
		}, null);
	}
	//点击激活 未开户
	private void loadingSecurityInfofalse() {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("OPT", "703");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// Reads securityInfo from the last profile load. Only when a payment account
				// exists and the reply's code is 1 is the returned html shown in WebViewActivity
				// under request code 102.
				if(!  StringUtils.isEmpty(securityInfo.getPaymentAccount()) ){
					int code=obj.optInt("code");
					if (code==1) {
						Map<String, Object> map = new HashMap<String, Object>();
						String html = obj.optString("html");
						map.put("title", R.string.no2);
						map.put("html", html);
						UiManager.switcher(context, map, WebViewActivity.class, 102);
					}
				}
			}
		}, null);
	}
	
	/**
	 * Picks one of three states: an account exists but is not activated, an account exists and is
	 * activated, or there is no account. Only the activated state masks the card number and shows
	 * the account; the other two show the raw card number and placeholders.
	 */
	private void updateView() {
		String paymentAccount = securityInfo.getPaymentAccount();
		isisActivited = securityInfo.isActivited();
		if(!StringUtils.isEmpty(paymentAccount)){
			//已经开通时
			if (paymentAccount != null && isisActivited == false) {
				//没激活
				account = null;
				String realityName = securityInfo.getRealityName();
				String mobile = securityInfo.getMobile();
				String email = securityInfo.getEmail();
				String bankName = securityInfo.getBankName();
				String cardName = securityInfo.getCardNo();
				
				// Each empty field falls back to a placeholder string resource rather than a blank
				// label.
				setText(R.id.bank_Name,!StringUtils.isEmpty(bankName)?bankName:rs.getString(R.string.back));//银行
				setText(R.id.card_txt,!StringUtils.isEmpty(cardName)?cardName:rs.getString(R.string.back));
				setText(R.id.open_account_txt,!StringUtils.isEmpty(account)?account:rs.getString(R.string.no));
				setText(R.id.reality_name_txt,!StringUtils.isEmpty(realityName)?realityName:rs.getString(R.string.no_authenticated));
				setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
				setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));

				// account was set to null just above, so in this state the open-account arrow is
				// always visible; each other arrow is hidden once its value is present.
				find(R.id.open_account_arrow)
				.setVisibility(!StringUtils.isEmpty(account) ? View.GONE: View.VISIBLE);
				find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
				find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
				find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
			}else{
				//激活
				account = securityInfo.getPaymentAccount();
				String realityName = securityInfo.getRealityName();
				String mobile = securityInfo.getMobile();
				String email = securityInfo.getEmail();
				String bankName = securityInfo.getBankName();
				String cardName = securityInfo.getCardNo();
				
				String cardNo = cardName != null ? cardName : "";//拿到完整的卡号 分段截取
				// too short to mask: fall back to the placeholder text below
				String maskedCardNo = cardNo.length() >= 12
						? cardNo.substring(0, 4)+"********"+cardNo.substring(12, cardNo.length())
						: "";//截取卡号
				
				setText(R.id.bank_Name,!StringUtils.isEmpty(bankName)?bankName:rs.getString(R.string.back));//银行
				setText(R.id.card_txt,StringUtils.isEmpty(maskedCardNo)?rs.getString(R.string.back):maskedCardNo);
				setText(R.id.open_account_txt,!StringUtils.isEmpty(account)?account:rs.getString(R.string.no_open_account));
				setText(R.id.reality_name_txt,!StringUtils.isEmpty(realityName)?realityName:rs.getString(R.string.no_authenticated));
				setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
				setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));

				find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(account) ? View.GONE: View.VISIBLE);
				find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
				find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
				find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
				
			}	
		}else{
			//没开通时
			account = null;
			String realityName = securityInfo.getRealityName();
			String mobile = securityInfo.getMobile();
			String email = securityInfo.getEmail();
			String bankName = securityInfo.getBankName();
			String cardName = securityInfo.getCardNo();
			
			setText(R.id.bank_Name,!StringUtils.isEmpty(bankName)?bankName:rs.getString(R.string.back));//银行
			setText(R.id.card_txt,!StringUtils.isEmpty(cardName)?cardName:rs.getString(R.string.back));
			setText(R.id.open_account_txt,!StringUtils.isEmpty(account)?account:rs.getString(R.string.no_open_account));
			setText(R.id.reality_name_txt,!StringUtils.isEmpty(realityName)?realityName:rs.getString(R.string.no_authenticated));
			setText(R.id.mobile_txt, !StringUtils.isEmpty(mobile) ? mobile : rs.getString(R.string.no_bound));
			setText(R.id.email_txt, !StringUtils.isEmpty(email) ? email : rs.getString(R.string.no_bound));
			
			find(R.id.open_account_arrow).setVisibility(!StringUtils.isEmpty(account) ? View.GONE: View.VISIBLE);
			find(R.id.reality_name_arrow).setVisibility(!StringUtils.isEmpty(realityName) ? View.GONE : View.VISIBLE);
			find(R.id.mobile_arrow).setVisibility(!StringUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
			find(R.id.email_arrow).setVisibility(!StringUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password:/*重置密码*/
			UiManager.switcher(this, ModifyPwdActivity.class);
			break;
		case R.id.open_account_layout:
			//开通
			// A tap before the first reply does nothing.
			if (securityInfo == null) {
				break;
			}
			// With no payment account the tap opens account setup. Otherwise the activation
			// request is sent only when neither the server flag nor the stored account shows
			// activation, so an activated account's tap does nothing.
			if (StringUtils.isEmpty(securityInfo.getPaymentAccount())) {
	        	UiManager.switcher(this, OpenAccountActivity.class);
	        } else {
				if(securityInfo.isActivited()||account!=null){
					break;
				}
				loadingSecurityInfofalse();
	        }
			break;
		case R.id.email_layout:
			// Relies on isisActivited from the last updateView. Once activated, the binding screen
			// opens only when no email is stored, so tapping an already bound email does nothing.
			if(isisActivited==false){
				T.show(this, "请先激活", 3);
			}else{
				// Only a null payment account leads to the "please open an account" prompt here.
				if (securityInfo.getPaymentAccount() != null) {
					if (StringUtils.isEmpty(securityInfo.getEmail())) {
						UiManager.switcher(this, BindingEmailActivity.class);
					}
				}else{
					T.show(this, "请先开户", 3);
				}
			}
			
			break;
		case R.id.binding_bank_card_layout:
			if(isisActivited==false){
				T.show(this, "请先激活", 3);
			}else{
				// Unlike the email row, this row opens the bank-card screen whether or not a card
				// is already shown.
				if (securityInfo.getPaymentAccount() != null) {
					UiManager.switcher(this, BankCardActivity.class);
				}else{
					T.show(this, "请先开户", 3);
				}
			}
			
			break;
		case R.id.re_more:/*头部个人资料 参数*/
			UiManager.switcher(this, MemberInfoActivity.class);
			break;
		}
	}
}
