/*
 * Shows one repayment bill of an investment. When the starting intent carries an InvestDetailsInfo
 * under "investDetails", it is shown at once. Otherwise loadingData fetches it with OPT 237, and
 * the callback fills info before calling updateView, which writes each field to the layout.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投标详情
 * 
 *
 */
public class InvestBillDetailsActivity extends BaseActivity {
	/**
	 * Set either from the intent or from the network response; updateView does nothing while it is
	 * null.
	 */
	InvestDetailsInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_financial_bill_details);
		setupView();
		InvestDetailsInfo detailsInfo = (InvestDetailsInfo) getIntent()
				.getSerializableExtra("investDetails");
		if (detailsInfo != null) {
			info = detailsInfo;
			updateView();
		} else {
			loadingData();
		}
	}
 
	private void setupView() {
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.financial_the_details);
	}

	private void loadingData() {
		String billInvestId = (String) getIntent().getSerializableExtra(
				"billInvestId");
		String bidId = (String) getIntent().getSerializableExtra(
				"bidId");
		// Both ids are needed for the request; if either is missing or empty, nothing is fetched
		// and the screen keeps its layout values.
		if (!StringUtils.isEmpty(billInvestId)&&!StringUtils.isEmpty(bidId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("OPT", "237");
			map.put("billInvestId", billInvestId);
			map.put("bidId", bidId);

			NetWorkUtil
					.volleyHttpGet(this, map,
							new NetWorkUtil.ResponseCallBack() {

								@Override
								public void response(JSONObject obj) {
									JSONObject jsonObject = obj
											.optJSONObject("billInvestInfo");
									// A missing or empty billInvestInfo object leaves info as it
									// was. The total period count comes from the outer response
									// object, not from the bill itself.
									if (jsonObject != null&&jsonObject.length()>0) {
										info = FastJsonUtils.getBean(
												jsonObject.toString(),
												InvestDetailsInfo.class);
									}
									if (info != null) {
										info.setTotalPeriod(obj
												.optInt("totalPeriod"));
									}
									updateView();

								}
							}, null);
		}
	}

	private void updateView() {
		if (info != null) {
			setText(R.id.bill_invest_no_txt, info.getBillInvestNo());
			// Shown as current period over total periods, for example 3/12.
			setText(R.id.periods_txt, info.getPeriod() + "/"
					+ info.getTotalPeriod());
			// 回收本息
			String amount = StringUtils.setAmount(info.getReceiveCorpus()
					+ info.getReceiveInterest());
			setText(R.id.corpus_interest_txt, amount);
			setText(R.id.receive_corpus_txt,
					StringUtils.setAmount(info.getReceiveCorpus()));
			setText(R.id.receive_interest_txt,
					StringUtils.setAmount(info.getReceiveInterest()));

			// 借款管理费
			setText(R.id.loan_fee_txt,
					StringUtils.setAmount(info.getLoanFee()));

			// 预计到账
			double expectedArrival = info.getReceiveCorpus()
					+ info.getReceiveInterest() - info.getLoanFee();
			// The expected arrival computed above is principal plus interest less the loan fee, so
			// 1000 + 50 - 5 gives 1045 before formatting.
			setText(R.id.expected_arrival_txt,
					StringUtils.setAmount(expectedArrival));
			setText(R.id.receive_time_txt,
					TimeUtils.getTime(info.getReceiveTime()));

			// A real receive time of 0 means the money has not arrived yet, so dashes are shown
			// instead of a date.
			String realReceiveTime = info.getRealReceiveTime() == 0 ? "- - - -"
					: TimeUtils.getTime(info.getRealReceiveTime());
			setText(R.id.real_repayment_time_txt, realReceiveTime);
			setText(R.id.status_txt, info.getStatusStr());
			// The added amount is shown as its raw double with the yuan sign appended, not passed
			// through setAmount.
			setText(R.id.receive_interest_f,
					String.valueOf(info.getAddAmount())+"元");
		}
	}

}
