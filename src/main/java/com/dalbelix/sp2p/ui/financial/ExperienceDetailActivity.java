/*
 * Shows one experience bid, fetched by the id in the intent, and lets the user buy it. The amount
 * can be typed or changed in steps of 1000, and the expected profit is shown as it changes. The
 * entity loaded by sendRequest is shared state: the profit, navigation and purchase branches all
 * do nothing while it is null. The step buttons write to the input box and the text watcher reads
 * the box back into investAmt, so the box and the amount stay in step. A successful purchase opens
 * the result screen with the amount, period and profit text, then closes this screen.
 */
package com.dalbelix.sp2p.ui.financial;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceDetailActivity extends BaseActivity {
	@Bind(R.id.tvApr) TextView tvApr;
	@Bind(R.id.tvPeriod) TextView tvPeriod;
	@Bind(R.id.tvMode) TextView tvMode;
	@Bind(R.id.tvMinInvest) TextView tvMinInvest;
	@Bind(R.id.tvProfit) TextView tvProfit;
	@Bind(R.id.edtInput) EditText edtInput;
	@Bind(R.id.btnBuy) Button btnBuy;
	
	/**
	 * Null until the OPT 341 response parses; every branch that needs bid data checks it first.
	 */
	private HomeBidTransferEntity entity;
	/**
	 * Whole-number amount last read from the input box, or 0 when the box is empty.
	 */
	private int investAmt;
	@Override
	protected int getLayoutRes() {
		return R.layout.act_experience_detail;
	}
	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		edtInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Integer.valueOf throws NumberFormatException when the text is not a plain int
				// value.
				investAmt = s.length() > 0 ? Integer.valueOf(s.toString()) : 0;
				// Puts the cursor after the last character, so text set by the step buttons leaves
				// the caret at the end.
				Selection.setSelection(edtInput.getText(), s.length());
				// Profit = amount × (apr / 100) / 360 × period, using a 360-day year with period
				// in days. For example, 10000 at apr 7.2 over 10 days gives 10000 × 0.072 / 360 ×
				// 10 = 20. Until the bid has arrived there is no apr or period to use.
				if (entity != null)
				tvProfit.setText(StringUtils.formatDouble(investAmt * (entity.apr / 100) / 360 * entity.period) + getString(R.string.yuan_unit));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sent after the watcher is attached, so profit can be computed as soon as the bid
		// arrives.
		sendRequest();
	}
	
	void sendRequest(){
		String expBidId = getIntent().getStringExtra("expBidId");
		// With no id, no request is sent and the entity stays null, so buy, records and details do
		// nothing.
		if(StringUtils.isEmpty(expBidId)) return;
		
		Map<String, String> _map = new HashMap<>();
		_map.put("OPT", "341");
		_map.put("expBidId", expBidId);
		NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				entity = JSON.parseObject(obj.toString(), HomeBidTransferEntity.class);
				if(entity != null){
					titleManager.setTitleTxt(entity.title);
					tvApr.setText(StringUtils.formatDouble2(entity.apr) + getString(R.string.percent));
					tvPeriod.setText(entity.period + getString(R.string.exp_day));
					tvMinInvest.setText(entity.min_invest_amount + getString(R.string.yuan_unit));
					tvMode.setText(entity.repayment_type);
					// An overdue bid disables the buy button and relabels it; otherwise it reads
					// as buy.
					btnBuy.setEnabled(!entity.is_overdue);
					btnBuy.setText(getString(entity.is_overdue ? R.string.exp_overdue : R.string.buy));
				}
			}
		}, null);
		
	}
	
	@OnClick({
		R.id.reduce_img,
		R.id.add_img,
		R.id.btnBuy,
		R.id.tvRecords,
		R.id.tvDetails,
	})
	void click(View v){
		switch (v.getId()) {
		case R.id.reduce_img:
			// Steps down only while the amount is above zero, e.g. 3000 becomes 2000.
			if(investAmt > 0){
				investAmt = investAmt - 1000;
				// Setting the text fires onTextChanged, which re-reads investAmt from the box and
				// refreshes the profit.
				edtInput.setText(investAmt + "");
			}
			break;
		case R.id.add_img:
			investAmt = investAmt + 1000;
			edtInput.setText(investAmt + "");
			break;
		case R.id.tvRecords:
			// Records and details open only when logged in and the bid has loaded, passing the
			// bid's own id.
			if(!LoginManager.isLogin(this) || entity == null) return;
			Map<String, Object> _recordMap = new HashMap<>();
			_recordMap.put("expBidId", entity.expBidId);
			UiManager.switcher(context, _recordMap, ExperienceRecordsActivity.class);
			break;
		case R.id.tvDetails:
			if(!LoginManager.isLogin(this) || entity == null) return;
			Map<String, Object> desMap = new HashMap<>();
			desMap.put("expBidId", entity.expBidId);
			UiManager.switcher(context, desMap, ExperienceDesActivity.class);
			break;
		case R.id.btnBuy:
			final Map<String, String> _map = new HashMap<>();
			// Login is checked before any purchase parameter is set. If not logged in, or the bid
			// has not arrived, nothing is sent.
			if(!LoginManager.isLogin(this) || entity == null) return;
			_map.put("OPT", "344");
			_map.put("userId", BaseApplication.getInstance().getUserId_2());
			_map.put("investAmt", investAmt + "");
			_map.put("expBidId", entity.expBidId);
			// The purchase request sends the user id, the current amount, the bid id and a fixed
			// device type of "2".
			_map.put("deviceType", "2");
			NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
				
				@Override
				public void response(JSONObject obj) {
					// A refused purchase keeps the form and shows the server's reason.
					if (obj.optInt("code") != 1) {
						T.showToast(context, obj.optString("msg"));
						return;
					}
					Map<String, Object> map = new HashMap<>();
					map.put("type", "expBid");
					map.put("amt", investAmt + "");
					map.put("period", entity.period);
					// Interest is the shown profit text with the unit removed, so it is the profit
					// last computed by the watcher.
					map.put("interest", tvProfit.getText().toString().replace(getString(R.string.yuan_unit), ""));
					UiManager.switcher(context, map, ResultDetailsActivity.class);
					// Closing this screen means back from the result screen does not return to the
					// filled form.
					context.finish();
				}
			}, null);
			break;

		default:
			break;
		}
	}
	
}
