/*
 * Shows one debt transfer offer and its repayment plan, and starts the purchase. initView sends
 * two independent requests: sendRequest loads the transfer detail by the "debtId" extra into
 * entity and the header views, and loadRecords loads plan rows by the "signId" extra into the
 * pull-to-refresh list. Taps reach click, which needs entity: the bid area opens BidInfoActivity,
 * and the buy button, for a logged-in user, asks for a payment page shown in WebViewActivity with
 * request code 0. A result code of 1 from that page opens the result screen, posts two bus events
 * and closes this activity.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanRrecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.entites.TransferDetailsEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferInfoActivity extends BaseActivity {
	@Bind(R.id.tvTransferPrice)
	TextView tvTransferPrice; // 折让
	@Bind(R.id.tvTransferSum)
	TextView tvTransferSum; // 转让金额
	@Bind(R.id.tvTransferBillSum)
	TextView tvTransferBillSum; // 剩余期数
	@Bind(R.id.btnBuy)
	Button btnBuy; // 购买按钮
	@Bind(R.id.tv_assignor)
	TextView tv_assignor ;//转让者
	@Bind(R.id.tvApr)
	TextView tvApr ;
	@Bind(R.id.mobile_layout)
	RelativeLayout mobile_layout; // 标的画面

	/**
	 * 债权转让详情实体类
	 */
	private TransferDetailsEntity entity;

	private PullToRefreshListView pullToRefreshListView;

	private List<PaymentPlayInfo> paymentPlayInfoList;
	/**
	 * Kept so later plan responses can append rows to the same adapter instead of building a new
	 * one.
	 */
	PaymentPlanRrecordsAdapter paymentPlanRrecordsAdapter;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_transfer_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(getIntent().getStringExtra("title"));
		pullToRefreshListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The two requests are independent, so either reply can arrive first; each callback
		// touches only its own views.
		sendRequest();
		loadRecords() ;
	}

	void sendRequest() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);// 设置透明状态栏
		// Runs after initView's own setLeftLayout call, so this icon is the one that stays.
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setFontBackground(R.color.f4);
		titleManager2.setBackground(R.color.rad_t);
		String debtId = getIntent().getStringExtra("debtId");
		// The status bar and title styling above apply even when the extra is missing; only the
		// request is skipped.
		if (TextUtils.isEmpty(debtId))
			return;

		// 请求参数
		Map<String, String> debtMap = new HashMap<>();
		debtMap.put("OPT", "332");
		// A debtId that is not a decimal long makes Long.valueOf throw NumberFormatException here.
		debtMap.put("debtId", EncryptUtil.addSign(Long.valueOf(debtId), "debt"));
		NetWorkUtil.volleyHttpGet(context, debtMap, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				entity = JSON.parseObject(obj.toString(),
						TransferDetailsEntity.class);

				tvTransferPrice.setText("折让：" + entity.transfer_price);
				tvTransferSum.setText(StringUtils.formatDouble(StringUtils
						.parseDouble(entity.debt_amount)));
				tvTransferBillSum.setText(entity.period + "期");
				tv_assignor.setText("转让人: \t" + entity.userName);
				tvApr.setText(String.valueOf(entity.bid_apr));
				boolean enabled = true;
				// end_time is compared with System.currentTimeMillis, so it is read as epoch
				// milliseconds. The button stays enabled and labelled buy only while that time is
				// still ahead and status equals 1; for example, status 2 disables it even before
				// end_time.
				if (System.currentTimeMillis() >= entity.end_time
						|| entity.status != 1) {
					enabled = false;
				}
				btnBuy.setEnabled(enabled);
				btnBuy.setText(enabled ? R.string.buy : R.string.end);
			}

		}, null);
	}

	
	void loadRecords(){
		 loadingData();
	}
	@OnClick({ R.id.mobile_layout, R.id.btnBuy })
	void click(View v) {
		// Both taps need the detail, which is there once the response has arrived.
		if (entity == null)
			return;
		Map<String, Object> map = new HashMap<>();
		switch (v.getId()) {
		case R.id.mobile_layout:
			// The signed bid_id is decoded back to its plain id, then turned into a string for the
			// next screen.
			map.put("bidId", "" + EncryptUtil.decodeSign(entity.bid_id, "b"));
			UiManager.switcher(this, map, BidInfoActivity.class);
			break;

		case R.id.btnBuy:
			if (LoginManager.isLogin(this))
				buy();
			break;
		default:
			break;
		}
	}

	/**
	 * 购买
	 */
	private void buy() {
		
		Map<String, String> buyMap = new HashMap<>();
		buyMap.put("OPT", "334");
		buyMap.put("userId", BaseApplication.getInstance().getUserId_2());
		buyMap.put("debtId", entity.getDebtId());
		buyMap.put("deviceType","2");
		NetWorkUtil.volleyHttpGet(this, buyMap, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) { // 跳入到webviewActivity
				// A refused purchase has no page, only the reason.
				if (StringUtils.isEmpty(obj.optString("html"))) {
					T.showToast(context, obj.optString("msg"));
					return;
				}
				Map<String, Object> webMap = new HashMap<>();
				webMap.put("html", obj.optString("html"));
				webMap.put("title", R.string.buy);
				// Request code 0 here is the one onActivityResult checks.
				UiManager.switcher(context, webMap, WebViewActivity.class, 0);
			}

		}, null);
	}

	private void loadingData() {
		String sign = getIntent().getStringExtra("signId");
		if (StringUtils.isEmpty(sign)) {
			T.showToast(this, "请求参数错误，无法获取数据");
			return;
		}
		// With no "isTransfer" extra, the default true picks "333"; passing false uses "323", the
		// same value the repayment plan fragment sends.
		boolean isTransfer = getIntent().getBooleanExtra("isTransfer", true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", isTransfer ? "333" : "323");
		map.put("investId", EncryptUtil.addSign(Long.valueOf(sign), "invest"));
		map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				pullToRefreshListView.onRefreshComplete();
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		if ((array == null || array.length() == 0)
				&& paymentPlayInfoList == null) {
			blankLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
			return;
		}

		blankLayout.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		// The first non-empty reply creates the adapter; any later one appends its parsed rows to
		// that same adapter.
		if (paymentPlayInfoList == null) {
			paymentPlayInfoList = FastJsonUtils.getBeans(array.toString(),
					PaymentPlayInfo.class);
			if (paymentPlayInfoList != null) {
				paymentPlanRrecordsAdapter = new PaymentPlanRrecordsAdapter(
						context, paymentPlayInfoList);
				pullToRefreshListView.setAdapter(paymentPlanRrecordsAdapter);
			}

		} else {
			List<PaymentPlayInfo> moreData = FastJsonUtils.getBeans(
					array.toString(), PaymentPlayInfo.class);
			// The list is non-null here only after the first branch built the adapter, so the
			// adapter exists.
			if (moreData != null) {
				paymentPlanRrecordsAdapter.addData(moreData);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 matches the page started by buy, and result 1 from it counts as a finished
		// purchase.
		if (requestCode == 0 && resultCode == 1) {// 购买成功 跳入到结果页面
			Map<String, Object> map = new HashMap<>();
			map.put("type", "bid");
			UiManager.switcher(context, map, ResultDetailsActivity.class);
			// Both events go out on the default EventBus to any registered subscribers of these
			// types before this activity finishes.
			EventBus.getDefault().post(new BusTransfer());
			EventBus.getDefault().post(new BusUser());
			context.finish();
		}
	}
}
