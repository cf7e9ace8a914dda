/*
 * Fast-payment recharge screen: it shows a masked mobile from the user's bank card, sends a
 * verification code there with a 60-second countdown on the button, and submits the amount and
 * code through MyRecharge.fastPaymentRecharge. into runs from onCreateView, requests the card
 * records and wires the views; mobile stays null until that reply sets it. time and timer are
 * shared by the timer thread and the UI runnables it posts. onTextChanged shapes the amount as the
 * user types.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.manager.MyRecharge;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FastpaymentFragment extends BaseFragment implements
		OnClickListener, TextWatcher {
	private EditText ed_money, edit_code;
	private Button recharge_btn;
	private Button but_get_code;
	private View layout;
	private String mMoney;
	private String mCode;
	protected Timer timer;
	/**
	 * Seconds left on the code button, counted down from 60.
	 */
	protected int time;
	/**
	 * Decimal places the amount field keeps.
	 */
	private int digits = 2;
	private TextView phone_tv;
	private String mobile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the view lookups in into can search inside this layout.
		layout = inflater.inflate(R.layout.fragment_fastpayment, container,
				false);
		into();
		return layout;
	}

	void into() {
		phone_tv = (TextView) find(R.id.phone_tv1,layout);
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "221");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(getContext(), map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						if (obj != null) {
							try {
								// A reply without records throws JSONException, which is
								// swallowed, leaving the prompt text as it was.
								List<BankCardInfo> banks = FastJsonUtils
										.getBeans(obj.getString("records"),
												BankCardInfo.class);
								// With no card there is no mobile to show or send a code to.
								if (banks == null || banks.isEmpty()) {
									return;
								}
								mobile = banks.get(0).getMobile();
								// An 11-digit number such as 13812345678 keeps indexes 0–2 and 7
								// onward, giving 138****5678.
								// show only the first 3 and last digits of the phone number
								String maskNumber = mobile.substring(0, 3)
										+ "****"
										+ mobile.substring(7, mobile.length());
								phone_tv.setText(Html.fromHtml(StringUtils
										.getSpecialText2("将发送验证码至 ", maskNumber,
												"的手机")));
							} catch (JSONException e) {
							}

						}

					}
				}, null);

		ed_money = (EditText) find(R.id.money, layout);
		edit_code = (EditText) find(R.id.edit_code, layout);
		but_get_code = (Button) find(R.id.but_get_code, layout);
		recharge_btn = (Button) find(R.id.recharge_btn1, layout);
		but_get_code.setOnClickListener(this);
		recharge_btn.setOnClickListener(this);
		ed_money.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_get_code:
			// Sends to mobile, which is still null if the card reply has not arrived or held no
			// card.
			getVerifications((Activity) getContext(), mobile);
			break;
		case R.id.recharge_btn1:
			// The amount is checked before the code, and each missing field gets its own toast.
			if (!TextUtils.isEmpty(ed_money.getText())) {
				mMoney = ed_money.getText().toString().trim();
				if (!TextUtils.isEmpty(edit_code.getText())) {
					mCode = edit_code.getText().toString().trim();
					MyRecharge.fastPaymentRecharge(getActivity(), mMoney,mCode,
							null);
				} else {
					com.dalbelix.sp2p.utils.T.show(getContext(), "请输入验证码", 3);
				}
			} else {
				com.dalbelix.sp2p.utils.T.show(getContext(), "请输入金额", 3);
			}
			break;

		}
	}

	public void getVerifications(final Activity context, String phone) {
		MyRecharge.getVerification(context, phone,
				new MyRecharge.GetRechargeListener() {

					@Override
					public void callBack() {
						if (but_get_code != null) {
							but_get_code.setEnabled(false);
							// The countdown starts only once MyRecharge reports the code request
							// through its callback.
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
		timer = new Timer();
		// The first tick comes after 1000 ms, then once a second: from 60, the label reads 59
		// seconds after one second, and after 60 ticks the button is enabled and orange again.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				time--;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						but_get_code.setEnabled(false);
						but_get_code.setText("重新获取验证码(" + time + "秒)");
						but_get_code.setBackgroundResource(R.color.deep_gray);
						if (time == 0) {
							if (but_get_code != null) {
								but_get_code.setEnabled(true);
								but_get_code.setText("获取验证码");
								but_get_code.setBackgroundResource(R.color.orange);
							}
							timer.cancel();
							// Restored so the next countdown also starts from 60.
							time = 60;
						}

					}
				});

				// The timer thread cancels as well, so no tick runs past zero even before the UI
				// runnable executes.
				if (time == 0) {
					timer.cancel();
				}

			}
		}, 1000, 1000);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// keep at most "digits" decimal places
		if (s.toString().contains(".")) {
			// For 12.345 the dot sits at index 2 and 6-1-2=3 exceeds 2, so the text is cut to
			// indexes 0–4, giving 12.34.
			if (s.length() - 1 - s.toString().indexOf(".") > digits) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + digits + 1);
				ed_money.setText(s);
				ed_money.setSelection(s.length());
			}
		}
		// A lone dot becomes 0. with the cursor placed after it.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			ed_money.setText(s);
			ed_money.setSelection(2);
		}

		// no leading zeros before other digits
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				ed_money.setText(s.subSequence(0, 1));
				ed_money.setSelection(1);
				return;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
