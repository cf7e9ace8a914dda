/*
 * Shows one loan bid's details, lets the user enter an amount on a custom keypad, matches coupons
 * to that amount and submits the investment. onCreate binds the views, then financialDetails
 * fetches the bid; its callback fills the fields, runs updateView (labels, sold-out state or a
 * release countdown) and then settingProjectDetails (three tab fragments kept in step with a
 * RadioGroup). The invest button opens a keypad dialog. Each edit goes through afterTextChanged,
 * which caps the amount, shows projected income from calculateIncome and, when logged in, lets
 * MatchReward choose the red packet, cash and rate coupon ids that buy later sends. mDialog holds
 * whichever dialog is current, and onRestart reloads the bid.
 */
package com.dalbelix.sp2p.ui.financial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.adapter.GalleryOfYearAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.CashEntity;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.entites.RateCouponEntity;
import com.dalbelix.sp2p.entites.RedPkgEntity;
import com.dalbelix.sp2p.entites.SecurityInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.MainRecharge;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.ui.mywealth.ResultDetailsActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.MyScrollView;
import com.dalbelix.sp2p.widget.ScrollBottomScrollView;
import com.dalbelix.sp2p.widget.SlideDetailsLayout;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class Note : 滑动查看标的详情信息
 */
public class BidInfoActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, TextWatcher, GestureDetector.OnGestureListener,
		SlideDetailsLayout.OnSlideDetailsListener {
	/**
	 * 标的类型
	 */
	private TextView mBidType;

	/**
	 * Parsed from the response's bidInfo object; null until the first detail response arrives, and
	 * onClick ignores every click while it is null.
	 */
	private FinancialDetailsInfo financialDetailsInfo;
	private String loanSchedule;
	private TextView mTerm_txt, mApr_txt;
	private Button bidBtn;
	private TextView mTv_balance;
	private TextView mTv_reward_apr;
	private TextView mTv_invest_min_unit;
	private TextView mTv_invest_unit;
	private TextView mTv_borrow_time;// 投资截止时间

	private TextView mTv_loan_schedule;
	private ProgressBar mProgressBar;
	private ImageView b_Type;
	private SlideDetailsLayout mSlide_layout;

	private MyScrollView mSl_bottom;
	private RelativeLayout mRl_show_more;
	private ScrollView mSl_top_view;
	private MyScrollView mSl_top;
	private ScrollBottomScrollView mTop_view;
	private FloatingActionButton fab_up_slide;
	private LinearLayout mLl_bottom_container;

	private RelativeLayout re_telephone, mRl_containe;
	private int mHeight, mWidth;
	/**
	 * Passed to ProjectDetailsFragment; must be set before settingProjectDetails runs, which the
	 * response callbacks ensure by their order.
	 */
	private boolean mIsNewBid;
	private String mProName;
	private String mBidId;
	// 标的金额
	private TextView mTv_Amount;
	/**
	 * When true, the keypad's lend button opens the password dialog instead of calling buy(null)
	 * directly.
	 */
	private boolean mIs_invest_password;
	private GestureDetector mDetector;
	private int mBottomH;

	/**
	 * Static, so its value is shared by every instance of this activity; MatchReward sets it to
	 * the chosen red packet's app_sign, and buy sends it.
	 */
	private static String bribeId;
	private static EditText editText;
	/**
	 * Static like bribeId; holds the app_sign of the highest-rate usable rate coupon, or an empty
	 * string when none fits.
	 */
	private static String rateId;
	/**
	 * app_sign of the chosen cash coupon, or an empty string when none fits or the amount field is
	 * cleared while logged in.
	 */
	private String cashId;
	private CheckBox mCb_redpk;

	private TextView mTv_unit;
	private List<String> mCashCouponData;
	/**
	 * Holds the keypad dialog or, after lend is pressed, the password dialog; the buy response
	 * dismisses whichever one it holds.
	 */
	private Dialog mDialog;
	private TextView mAmount;
	private TextView income;
	/**
	 * Amount still open for investment, computed in updateView; afterTextChanged caps the entered
	 * amount at this value.
	 */
	private int castAmount;
	private TextView mBtn_recharge;
	private RecyclerView mRc_rate_coupon;
	private TextView mTv_surplus_invest_amount;
	private EditText mMoneyEdt;

	private GalleryOfYearAdapter mAmountAdapter;// 定义一个值为int类型的适配器
	private Gallery gallery;
	private TextView mTitle_txt;
	private ViewPager mBid_viewpager;
	private RadioGroup mRadiogroup;
	private List<Fragment> mFragments;
	private ProjectDetailsFragment mDetailsFragment;
	private RepaymentPlanFragment mPlanFragment;
	private BidRecordsFragment mRecordsFragment;

	private String mContent;// 项目详情
	private String mTel;// 客服热线
	private long mNow;
	private PopupWindow mPopupWindow;
	/**
	 * Available balance from the detail response; shown in the keypad dialog as the amount the
	 * user can invest.
	 */
	private double mBalance;
	private TextView mTerm_txt_s;
	private BankWheelDialog dialog;
	private SecurityInfo securityInfo;
	private List<RedPkgEntity> mRedPkgList;
	private List<RateCouponEntity> mRateCouponlist;
	private List<CashEntity> mCashEList;
	private int index;
	private Editable editable;
	/**
	 * Read once in onCreate, so a login made on another screen does not change it when onRestart
	 * reloads the bid.
	 */
	private boolean mIslogin;
	private List<CashEntity> mCanUseCashList;
	private List<RateCouponEntity> mCanUseRateCouponlist;
	private List<RedPkgEntity> mCanUseRedPkgList;
	private RelativeLayout mRl_use_reward_container;
	private TextView mCb_ratecoupon;
	private TextView mTv_use_reward_name;
	private boolean isRedPkgChoosed;
	private boolean isRateCouponChoosed;
	private boolean isBigger;
	private Map<String, Integer> mRedPacketData = new LinkedHashMap<>();
	private List<String> mRedpkWheelData;
	private int mUseRedPacketId = 0;
	private Map<Integer, Boolean> isSelected = new HashMap<>();
	private boolean isOneChecked;
	private ArrayList<RateCouponEntity> beSelectedData = new ArrayList<RateCouponEntity>();
	private int rate_position = -1;
	private int isChoosed_deduction = 0;

	private TextView mTv_safeguard, mTv_new_bid;

	private int isScrollAgain = 0;

	/**
	 * Seconds from now until the bid's release time; positive while the bid is not yet released.
	 */
	private long mTimDifference;

	/**
	 * Its millisecond value is set to the second count in mTimDifference, so isBiggert's
	 * greater-than-zero test is a test on that sign.
	 */
	private Date mTime_Difference;

	/**
	 * Seconds left in the release countdown; decremented by one on each timer tick.
	 */
	private long time;

	/**
	 * 数字键盘按钮
	 */
	private static int keypadButtonIds[] = { R.id.but_0, R.id.but_1, R.id.but_2,
			R.id.but_3, R.id.but_4, R.id.but_5, R.id.but_6, R.id.but_7,
			R.id.but_8, R.id.but_9, R.id.but_delete, R.id.but_lend, };

	/**
	 * Receives message 0 from onFling on an upward swipe.
	 */
	private Handler mHandlerht = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;

			}
		}
	};
	/**
	 * Read by TouchListenerImpl to decide whether touches reach the gesture detector.
	 */
	private boolean isScrollBottom = false;
	private int scrollCount = 0;
	private String digit = null;

	/**
	 * 创建页面
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, and the translucent status colour is applied before it
		// as well.
		isSetStatusBar = false;
		SystemStatusUtil.setTranslucentStatus(this, R.color.trans);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bid_slide_info);
		// The same extra is read again in financialDetails, which is what the request actually
		// uses.
		mBidId = getIntent().getStringExtra("bidId");
		mBid_viewpager = (ViewPager) find(R.id.bid_viewpager);
		mRadiogroup = (RadioGroup) find(R.id.radiogroup);
		// Created before setupView and the network call, since dispatchTouchEvent forwards every
		// touch to it once the window is live.
		mDetector = new GestureDetector(this, this);
		mIslogin = BaseApplication.getInstance().isUserLogin();
		// Views are bound first because the response callbacks in financialDetails write into
		// them.
		setupView();
		financialDetails();
	}

	private void setupView() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setFontBackground(R.color.f4);
		titleManager2.setBackground(R.color.rad_t);
		mApr_txt = (TextView) find(R.id.apr_txt);
		mTv_invest_unit = (TextView) find(R.id.tv_invest_unit);
		mTerm_txt = (TextView) find(R.id.term_txt);
		mTv_balance = (TextView) find(R.id.tv_balance);

		mTv_reward_apr = (TextView) find(R.id.tv_reward_apr);
		bidBtn = (Button) find(R.id.buy_btn);
		bidBtn.setOnClickListener(this);
		mTv_borrow_time = (TextView) find(R.id.tv_borrow_time);

		mSlide_layout = (SlideDetailsLayout) find(R.id.slide_layout);
		mRl_show_more = (RelativeLayout) find(R.id.rl_show_more);
		mSl_top_view = (ScrollView) find(R.id.sl_top_view);
		fab_up_slide = (FloatingActionButton) find(R.id.fab_up_slide);
		mLl_bottom_container = (LinearLayout) find(R.id.ll_bottom_container);
		mTv_loan_schedule = (TextView) find(R.id.tv_invest_reward_apr);

		mProgressBar = (ProgressBar) find(R.id.purchase_progress);

		b_Type = (ImageView) find(R.id.xin_hong);

		mBidType = (TextView) find(R.id.bidType);

		// Hidden at start; onStatucChanged shows it only when the slide layout reports OPEN.
		fab_up_slide.hide();
		mRl_show_more.setOnClickListener(this);
		fab_up_slide.setOnClickListener(this);
		mSlide_layout.setOnSlideDetailsListener(this);
		find(R.id.re_telephone).setOnClickListener(this);

		mTv_Amount = (TextView) find(R.id.tv_amount);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads the bid once the network is available and the intent carries a bid id; otherwise it
	 * shows a toast or does nothing. Logged-out users are sent with userId "-1"; logged-in users
	 * with their own id. Both callbacks fill the header views, parse the coupon lists, then call
	 * updateView and settingProjectDetails in that order and finally reveal the info container.
	 */
	private void financialDetails() {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			T.showToast(context, "请检查网络连接");
		} else {
			String bidId = getIntent().getStringExtra("bidId");
			if (!StringUtils.isEmpty(bidId)) {
				Map<String, String> map = new HashMap<>();
				boolean isLogin = BaseApplication.getInstance().isUserLogin();
				map.put("OPT", "312");
				if (!isLogin) {
					map.put("userId", "-1");
					// The bid id must be a numeric string, since Long.valueOf throws on anything
					// else; the signed value is what the server receives.
					map.put("bidIdSign",
							EncryptUtil.addSign(Long.valueOf(bidId), "b"));
					NetWorkUtil.volleyHttpGet(this, map,
							new NetWorkUtil.ResponseCallBack() {
								@Override
								public void response(JSONObject obj) {
									JSONObject bidInfo = obj
											.optJSONObject("bidInfo");
									String bidType = bidInfo
											.optString("bidType");
									int vipLevel = obj.optInt("vipLevel");
									// A bid of this particular type always gets the new-user badge
									// whatever the VIP level; otherwise levels 1 to 9 pick
									// drawables v_1 to v_9 (for example level 3 shows v_3), and 0
									// or any other value hides the badge.
									if (bidType.equals("新虹投")) {
										b_Type.setBackgroundResource(R.drawable.icon_xinshou_2);
										b_Type.setVisibility(View.VISIBLE);
									} else {
										if (vipLevel == 0) {
											b_Type.setVisibility(View.GONE);
										} else if (vipLevel == 1) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_1);
										} else if (vipLevel == 2) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_2);
										} else if (vipLevel == 3) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_3);
										} else if (vipLevel == 4) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_4);
										} else if (vipLevel == 5) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_5);
										} else if (vipLevel == 6) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_6);
										} else if (vipLevel == 7) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_7);
										} else if (vipLevel == 8) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_8);
										} else if (vipLevel == 9) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_9);
										} else {
											b_Type.setVisibility(View.GONE);
										}
									}
									mBidType
											.setText(bidInfo
													.optString("bidType"));
									mNow = obj.optLong("now");
									mContent = obj.optJSONObject("deal")
											.optString("content");
									mTel = obj.optString("tel");
									mIsNewBid = obj.optBoolean("pro");
									mProName = obj.optString("proName");
									mIs_invest_password = obj
											.optBoolean("is_invest_password");
									mBalance = obj.optDouble("balance");
									JSONArray cashList = obj
											.optJSONArray("cashList");
									JSONArray redPacketList = obj
											.optJSONArray("redPacketList");
									JSONArray ratesList = obj
											.optJSONArray("ratesList");
									mRateCouponlist = JSON.parseArray(
											ratesList.toString(),
											RateCouponEntity.class);
									mRedPkgList = JSON.parseArray(
											redPacketList.toString(),
											RedPkgEntity.class);
									mCashEList = JSON.parseArray(
											cashList.toString(),
											CashEntity.class);
									// loanSchedule is a percentage; for example 45 sets the
									// progress bar to 45 and the label to "45%".
									int loanSchedule = bidInfo
											.optInt("loanSchedule");
									mTv_loan_schedule
											.setText(String
													.valueOf(loanSchedule)
													+ "%");
									mProgressBar.setProgress(loanSchedule);
									// The bean is built from bidInfo's JSON text, and updateView
									// only runs once it exists.
									if (bidInfo != null) {
										financialDetailsInfo = FastJsonUtils
												.getBean(bidInfo.toString(),
														FinancialDetailsInfo.class);
										updateView();
									}
									// Must come after mIsNewBid, mContent and financialDetailsInfo
									// are set, because the details fragment is built from them.
									settingProjectDetails();
									find(R.id.rl_bid_info_container)
											.setVisibility(View.VISIBLE);
								}
							}, null);
				} else {
					// Logged-in branch: same parsing as above, but the balance and coupon lists
					// are only read when mIslogin is true.
					map.put("userId", app.getUserId_2());
					map.put("bidIdSign",
							EncryptUtil.addSign(Long.valueOf(bidId), "b"));
					NetWorkUtil.volleyHttpGet(this, map,
							new NetWorkUtil.ResponseCallBack() {
								@Override
								public void response(JSONObject obj) {
									JSONObject bidInfo = obj
											.optJSONObject("bidInfo");
									// Read early here because updateView's release check does not
									// use it, yet other code may read it once the badge is set.
									mNow = obj.optLong("now");
									String bidType = bidInfo
											.optString("bidType");
									int vipLevel = obj.optInt("vipLevel");
									if (bidType.equals("新虹投")) {
										b_Type.setBackgroundResource(R.drawable.icon_xinshou_2);
										b_Type.setVisibility(View.VISIBLE);
									} else {
										if (vipLevel == 0) {
											b_Type.setVisibility(View.GONE);
										} else if (vipLevel == 1) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_1);
										} else if (vipLevel == 2) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_2);
										} else if (vipLevel == 3) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_3);
										} else if (vipLevel == 4) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_4);
										} else if (vipLevel == 5) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_5);
										} else if (vipLevel == 6) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_6);
										} else if (vipLevel == 7) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_7);
										} else if (vipLevel == 8) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_8);
										} else if (vipLevel == 9) {
											b_Type.setVisibility(View.VISIBLE);
											b_Type.setBackgroundResource(R.drawable.v_9);
										} else {
											b_Type.setVisibility(View.GONE);
										}
									}
									mBidType
											.setText(bidInfo
													.optString("bidType"));// 标的类型
									mContent = obj.optJSONObject("deal")
											.optString("content");// 项目详情
									mTel = obj.optString("tel");// 电话
									mIsNewBid = obj.optBoolean("pro");// 是否为新标
									mProName = obj.optString("proName");
									mIs_invest_password = obj
											.optBoolean("is_invest_password");// 是否需要输入投资密码
									int loanSchedule = bidInfo
											.optInt("loanSchedule");// 招标进度
									mProgressBar.setProgress(loanSchedule);
									mTv_loan_schedule
											.setText(String
													.valueOf(loanSchedule)
													+ " %");
									// Uses the flag captured in onCreate, not the fresh isLogin
									// value tested above.
									if (mIslogin) {
										mBalance = obj.optDouble("balance");// 用户余额
										JSONArray cashList = obj
												.optJSONArray("cashList");// 现金券列表
										JSONArray redPacketList = obj
												.optJSONArray("redPacketList");// 红包列表
										JSONArray ratesList = obj
												.optJSONArray("ratesList");// 加息券列表
										mRateCouponlist = JSON.parseArray(
												ratesList.toString(),
												RateCouponEntity.class);
										mRedPkgList = JSON.parseArray(
												redPacketList.toString(),
												RedPkgEntity.class);
										mCashEList = JSON.parseArray(
												cashList.toString(),
												CashEntity.class);
									}
									if (bidInfo != null) {
										financialDetailsInfo = FastJsonUtils
												.getBean(bidInfo.toString(),
														FinancialDetailsInfo.class);
										updateView();
									}
									settingProjectDetails();
									find(R.id.rl_bid_info_container)
											.setVisibility(View.VISIBLE);
								}
							}, null);
				}

			}
		}
	}
	/**
	 * 页面详情切换
	 */
	private void settingProjectDetails() {// 页面详情切换
		// Fragment order must match the radio ids used in onCheckedChanged and onPageScrolled:
		// index 0 details, 1 repayment plan, 2 records.
		mFragments = new ArrayList<>();
		mDetailsFragment = ProjectDetailsFragment.getInstance(mIsNewBid,
				mContent, financialDetailsInfo, mProName, mBidId);
		mPlanFragment = RepaymentPlanFragment.getInstance(mBidId);
		mRecordsFragment = BidRecordsFragment.getInstance(mBidId);

		mFragments.add(mDetailsFragment);
		mFragments.add(mPlanFragment);
		mFragments.add(mRecordsFragment);

		mBid_viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				mFragments));
		// A limit of 3 keeps all three pages alive, so switching tabs does not rebuild them.
		mBid_viewpager.setOffscreenPageLimit(3);
		mRadiogroup.setOnCheckedChangeListener(this);
		mBid_viewpager.addOnPageChangeListener(this);
	}

	/**
	 * 标的详情
	 */
	private void updateView() {
		// 如果标的详情对象不为空
		if (financialDetailsInfo != null) {
			// 标题
			titleManager.setTitleTxt(financialDetailsInfo.getBidNo() + " "
					+ financialDetailsInfo.getTitle());
			// 计算剩余可投
			castAmount = financialDetailsInfo.getAmount()
					- financialDetailsInfo.getHasInvestedAmount();

			// Fills the header and decides the buy button state. For example an amount of 500000
			// with 320000 already invested leaves castAmount at 180000, shown as the remaining
			// amount.
			mApr_txt.setText(StringUtils.formatDouble(financialDetailsInfo
					.getApr()));
			mTerm_txt.setText(financialDetailsInfo.getPeriod()
					+ financialDetailsInfo.getPeriodUnit());
			// 减去已经投资
			mTv_balance.setText("\t(剩"
					+ StringUtils.parseAmount(castAmount) + " 元)");
			// 最低投资金额
			mTv_invest_unit.setText(StringUtils.parseAmount(financialDetailsInfo
					.getMinInvestAmount()) + "元");
			// 是否有投资奖励
			mTv_reward_apr
					.setVisibility(financialDetailsInfo.is_invest_reward() ? View.VISIBLE
							: View.GONE);
			mTv_reward_apr.setText("+"
					+ StringUtils.formatDouble(financialDetailsInfo
					.getReward_rate()) + "%");
			// 投资截止时间
			mTv_borrow_time.setText(TimeUtils
					.getTimeForHours(financialDetailsInfo
							.getInvest_expire_time().time));
			// 投标类型
			if (financialDetailsInfo.getBuyType() == 1) {
			}

			// The pre-release value must be a numeric millisecond timestamp, as it is parsed with
			// Long.parseLong and compared with the current epoch milliseconds.
			String d = financialDetailsInfo.getPreRelease();
			// 标的发布时间
			long parseLong = Long.parseLong(d);
			// 获取当前时间
			long datetimes = new Date().getTime();
			// 距离发布的秒数
			mTimDifference = (parseLong - datetimes) / 1000;
			// For example a release 90000 ms in the future gives mTimDifference 90, so isBiggert
			// is true and the countdown starts from 90 seconds.
			mTime_Difference = new Date();
			mTime_Difference.setTime(mTimDifference);
			// 标的的金额
			mTv_Amount.setText(StringUtils.getSpecificFormat("#0.00",
					financialDetailsInfo.getAmount()) + "元");

			// 尚未发布时开始倒计时
			if (isBiggert()) {
				// Not yet released: the button is greyed and disabled until Countdown reaches
				// zero.
				bidBtn.setEnabled(false);
				bidBtn.setBackgroundResource(R.color.alertdialog_line);
				time = mTimDifference;
				Countdown(context);
			} else {
				// Status 1 means open for investment here; any other status shows the sold-out
				// text on a disabled button.
				if (financialDetailsInfo.getStatus() == 1) {
					bidBtn.setEnabled(true);
					bidBtn.setText(R.string.li_gou);
				} else {
					bidBtn.setEnabled(false);
					bidBtn.setBackgroundResource(R.color.alertdialog_line);
					bidBtn.setText("已售罄");
					bidBtn.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 发标倒计时
	 * 
	 * @param context
	 */
	public void Countdown(final Activity context) {
		// The timer ticks every second after a one-second delay. Each tick only posts work to the
		// UI thread, because views may only be changed there.
		// A reload on return starts a new countdown, so the one before it stops.
		if (timer != null) {
			timer.cancel();
		}
		// The task is scheduled with fixed delay on the Timer's own thread; only the posted
		// Runnable touches views.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example: time 3725 becomes 3724, giving hh 1, mm 62 % 60 = 2 and ss 3724
						// % 60 = 4, so the label reads 1 hour 2 minutes 4 seconds.
						time--;
						long hh = time / 60 / 60;
						long mm = (time / 60) % 60;
						long ss = time % 60;
						bidBtn.setEnabled(false);
						bidBtn.setText("发标倒计时：" + hh + "时" + mm + "分"
								+ ss + "秒");
						// At zero or below the button is enabled, recoloured and relabelled for
						// lending, replacing the countdown text set just above.
						if ((time == 0 || time < 0) && bidBtn != null) {
							bidBtn.setEnabled(true);
							bidBtn.setBackgroundColor(Color
									.parseColor("#fe4f51"));
							bidBtn.setText("立即出借");
						}
					}
				});
				// This check runs on the timer thread after the UI Runnable was only posted, so it
				// reads time as it stands at that moment.
				if (time == 0) { // 时间走完定时器取消
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Also records the result in isBigger as a side effect; requires updateView to have set
	 * mTime_Difference first.
	 */
	private boolean isBiggert() {
		if (mTime_Difference.getTime() > 0) {
			isBigger = true;
			return true;
		}
		isBigger = false;
		return false;
	}

	// 购买
	private void buy(String invest_pwd) {
		if (LoginManager.isLogin(this)) {
			Map<String, String> map = new HashMap<>();
			map.put("OPT", "321");
			map.put("investAmt", mMoneyEdt.getText().toString());
			map.put("deviceType", "2");
			map.put("userId", BaseApplication.getInstance().getUserId_2());
			map.put("rateId", rateId);
			map.put("cashId", cashId);
			map.put("investPassword", invest_pwd);
			map.put("bribeId", bribeId + "");
			// The bid reference comes from the details bean's bidIdSign, signed the same way as in
			// financialDetails.
			map.put("bidIdSign", EncryptUtil.addSign(
					Long.valueOf(financialDetailsInfo.getBidIdSign()), "b"));
			NetWorkUtil.volleyHttpGet(this, map, callBack, null);
		}
	}

	/**
	 * Shared response handler for buy: closes the current dialog, then shows the server's msg as a
	 * toast when no html is returned, or opens WebViewActivity with the html and the buy title.
	 */
	private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {
		@Override
		public void response(JSONObject obj) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			Map<String, Object> webMap = new HashMap<>();
			// 查看是否有html字段
			if (StringUtils.isEmpty(obj.optString("html"))) {
				Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG)
						.show();
			} else {
				webMap.put("html", obj.optString("html"));
				webMap.put("title", R.string.buy);
				UiManager.switcher(context, webMap, WebViewActivity.class, 0);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with data and result code 1 are handled; everything else is ignored.
		if (data == null || resultCode != 1) {
			return;
		}
		switch (requestCode) {
		case 102:
			T.showToast(context, "开户成功");
			break;
		case 104:
			T.showToast(context, "绑卡成功");
			break;
		// Any other request code counts as a finished investment: the result page opens, result 1
		// goes back to the caller, a BusUser event is posted and this screen closes.
		default:
			Map<String, Object> map = new HashMap<>();
			map.put("type", "bid");
			UiManager.switcher(context, map, ResultDetailsActivity.class);
			setResult(1);
			EventBus.getDefault().post(new BusUser());
			context.finish();
			break;
		}
	}

	/**
	 * 预计收益（名义收益）
	 *
	 * @param money 输入的金额或份数
	 * @return 格式化后的收益，输入为空时返回空串
	 */
	private String calculateIncome(String money) {
		// Returns the nominal interest as formatted text. buyType 2 treats the input as a share
		// count, so 3 shares of a 1000 minimum give 3000; other types use the input as the amount.
		// Integer.parseInt requires a whole number.
		if (StringUtils.isEmpty(money)) {
			return "";
		}

		// 按份购买时的总金额
		int openingSum = 0;

		// 投资金额
		int amount = 0;
		// 投资期限 单位(个月, 天)
		int period = financialDetailsInfo.getPeriod();
		int buyNum = Integer.parseInt(money);
		// 投资年利率
		double apr = financialDetailsInfo.getApr();

		// 投资总金额
		if (financialDetailsInfo.getBuyType() == 2) {// 最低投名额
			openingSum = buyNum
					* financialDetailsInfo.getMinInvestAmount();
			amount = openingSum;
		} else {// 自定义金额
			amount = buyNum;
		}

		// 月
		if (financialDetailsInfo.getPeriodUnit().equals("个月")) {

			// 等额本息
			if (financialDetailsInfo.getRepaymentType().equals("等额本息")) {
				// 月利
				double monthlyInterest = apr / 12 / 100;
				// 每月还款等额收益
				double monthly = amount * monthlyInterest
						* Math.pow(1 + monthlyInterest, period)
						/ (Math.pow(1 + monthlyInterest, period) - 1);
				// 名义总收益==每月总本息-本金

				String s = StringUtils.formatDouble(monthly * period - amount);
				return s;
			}

			// Other monthly repayment types use simple interest: 10000 at 12% for 12 months gives
			// 10000 * 0.12 / 12 * 12 = 1200.
			return StringUtils.formatDouble(amount * (apr / 100) / 12
					* period);
		}

		// Any unit other than months is treated as days on a 360-day year: 10000 at 9% for 30 days
		// gives 75.
		return StringUtils.formatDouble(amount * (apr / 100) / 360
				* period);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Runs after each keypad insert or delete.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 动态显示金额

		if (!StringUtils.isEmpty(s.toString())) {
			mAmount.setText(s.toString());
			// Over the remaining amount, an error is shown and after two seconds the text is reset
			// to castAmount; that setText fires this watcher again with the capped value. The
			// early return skips income and coupon matching for the value that was too large.
			if (StringUtils.parseInteger(s.toString()) > castAmount) {
				mMoneyEdt.setError("土豪，超过" + castAmount + "了");
				mMoneyEdt.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMoneyEdt.setText(castAmount + "");
						mMoneyEdt.setSelection(String.valueOf(castAmount)
								.length());
						mMoneyEdt.setError(null);
					}
				}, 2000);
				return;
			}

			// 计算预期收益
			income.setText(StringUtils.setAmounts(calculateIncome(s.toString())));
		} else {
			// An empty field resets the amount, income, red packet and rate coupon labels.
			mAmount.setText("0");
			income.setText("0");
			mTv_use_reward_name.setText("0元(红包)");
			mCb_ratecoupon.setText("暂无加息券");
		}
		// 登录后匹配可用奖励
		if (mIslogin) {
			// When logged in and the field is cleared, only bribeId and cashId are reset; rateId
			// keeps its last value.
			if (!StringUtils.isEmpty(s.toString())) {
				MatchReward(s.toString());
			} else {
				bribeId = "";
				cashId = "";
			}
		}
	}

	/**
	 * Chooses one coupon of each kind for the entered amount. A coupon qualifies when the amount
	 * reaches its use_rule and its bid_period is 0 or equals the bid's period in a month unit.
	 * Example: red packets of 10 (rule 1000) and 50 (rule 5000); investing 3000 qualifies only the
	 * 10 one, so bribeId becomes its app_sign.
	 */
	private void MatchReward(String s) {// 匹配红包，加息券，现金券
		if (!TextUtils.isEmpty(s)) {
			double invest_amount = Double.parseDouble(s);
			mCanUseRedPkgList = new ArrayList<RedPkgEntity>();
			for (int i = 0; i < mRedPkgList.size(); i++) {
				RedPkgEntity pkgEntity = mRedPkgList.get(i);
				if (invest_amount >= pkgEntity.use_rule) {
					if (pkgEntity.bid_period == 0) {
						mCanUseRedPkgList.add(pkgEntity);
					} else if (financialDetailsInfo.getPeriodUnit().contains("月")
							&& financialDetailsInfo.getPeriod() == pkgEntity.bid_period) {
						mCanUseRedPkgList.add(pkgEntity);
					}
				}
			}
			// Sorted by amount, largest first, so index 0 is the biggest usable red packet.
			Collections.sort(mCanUseRedPkgList, new Comparator<RedPkgEntity>() {
				@Override
				public int compare(RedPkgEntity o1, RedPkgEntity o2) {// 降序排序
					return o1.amount < o2.amount ? 1
							: (o1.amount == o2.amount ? 0 : -1);
				}
			});
			Log.d("TAG", mCanUseRedPkgList.toString());
			if (mCanUseRedPkgList.size() != 0) {
				bribeId = mCanUseRedPkgList.get(0).app_sign + "";
				mTv_use_reward_name.setText(mCanUseRedPkgList.get(0).amount
						+ "元（红包）");

			} else {
				bribeId = "";
				mTv_use_reward_name.setText("0元(红包)");
			}

			Log.d("TAG", "" + mCanUseRedPkgList.size());
			mCanUseCashList = new ArrayList<CashEntity>();
			for (int i = 0; i < mCashEList.size(); i++) {
				CashEntity cashEntity = mCashEList.get(i);
				if (invest_amount >= cashEntity.use_rule) {
					if (cashEntity.bid_period == 0) {// 无限制
						mCanUseCashList.add(cashEntity);
					} else if (financialDetailsInfo.getPeriodUnit().contains("月")
							&& financialDetailsInfo.getPeriod() == cashEntity.bid_period) {
						mCanUseCashList.add(cashEntity);
					}
				}
			}
			// Also sorted largest first, but the code below takes the last entry, which is the
			// smallest usable cash coupon.
			Collections.sort(mCanUseCashList, new Comparator<CashEntity>() {
				@Override
				public int compare(CashEntity o1, CashEntity o2) {// 降序排序
					return o1.amount < o2.amount ? 1
							: (o1.amount == o2.amount ? 0 : -1);
				}
			});

			if (mCanUseCashList.size() != 0) {

				if (mCanUseCashList.size() != 0) {
					CashEntity cashEntity = mCanUseCashList.get(mCanUseCashList
							.size() - 1);
					cashId = cashEntity.app_sign;
					// This overwrites the red packet text set above, so the label shows the cash
					// coupon whenever one qualifies.
					mTv_use_reward_name.setText(cashEntity.amount
							+ "元最低投资金额（" + cashEntity.use_rule + "元）");
				} else {
					cashId = "";
					mTv_use_reward_name.setText("暂现金券");
				}
			} else {
				// With no cash coupon the red packet's text stays, and no coupon is sent.
				cashId = "";
			}

			Log.d("TAG", "" + mCanUseCashList.size());

			mCanUseRateCouponlist = new ArrayList<RateCouponEntity>();
			for (int i = 0; i < mRateCouponlist.size(); i++) {
				RateCouponEntity entity = mRateCouponlist.get(i);
				if (invest_amount >= entity.use_rule) {
					if (entity.bid_period == 0) {
						mCanUseRateCouponlist.add(entity);
					} else if (financialDetailsInfo.getPeriodUnit().contains("月")
							&& financialDetailsInfo.getPeriod() == entity.bid_period) {
						mCanUseRateCouponlist.add(entity);
					}
				}
			}
			// Sorted by rate, highest first; index 0 becomes rateId.
			Collections.sort(mCanUseRateCouponlist,
					new Comparator<RateCouponEntity>() {
						@Override
						public int compare(RateCouponEntity o1,
										   RateCouponEntity o2) {// 降序排序
							return o1.rate < o2.rate ? 1
									: (o1.rate == o2.rate ? 0 : -1);
						}
					});
			if (mCanUseRateCouponlist.size() != 0) {
				rateId = mCanUseRateCouponlist.get(0).app_sign + "";
				mCb_ratecoupon.setText("+" + mCanUseRateCouponlist.get(0).rate
						+ "%加息券");
			} else {
				rateId = "";
				mCb_ratecoupon.setText("暂无加息券");
			}
		}
	}

	/**
	 * Every branch needs the bid details loaded, so clicks before the first response do nothing.
	 * Digit keys insert at the cursor of mMoneyEdt, which feeds afterTextChanged.
	 */
	@Override
	public void onClick(View view) {
		if (financialDetailsInfo != null) {
			Map<String, Object> map = new HashMap<>();
			map.put("bidId", financialDetailsInfo.getBidIdSign());
			switch (view.getId()) {
				case R.id.btn_recharge:// 充值
					if (!BaseApplication.getInstance().isUserLogin()) {
						UiManager.switcher(context, LoginActivity.class);
					} else {
						recharge();
					}
					break;
				case R.id.rl_show_more:
					mRl_show_more.setVisibility(View.GONE);
					mSlide_layout.smoothOpen(true);
					break;
				case R.id.buy_btn:// 立即出借
					immediateInvestmentDialog();
					break;
				case R.id.re_telephone:// 拨号
					if (!TextUtils.isEmpty(mTel)) {
						dialPhoneNumber(mTel);
					}
					break;
				case R.id.fab_up_slide:
					mRl_show_more.setVisibility(View.VISIBLE);
					mSl_top_view.smoothScrollTo(0, 0);
					mSlide_layout.smoothClose(true);
					break;
				case R.id.but_0:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					// A zero is not inserted when the cursor sits at the start, so the amount
					// cannot begin with zero.
					if (index == 0) {
						break;
					}
					digit = "0";
					editable.insert(index, digit);


					break;
				case R.id.but_1:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "1";
					editable.insert(index, digit);

					break;
				case R.id.but_2:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "2";
					editable.insert(index, digit);

					break;
				case R.id.but_3:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "3";
					editable.insert(index, digit);

					break;
				case R.id.but_4:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "4";
					editable.insert(index, digit);

					break;
				case R.id.but_5:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "5";
					editable.insert(index, digit);

					break;
				case R.id.but_6:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "6";
					editable.insert(index, digit);
					break;
				case R.id.but_7:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "7";
					editable.insert(index, digit);
					break;
				case R.id.but_8:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "8";
					editable.insert(index, digit);
					break;
				case R.id.but_9:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					digit = "9";
					editable.insert(index, digit);
					break;
				case R.id.but_delete:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					// Deletes the character before the cursor; nothing happens at the start of the
					// field.
					if (String.valueOf(index) == null || index == 0) {
						break;
					}
					editable.delete(index - 1, index);
					break;
				case R.id.but_lend:
					index = mMoneyEdt.getSelectionStart();
					editable = mMoneyEdt.getText();
					// A cursor at the start is taken as an empty field and prompts for an amount.
					if (index == 0) {
						T.show(context, "请输入金额", 3);
						return;
					}
					String money = mMoneyEdt.getText().toString().trim();
					if (money.trim().equals("")) {
						return;
					}

					// Amounts below 100 are refused with a toast and the keypad dialog stays open.
					if (Double.parseDouble(money) < 100) {
						T.show(this, "最低不可小于100", 3);
						break;
					}
					// The keypad dialog is closed before either path, so mDialog is then
					// reassigned by showInputInvestPwd or left for the buy callback.
					if (mIs_invest_password) {// 需要输入投资密码
						mDialog.dismiss();
						showInputInvestPwd();
					} else {
						mDialog.dismiss();
						buy(null);
					}
					break;
			}
		}
	}



	/**
	 * Asks for the user's security info; an empty real name sends the user to open an account
	 * first, otherwise straight to the recharge screen.
	 */
	private void recharge() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "261");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						securityInfo = FastJsonUtils.getBean(obj.toString(),
								SecurityInfo.class);
						if (StringUtils.isEmpty(securityInfo.getRealityName())) {
							UiManager.switcher(context,
									OpenAccountActivity.class);
						} else {
							UiManager.switcher(context, MainRecharge.class);
						}
					}
				}, null);
	}

	private ArrayList<Integer> mAmountList;
	private Gallery mYear_gallery;

	/**
	 * 立即投资对话框
	 */
	private void immediateInvestmentDialog() {
		// A dialog still held from an earlier tap is closed before a new one is built.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// 获取屏幕尺寸
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		// 添加控件
		View view = LayoutInflater.from(context).inflate(
				R.layout.numeric_keyboard, null);
		RelativeLayout mLinearLayout = (RelativeLayout) view
				.findViewById(R.id.lLayout_score);
		RelativeLayout mclose = (RelativeLayout) view
				.findViewById(R.id.re_layout);
		// These fields are rebound to the new dialog's views each time, so afterTextChanged and
		// MatchReward always write into the dialog currently open.
		mTv_surplus_invest_amount = (TextView) view
				.findViewById(R.id.tv_surplus_invest_amount);
		mMoneyEdt = (EditText) view.findViewById(R.id.buy_edt);
		mAmount = (TextView) view.findViewById(R.id.amount);
		income = (TextView) view.findViewById(R.id.income);
		mTv_use_reward_name = (TextView) view
				.findViewById(R.id.tv_use_reward_name);
		mCb_ratecoupon = (TextView) view.findViewById(R.id.cb_ratecoupon);
		mBtn_recharge = (TextView) view.findViewById(R.id.btn_recharge);
		mTerm_txt_s = (TextView) view.findViewById(R.id.term_txt_s);
		mBtn_recharge.setOnClickListener(this);
		mMoneyEdt.addTextChangedListener(this);
		// The system keyboard is suppressed so only the on-screen keypad edits the field, while
		// the cursor still works for insert positions.
		disableShowSoftInput(mMoneyEdt);
		for (int i : keypadButtonIds) {
			view.findViewById(i).setOnClickListener(this);
		}
		// Safe to dereference financialDetailsInfo here, as onClick only reaches this path when it
		// is loaded.
		investmentUpView();
		mDialog = new Dialog(context, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		mDialog.setCancelable(true);
		// The keypad layout spans the full display width.
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				d.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
		// 关闭
		mclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void investmentUpView() {
		mTv_surplus_invest_amount.setText(String.valueOf(mBalance));
		// Only buyType 1 gets the minimum-amount hint.
		if (financialDetailsInfo.getBuyType() == 1) {
			mMoneyEdt.setHint("最低投标"
					+ StringUtils.setAmount((financialDetailsInfo
					.getMinInvestAmount())));
		}
		mTerm_txt_s.setText(financialDetailsInfo.getPeriod()
				+ financialDetailsInfo.getPeriodUnit());
	}

	public void disableShowSoftInput(EditText editText) {
		// API 10 and below drop the input type; newer versions try two setter names by reflection,
		// and any failure is swallowed so the field still works.
		if (Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			try {
				Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
			try {
				Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Replaces the keypad dialog in mDialog with a non-cancelable password dialog 85% of the
	 * screen wide; an empty password only shows a toast, otherwise buy is called with the trimmed
	 * text.
	 */
	public void showInputInvestPwd() {
		View view = View.inflate(context, R.layout.dialog_invest_pwd,
				null);
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();

		LinearLayout mLinearLayout = (LinearLayout) view
				.findViewById(R.id.lLayout_bg);
		TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
		final EditText edt_invest_pwd = (EditText) view
				.findViewById(R.id.edt_invest_pwd);
		Button btn_invest = (Button) view.findViewById(R.id.btn_invest);
		mDialog = new Dialog(context, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (d.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		btn_invest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edt_invest_pwd.getText().toString()
						.trim()))
					T.showToast(context, "请输入投资密码");
				else {
					buy(edt_invest_pwd.getText().toString().trim());
				}
			}
		});
		mDialog.show();
	}

	/**
	 * 拨号
	 *
	 * @param phoneNumber
	 */
	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the resolveActivity check
		// avoids starting it when no app can handle the intent.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onStatucChanged(SlideDetailsLayout.Status status) {
		// The back-to-top button is visible only while the details panel is fully open.
		if (status == SlideDetailsLayout.Status.OPEN) {
			fab_up_slide.show();
		} else {
			fab_up_slide.hide();
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override // 识别滑动方向，上滑时通知 mHandlerht
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		// A swipe counts when its distance passes 220 pixels; the zero speed limits accept any
		// nonzero velocity. Example: a finger moving from y 900 to y 600 travels 300, an upward
		// swipe, provided the horizontal tests did not match first.
		final float xLimit = 220;
		final float yLimit = 220;
		final float xSpeedLimit = 0;
		final float ySpeedLimit = 0;

		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		if (x1 - x2 > xLimit && Math.abs(velocityX) > xSpeedLimit) {
			// 向左滑动
		} else if (x2 - x1 > xLimit && Math.abs(velocityX) > xSpeedLimit) {
			// 向右滑动
		} else if (y1 - y2 > yLimit && Math.abs(velocityY) > ySpeedLimit) {
			// 向上滑动
			mHandlerht.sendEmptyMessage(0);
		} else if (y2 - y1 > yLimit && Math.abs(velocityY) > ySpeedLimit) {
			// 向下滑动
		}
		// Returning false leaves the event for the normal views.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 触摸事件同时交给手势检测器处理
		mDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returns false whatever the children did with the event.
		return false;
	}

	/**
	 * Rebinds mRadiogroup and mBid_viewpager to the popup's views, so the tab callbacks then drive
	 * the popup. It reuses mDetailsFragment, so settingProjectDetails must have run first.
	 */
	private void showBidDetailsPop() {
		View viewDialog = inflater.inflate(R.layout.pop_bid_details, null);
		Dialog dialog = new Dialog(this);
		Display d = getWindowManager().getDefaultDisplay();
		final int width = d.getWidth();
		TextView tv_title = (TextView) viewDialog.findViewById(R.id.tv_title);
		tv_title.setText(financialDetailsInfo.getBidNo() + " "
				+ financialDetailsInfo.getTitle());
		mRadiogroup = (RadioGroup) viewDialog.findViewById(R.id.radiogroup);
		mBid_viewpager = (ViewPager) viewDialog.findViewById(R.id.viewpager);
		mFragments = new ArrayList<>();
		mPlanFragment = RepaymentPlanFragment.getInstance(mBidId);
		mRecordsFragment = BidRecordsFragment.getInstance(mBidId);
		mFragments.add(mDetailsFragment);
		mFragments.add(mPlanFragment);
		mFragments.add(mRecordsFragment);
		mBid_viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				mFragments));
		mBid_viewpager.setOffscreenPageLimit(3);
		mRadiogroup.setOnCheckedChangeListener(this);
		mBid_viewpager.addOnPageChangeListener(this);
		mPopupWindow = new PopupWindow(viewDialog, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(false);
		// 动画效果
		mPopupWindow.setAnimationStyle(R.style.action_sheet_animation);
		find(R.id.iv_dissmiss, viewDialog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				});

		// Measure specs of 0 mean UNSPECIFIED, giving the popup's natural size before it is shown.
		viewDialog.measure(0, 0);
		int popupHeight = viewDialog.getMeasuredHeight();
		int popupWidth = viewDialog.getMeasuredWidth();
		int[] location = new int[2];
		mLl_bottom_container.getLocationOnScreen(location);
		Log.d("TAG", location[0] + "###" + location[1]);
		// mBottomH is filled when this listener runs on a later layout pass, so the position below
		// uses whatever value it held before this call, which is 0 the first time.
		mLl_bottom_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mBottomH = mLl_bottom_container.getHeight();
						mLl_bottom_container.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		// 显示在底部容器上方
		mPopupWindow.showAtLocation(mLl_bottom_container, Gravity.NO_GRAVITY,
				location[0] - (popupWidth / 2), location[1] - popupHeight
						- mBottomH);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_project_details:
				// Jumps without animation so the page switch matches the tab tap at once.
				mBid_viewpager.setCurrentItem(0, false);
				break;
			case R.id.rb_repayment_plan:
				mBid_viewpager.setCurrentItem(1, false);
				break;
			case R.id.rb_bid_records:
				mBid_viewpager.setCurrentItem(2, false);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		// During a drag, position is the page on the left, so the checked tab follows the page
		// being left until the new one settles.
		switch (position) {
			case 0:
				mRadiogroup.check(R.id.rb_project_details);
				break;
			case 1:
				mRadiogroup.check(R.id.rb_repayment_plan);
				break;
			case 2:
				mRadiogroup.check(R.id.rb_bid_records);
				break;
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Reloading here refreshes the balance, coupons and countdown after returning from login,
	 * recharge or account screens; Countdown drops its earlier timer when restarted.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		financialDetails();
	}

	/**
	 * 滑到底部后才把触摸事件交给手势检测器
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Until the content is scrolled to the bottom the touch is not consumed and the
			// detector never sees it.
			return isScrollBottom ? mDetector.onTouchEvent(event) : false;
		}
	}
}
