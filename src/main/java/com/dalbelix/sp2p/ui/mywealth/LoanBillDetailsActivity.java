/*
 * Shows one bill of a loan under repayment and lets the borrower repay it. onCreate loads the bill
 * with OPT 238, and the callback stores it in info and calls updateView, which fills the fields
 * and sets the repay button. Pressing the button sends OPT 235. The server either returns an html
 * page, opened in a web view with request 0, or settles the bill at once. Both outcomes end in
 * reloading the bill and posting BusUser and BusRepay.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.LoanBillDetailsInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 还款中的借款详情
 * 
 */
public class LoanBillDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mRepaymentBtn;
	/**
	 * Null until the first response arrives; repayment reads its bill id sign, so it relies on a
	 * bill having been loaded.
	 */
	private LoanBillDetailsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_loan_bill_details);
		setupView();
		loadingData();
	}

	private void setupView() {
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.loan_bill_the_details);
		mRepaymentBtn = (Button) find(R.id.repayment_btn);
		mRepaymentBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadingData() {
		String billIdSign = (String) getIntent().getSerializableExtra(
				"billIdSign");
		String bidId = (String) getIntent().getSerializableExtra("bidId");
		// Only billIdSign is checked; bidId is sent just as it was found in the intent.
		if (!StringUtils.isEmpty(billIdSign)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "238");
			map.put("userId", app.getUserId_2());
			map.put("billIdSign", billIdSign);
			map.put("bidId", bidId);
			NetWorkUtil
					.volleyHttpGet(this, map,
							new NetWorkUtil.ResponseCallBack() {
								@Override
								public void response(JSONObject obj) {
									JSONObject jsonObject = obj.optJSONObject("billInfo");
									if (jsonObject != null) {
										info = FastJsonUtils.getBean(jsonObject
												.toString(),LoanBillDetailsInfo.class);
										// The total period count comes from the outer response
										// object and is set on the parsed bill before display.
										info.setTotalPeriod(obj
												.optInt("totalPeriod"));
										updateView();
									}
								}
							}, null);
		}
	}

	private void updateView() {
		// Statuses 0 and 1 count as unpaid: they show 未还 and enable the repay button. Any other
		// status shows 已还 and disables it.
		if (info != null) {
			setText(R.id.bill_number_txt, info.getBillNo());
			setText(R.id.number_periods_txt, info.getPeriod() + "/"
					+ info.getTotalPeriod());
			// 本息
			String amount = StringUtils.setAmount(info.getRepaymentCorpus()
					+ info.getRepaymentInterest());
			setText(R.id.payment_amount_txt, amount);
			// 本金
			setText(R.id.principal_txt,
					StringUtils.setAmount(info.getRepaymentCorpus()));

			// 管理费
			setText(R.id.counter_fee_txt,
					StringUtils.setAmount(info.getRepaymentInterest()));

			// 到期日期
			if (info.getRepaymentTime() != 0) {
				// A time of 0 is skipped, so the field keeps what the layout shows; the real
				// repayment date below follows the same rule.
				setText(R.id.expire_date_txt,
						TimeUtils.getTime(info.getRepaymentTime()));
			}
			// 还款日期
			if (info.getRealRepaymentTime() != 0) {
				setText(R.id.payment_date_txt,
						TimeUtils.getTime(info.getRealRepaymentTime()));
			}
			// 借款状态
			setText(
					R.id.status_txt,
					info.getStatus() == 0 || info.getStatus() == 1 ? "未还"
							: "已还");
			// 还款按钮状态
			mRepaymentBtn
					.setEnabled(info.getStatus() == 0 || info.getStatus() == 1 ? true
							: false);
		}
	}

	/**
	 * Asks the server to repay the bill in info, sending deviceType 2 with the request.
	 */
	private void repayment() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceType", "2");
		map.put("OPT", "235");
		map.put("userId", app.getUserId_2());
		map.put("billIdSign", info.getBillIdSign());
		NetWorkUtil
				.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						// A non-empty html means the repayment continues in a web page opened with
						// request 0, whose result onActivityResult handles. An empty html means
						// the server settled it directly, so the bill is reloaded, the events are
						// posted and the server's msg is shown.
						if (!StringUtils.isEmpty(obj.optString("html"))) {
							Map<String, Object> mp = new HashMap<String, Object>();
							mp.put("title", R.string.repayment);
							mp.put("html", obj.optString("html"));
							UiManager.switcher(context, mp,
									WebViewActivity.class, 0);
						} else {
							loadingData();
							EventBus.getDefault().post(new BusUser());
							EventBus.getDefault().post(new BusRepay());
							T.showToast(context, obj.optString("msg"));
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repayment_btn:
			repayment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 for request 0 from the repayment page is treated as a completed repayment.
		if (requestCode == 0 && resultCode == 1) {
			loadingData();
			T.showToast(context, "还款成功");
			EventBus.getDefault().post(new BusUser());
			EventBus.getDefault().post(new BusRepay());
		}
	}
}
