/*
 * Lets the user type a recharge amount, shows the minimum recharge fetched from the server, and
 * passes the amount to WebDataManager.recharge when the confirm button is pressed. onCreate builds
 * the views and title bar before calling rechargeRead, because the reply handler writes into
 * mRechargeLowest. onActivityResult acts only on results with data and result code 1. Request
 * codes 102 and 104 show a toast, and 104 also re-reads the minimum. Any other code opens the
 * result screen, posts a BusUser event, sets result 1 and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/* 充值金额 */
	private EditText mRechargeAmountEdt;
	private TextView mRechargeLowest;
	private Button mRechargeBtn;

	/* 最低充值金额 */
	private int rechargeLowest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_recharge);
		// setupView must run first, since the callback started by rechargeRead writes into
		// mRechargeLowest, which setupView looks up.
		setupView();
		rechargeRead();
	}

	/**
	 * 初始化界面
	 */
	private void setupView() {
		mRechargeAmountEdt = find(R.id.recharge_amount_edt);
		mRechargeLowest = find(R.id.recharge_lowest_txt);
		mRechargeBtn = find(R.id.confim_btn);
		mRechargeBtn.setOnClickListener(this);
		/* 初始化标题栏 */
		titleManager2.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.recharge);
		// The records screen receives type "recharge" and uses it to pick the recharge title and
		// request code.
		titleManager2.setRightLayout(R.string.recharge_records, 0, new TitleManager2.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "recharge");
				UiManager.switcher(RechargeActivity.this, map, RechargeWithDrawRecordsActivity.class);
			}
		});
	}

	private void rechargeRead() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "216");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// optInt gives 0 when the reply has no rechargeLowest, so the label would then
				// show a minimum of 0 yuan.
				rechargeLowest = obj.optInt("rechargeLowest");
				mRechargeLowest.setText("最低充值金额" + rechargeLowest + "元");
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, or results without data, leave the screen unchanged.
		if (data == null || resultCode != 1) {
			return;
		}
		switch (requestCode) {
		case 102:
			T.showToast(context, "开户成功");
			break;
		case 104:
			T.showToast(context, "绑卡成功");
			// 绑卡成功
			rechargeRead();
			break;

		// Any other request code is treated as a finished recharge, so the result screen opens
		// with type "recharge".
		default: {
			Map<String, Object> map = new HashMap<>();
			map.put("type", "recharge");
			UiManager.switcher(this, map, ResultDetailsActivity.class);
			EventBus.getDefault().post(new BusUser());
			setResult(1);
			context.finish();
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 最低充值金额 */
		case R.id.recharge_lowest_txt:
			break;
		case R.id.confim_btn:
			// The field text is passed as typed, as a string, without parsing.
			WebDataManager.recharge(this, mRechargeAmountEdt.getText().toString());
			break;
		default:
			break;
		}
	}
}
