/*
 * Shows the signed-in user's account page. It is a pull-to-refresh scroll view whose header holds
 * the balance, pending repayment, coupons, points, a VIP badge and an experience-gold card, plus
 * entries that open other screens. onCreateView builds the views, then either fetches member data
 * (OPT 251) or redraws from a memberInfo kept from earlier, and updateView fills the header from
 * it. A separate OPT 1102 request drives the experience-gold card. A BusUser event only marks the
 * page stale, so the reload runs in onResume; pull-down reloads at once. Withdraw and recharge
 * first check the real-name state and route to account opening when it is empty.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseTakePhotoFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.ActivitySetH;
import com.dalbelix.sp2p.ui.mywealth.ActivitySetUp;
import com.dalbelix.sp2p.ui.mywealth.AssertManagementActivity;
import com.dalbelix.sp2p.ui.mywealth.DepositBankActivity;
import com.dalbelix.sp2p.ui.mywealth.ExperGoldActivity;
import com.dalbelix.sp2p.ui.mywealth.MainRecharge;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCashTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineCouponTicketActivity;
import com.dalbelix.sp2p.ui.mywealth.MineRedpkgActivity;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.ui.mywealth.PaymentPlanActivity;
import com.dalbelix.sp2p.ui.mywealth.PersonalInformation;
import com.dalbelix.sp2p.ui.mywealth.TotalAssertActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionRecordsActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.GridViewForScorllView;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyWealthFragment extends BaseTakePhotoFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
		CompoundButton.OnCheckedChangeListener {
	private GridViewForScorllView listView;
	private ImageView mHeaderImg;
	private PullToRefreshScrollView pullSv;
	private List<MyWeathInfo> myWeathInfoList;
	private View view;
	private TextView mTvMoney,mtv_integral;
	private TextView mExpectedSky;
	private TextView mTwig;
	private TextView mIs_use;
	/**
	 * Last parsed member data. It outlives the view, so a recreated view is redrawn from it, and
	 * onClick hands it to the total-assets screen.
	 */
	public MemberInfo memberInfo;
	private TextView mUserNameTxt,Plus_interest_volume;
	private ImageView mVipLevel;
	private WithDrawDespoitInfo withDrawDespoitInfo;

	private TextView mred_hb, mtv_xj, mSky, mAmount, mFreeze;

	private boolean isInit; // 是否第一次生命周期
	private boolean isLoadData; // 是否执行过 updateView();
	SelectPhotoRealDialog mSelectPhotoRealDialog;
	private SecurityInfo securityInfo;
	private LinearLayout mLl_assert_container;
	private CheckBox mCb_eye;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.ly_account, container, false);
		LoginManager.isLogin(ac);
		// setupView must run before initData, because loadExperienceGold looks up views inside
		// view and writes to mAmount and mIs_use, which setupView assigns.
		setupView();
		initData();

		// A retained memberInfo is redrawn without any request. With none, data is fetched only
		// when a user id is stored; otherwise the header keeps its placeholder values.
		if (memberInfo == null) {
			if (!StringUtils.isEmpty(app.getUserId_2())) {
				loadingData();
			}
		} else {
			updateView();
		}
		return view;
	}

	private void setupView() {
		this.pullSv = (PullToRefreshScrollView) find(R.id.pull_account_lv, view);
		pullSv.setOnRefreshListener(this);
		pullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// ==============头部
		View.inflate(ac, R.layout.activity_main_my_wealth,
				pullSv.getRefreshableView());

		// The header layout was just inflated into the scroll view's refreshable content inside
		// view, so these lookups and the ones below only resolve after that inflate.
		mHeaderImg = (ImageView) find(R.id.persion_img, view);
		mUserNameTxt = (TextView) find(R.id.name_txt, view);
		
		find(R.id.withdraw_deposit_btn, view).setOnClickListener(this);
		find(R.id.recharge_btn, view).setOnClickListener(this);
		find(R.id.tv_share, view).setOnClickListener(this);
		find(R.id.radio_set_up, view).setOnClickListener(this);
		find(R.id.about_us_layout, view).setOnClickListener(this);
		find(R.id.radio, view).setOnClickListener(this);
		find(R.id.rela_hong, view).setOnClickListener(this);
		find(R.id.xian_jin, view).setOnClickListener(this);
		find(R.id.jia_xi, view).setOnClickListener(this);
		find(R.id.yin_hong, view).setOnClickListener(this);
		find(R.id.tv_xiaoxi, view).setOnClickListener(this);
		find(R.id.return_plan, view).setOnClickListener(this);
		find(R.id.re_asset, view).setOnClickListener(this);
		find(R.id.transaction_history, view).setOnClickListener(this);
	
		mAmount = (TextView) find(R.id.amount, view);
		mIs_use = (TextView) find(R.id.is_use, view);
		mVipLevel = (ImageView) find(R.id.tv_VIP, view);
		mFreeze = (TextView) find(R.id.freeze, view);
		mHeaderImg.setOnClickListener(this);
		// Placeholder balance text, shown until updateView writes the real amount.
		setText(R.id.available_balance_txt, getResources().getString(R.string.blank) + "元", view);
	}

	private void initData() {
		// isInit gates loadingData's callback. Setting it here lets responses that arrive after
		// onCreateView update the header.
		isInit = true;
		loadExperienceGold();
	}

	public void loadingData() {
		if (pullSv != null) {
			// The pull indicator is closed as soon as the request is sent, not when the response
			// arrives.
			pullSv.onRefreshComplete();
		}

		LoginManager.isLogin(getActivity());

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("OPT", "251");

		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {
						memberInfo = FastJsonUtils.getBean(obj.toString(),
								MemberInfo.class);

						// A null parse leaves the screen unchanged. A parsed memberInfo is stored
						// even when isInit is false, so a later onCreateView can draw it.
						if (memberInfo != null) {
							if (!isInit) {
								return;
							} else {
								updateView();
								loadExperienceGold();
							}

						}

					}

				}, null);
	}
	public void loadExperienceGold(){
		final RelativeLayout relativeLayout = (RelativeLayout) find(R.id.re_layout2, view);
		// The card's click listener is set again on every call, and onClick routes it to
		// ExperGoldActivity.
		relativeLayout.setOnClickListener(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId_2());
		map.put("client", "2");  
		map.put("OPT", "1102");

		NetWorkUtil.volleyHttpGet(getContext(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {
						// Only codes -2 and 1 change the card; any other code leaves its
						// visibility as it was.
						int state = obj.optInt("code");
						if(state == -2 ){
							relativeLayout.setVisibility(View.GONE);
						}
						if(state==1){
							relativeLayout.setVisibility(View.VISIBLE);
							JSONObject expGold = obj.optJSONObject("obj");
							// optDouble yields NaN when amount is missing. String.valueOf keeps
							// the double form, so an amount of 100 shows as "100.0元".
							double amount = expGold.optDouble("amount");
							mAmount.setText(String.valueOf(amount)+"元");
							// is_use 0 shows unused and 1 shows used, while any other value hides
							// the whole card. A missing key reads as 0.
							int is_use = expGold.optInt("is_use");
							if(is_use == 0){
								mIs_use.setText("未使用");
							}else {
								if(is_use == 1){
								mIs_use.setText("已使用");
								}else{
									relativeLayout.setVisibility(View.GONE);	
								}
							}
						}
					}}, null);

	}
	// EventBus: 通知当前 Fragment 是否需要刷新.
	public void onEventMainThread(BusUser busUser) {
		// Only marks the page stale; the actual reload happens in onResume.
		isUpdateData = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isUpdateData) {
			// The flag is cleared before the login check, so a stale mark seen while logged out is
			// dropped rather than kept for a later resume.
			isUpdateData = false;

			if (BaseApplication.getInstance().isUserLogin()) {
				loadingData();
			}
		}
		
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	private void updateView() {
		// isLoadData lets onCheckedChanged act only after member data has been shown.
		isLoadData = true;

		String name = memberInfo.name;
		mUserNameTxt.setText(name);
		setText(R.id.available_balance_txt, StringUtils.setAmount(memberInfo.balance), view);// 账号余额
		String imgUrl = ServiceConfig.getRootUrl()
				+ memberInfo.photo;
		LogoManager.setImageViewBitmap(getActivity(), imgUrl, mHeaderImg,
				Constant.HEAD_URL, R.drawable.default_head);

		// 红包
		mred_hb = (TextView) find(R.id.red_hb, view);
		// 现金券
		mtv_xj = (TextView) find(R.id.tv_xj, view);
		// 距离回款天数
		mSky = (TextView) find(R.id.sky, view);
		// 预期回款
		mTvMoney = (TextView) find(R.id.tv_money, view);
		// 预期收益
		mExpectedSky = (TextView) find(R.id.expected_sky, view);
		// 交易次数
		mTwig = (TextView) find(R.id.tv_twig, view);
		// 加息券
		Plus_interest_volume = (TextView) find(R.id.Plus_interest_volume, view);
		
		//积分
		mtv_integral = (TextView) find(R.id.tv_integral, view);

		mred_hb.setText(String.valueOf(memberInfo.totalUserRedPacket)
				+ "元");
		
		TextView tv_date_time = (TextView) find(R.id.tv_date_time, view);
		TextView tv_dian = (TextView) find(R.id.tv_dian, view);
		// Fewer than one remaining day (zero or negative) shows the no-repayment text at 12sp and
		// hides the two unit labels. For example, remainingDays 5 shows "5" at 16sp with the
		// labels visible. Both branches set the size, so a redraw never keeps the other branch's
		// size.
		if (memberInfo.remainingDays < 1){
			mSky.setText("没有回款");
			mSky.setTextSize(12);
			tv_date_time.setVisibility(View.GONE);
			tv_dian.setVisibility(View.GONE);
		}else{
			mSky.setTextSize(16);
			mSky.setText(String.valueOf(memberInfo.remainingDays));
			tv_date_time.setVisibility(View.VISIBLE);
			tv_dian.setVisibility(View.VISIBLE);
		}
			
		mTvMoney.setText(StringUtils.setAmount(memberInfo.dueInCapital));
		mExpectedSky.setText(StringUtils.setAmount(memberInfo.earning));
		mTwig.setText(memberInfo.dealRecordSum);
		// 现金券
		mtv_xj.setText(String.valueOf(memberInfo.cashSum) + "元");
		// 加息券
		Plus_interest_volume.setText(String.valueOf(memberInfo.RateSum) + "%");
		//积分
		mtv_integral.setText(String.valueOf(memberInfo.scoreBalance));
		mFreeze.setText(StringUtils.setAmount(memberInfo.freeze));

		// Levels 1 to 9 each pick the matching g_v1 to g_v9 background; 0, negative values or
		// values above 9 hide the badge.
		int vipLevel = memberInfo.vipLevel;
		if (vipLevel == 0) {
			mVipLevel.setVisibility(View.GONE);
		} else if (vipLevel == 1) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v1);
		} else if (vipLevel == 2) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v2);
		} else if (vipLevel == 3) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v3);
		} else if (vipLevel == 4) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v4);
		} else if (vipLevel == 5) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v5);
		} else if (vipLevel == 6) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v6);
		} else if (vipLevel == 7) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v7);
		} else if (vipLevel == 8) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v8);
		} else if (vipLevel == 9) {
			mVipLevel.setVisibility(View.VISIBLE);
			mVipLevel.setBackgroundResource(R.drawable.g_v9);
		} else {
			mVipLevel.setVisibility(View.GONE);
		}
		// Total assets open once memberInfo is here.
		mLl_assert_container = (LinearLayout) find(R.id.ll_assert_container, view);
		// This listener is only registered here, so the total-assets tap does nothing until
		// memberInfo exists, which onClick puts into the map it passes on.
		mLl_assert_container.setOnClickListener(this);
		// Refreshes the experience-gold card with each header redraw, including the redraw from a
		// retained memberInfo in onCreateView.
		loadExperienceGold();
	}

	@Override
	public void onClick(View v) {
		// Each clicked id maps to one screen. re_layout2 and ll_assert_container get their
		// listeners in loadExperienceGold and updateView rather than in setupView.
		switch (v.getId()) {
		case R.id.radio:// 个人信息
			UiManager.switcher(ac, PersonalInformation.class);
			break;
		case R.id.about_us_layout:// 关于我们页面

			UiManager.switcher(ac, ActivitySetUp.class);
			break;
		case R.id.persion_img:// 选择头像的弹出框
			selectHeadImg();
			break;
		case R.id.tv_xiaoxi:// 消息管理
			UiManager.switcher(ac, MessageActivity.class, 0);
			break;
		case R.id.tv_share:// 分享
			UiManager.switcher(ac, ActivityShare.class);
			break;

		case R.id.withdraw_deposit_btn: // 提现
			DepositupView();
			break;

		case R.id.recharge_btn: // 充值
			RechargeView();
			break;

		case R.id.rela_hong:// 红包

			UiManager.switcher(ac, MineRedpkgActivity.class);
			break;
		case R.id.xian_jin:// 现金

			UiManager.switcher(ac, MineCashTicketActivity.class);

			break;
		case R.id.jia_xi:// 加息券

			UiManager.switcher(ac, MineCouponTicketActivity.class);

			break;
		case R.id.yin_hong://彩虹营销

			UiManager.switcher(ac, ActivityRalnbow.class);
			break;
		case R.id.re_layout2:

			UiManager.switcher(ac, ExperGoldActivity.class);
			break;
		case R.id.return_plan:
			// 回款计划
			UiManager.switcher(ac, PaymentPlanActivity.class);
			break;
		case R.id.re_asset:
			// 资产管理
			UiManager.switcher(ac, AssertManagementActivity.class);
			break;
		case R.id.ll_assert_container:// 总资产
			Map<String, Object> map = new HashMap<String, Object>();
			// TotalAssertActivity receives the whole memberInfo under the key "assert".
			map.put("assert", memberInfo);
			UiManager.switcher(ac, map, TotalAssertActivity.class);
			break;
		case R.id.transaction_history:
			// 交易记录
			UiManager.switcher(ac, TransactionRecordsActivity.class);
			break;
		case R.id.radio_set_up:// 设置
			UiManager.switcher(ac, ActivitySetH.class);
			break;

		default:
			break;
		}

	}

	/**
	 * Withdrawal entry. OPT 261 reports whether the user has a real name on file. An empty name
	 * leads to withdrawRead and the account opening. Otherwise DepositBankActivity opens.
	 */
	private void DepositupView() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "261");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {

						// securityInfo is overwritten by each tap's response and is then read
						// inside this same callback.
						securityInfo = FastJsonUtils.getBean(obj.toString(),
								SecurityInfo.class);

						// 得到是否实名了
						if (StringUtils.isEmpty(securityInfo.getRealityName())) {
							// withdrawRead runs in the background; OpenAccountActivity opens at
							// once without waiting for its result.
							withdrawRead();
							UiManager.switcher(ac, OpenAccountActivity.class);

						} else {
							UiManager.switcher(ac, DepositBankActivity.class,
									0);
						}

					}
				}, null);

	}

	/**
	 * Stores the parsed OPT 213 response in withDrawDespoitInfo; by then the caller has already
	 * moved on to account opening.
	 */
	private void withdrawRead() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "213");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(getContext(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {

						withDrawDespoitInfo = FastJsonUtils.getBean(
								obj.toString(), WithDrawDespoitInfo.class);

					}
				}, null);

	}

	/**
	 * Same OPT 261 real-name check as DepositupView, but a named user goes to MainRecharge instead
	 * of DepositBankActivity.
	 */
	private void RechargeView() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "261");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(getActivity(), map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {

						securityInfo = FastJsonUtils.getBean(obj.toString(),
								SecurityInfo.class);

						// 得到是否实名了
						if (StringUtils.isEmpty(securityInfo.getRealityName())) {
							withdrawRead();
							UiManager.switcher(ac, OpenAccountActivity.class);

						} else {
							UiManager.switcher(ac, MainRecharge.class, 0);
						}

					}
				}, null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down reloads only for a logged-in user, and loadingData then closes the indicator.
		if (BaseApplication.getInstance().isUserLogin()) {
			loadingData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void updateUI(String fileName) {

		// super.updateUI runs first, then the file name is registered with the server through
		// saveHeadImg.
		super.updateUI(fileName);

		saveHeadImg(ac, fileName);
	}

	/**
	 * Sends the uploaded file name with OPT 255. The response is only logged, and the header image
	 * is then loaded from the root URL plus fileName, with no default drawable.
	 */
	public void saveHeadImg(final Activity activity, final String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("fileName", fileName);
		map.put("OPT", "255");
		NetWorkUtil.volleyHttpGet(activity,
				map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						L.v(obj.toString());
						LogoManager.setImageViewBitmap(activity,
								ServiceConfig.getRootUrl() + fileName,
								mHeaderImg);
					}
				}, null);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checkbox changes count only once updateView has run and set isLoadData.
		if (isLoadData) {
			if (isChecked)
			{

			}

		}

	}

}
