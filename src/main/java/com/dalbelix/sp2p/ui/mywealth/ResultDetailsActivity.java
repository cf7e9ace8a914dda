/*
 * Shows a success message for a finished transaction, chosen by the intent's "type" extra, and
 * routes the user onward when the screen is left. For "expBid" it also builds coloured HTML from
 * the amount, period and interest extras; for "bid" it posts a BusBid event. The left title
 * action, the back key, and the right action for "openAccount" all lead to setUnlock. setUnlock
 * opens gesture-password setup when no pattern is saved, otherwise the main screen, then posts
 * BusUser and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 交易结果
 *
 */
public class ResultDetailsActivity extends BaseActivity {
	private TextView mResultInfoTxt;
	private TextView mResultDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywealth_result_details);
		setupView();
	}

	/**
	 * 初始化
	 */
	private void setupView() {
		// Declared final so the right-action listener created below can read it.
		final String type = getIntent().getStringExtra("type");
		mResultInfoTxt = find(R.id.result_info);
		mResultDes = find(R.id.resultDes);

		titleManager2.setTitleTxt(R.string.result_details);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setLeftLayoutListener(new TitleManager2.LeftLayoutListener() {

			@Override
			public void rightOnListener() {
				setUnlock();
			}
		});
		titleManager2.setFontBackground(R.color.f4);
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setRightLayout(R.string.finish, 0, new TitleManager2.RightLayoutListener() {

			@Override
			public void rightOnListener() {
				// With no type the right action does nothing. "openAccount" goes through
				// setUnlock, and any other type simply finishes without posting BusUser.
				if (!StringUtils.isEmpty(type)) {
					if (type.equals("openAccount")) {
						setUnlock();
					} else {
						finish();
					}
				}
			}
		});

		// recharge：充值 |withDrawDespoit：提现 |openAccount：开户 |bid：购买 |expBid：体验标购买 |bindingEmail：邮箱验证 |pubTransfer：债权转让
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("recharge")) {
				mResultInfoTxt.setText("充值成功！");
			} else if (type.equals("withDrawDespoit")) {
				mResultInfoTxt.setText("提现成功！");

			} else if (type.equals("openAccount")) {
				mResultInfoTxt.setText("开户成功！");

			} else if (type.equals("bid")) {
				EventBus.getDefault().post(new BusBid());
				mResultInfoTxt.setText("购买成功！");
			} else if (type.equals("expBid")) {
				mResultInfoTxt.setText("购买成功！");
				String amt = getIntent().getStringExtra("amt");
				// The period defaults to 0 when the extra is missing; a missing amt or interest
				// would print as "null" in the concatenated text.
				int period = getIntent().getIntExtra("period", 0);
				String interest = getIntent().getStringExtra("interest");
				mResultDes.setText(Html.fromHtml("投标金额 <font color=#FC5D0B>" + amt + "元</font> 投标期限<font color=#FC5D0B> " + period
						+ "天 </font>预计收益<font color=#FC5D0B> " + interest + "元</font>"));
			} else if (type.equals("bindingEmail")) {
				mResultInfoTxt.setText("验证邮件已发送到你的邮箱，请登录邮箱验证。");
			} else if (type.equals("pubTransfer")) {
				mResultInfoTxt.setText("债权转让申请成功！");

			}
		}
	}

	/** 返回键 */
	@Override
	public void onBackPressed() {
		// The inherited back handling runs before setUnlock starts the next screen.
		super.onBackPressed();
		setUnlock();

	}

	private void setUnlock() {
		// With no saved gesture pattern the user is sent to create one; otherwise they go to the
		// main screen at TAB_INDEX.
		if (!app.getLockPatternUtils().savedPatternExists()) {
			UiManager.switcher(context, CreateGesturePasswordActivity.class);
		} else {
			MainActivity.startMainWithTab(context, MainActivity.TAB_INDEX);
		}
		EventBus.getDefault().post(new BusUser());
		context.finish();
	}
}
