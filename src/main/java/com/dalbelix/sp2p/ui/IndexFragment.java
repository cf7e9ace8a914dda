/*
 * Builds the home screen: a pull-to-refresh scroll view holding a banner pager, an experience-bid
 * card, a bid list, totals and an announcement line. Resume, unhide, pull-down and BusBid or
 * BusTransfer events each call sendRequest with a window code, and also sendAnnouncement.
 * sendRequest fills the screen from its response and, for a logged-in user, chains
 * verificationoElectronicSignature, which shows the signature dialog or the open-account dialog,
 * or calls signIn, and signIn may end in the score dialog. Every dialog builder assigns the single
 * mDialog field, and onStop and onDestroy dismiss whichever dialog it holds. On create, a device
 * activation request is sent once phone-state permission is held, and two first-launch guide
 * dialogs are chained through preference flags.
 */
package com.dalbelix.sp2p.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.HomeBaseEntity;
import com.dalbelix.sp2p.entites.HomeBidTransferEntity;
import com.dalbelix.sp2p.entites.NewsAds;
import com.dalbelix.sp2p.entites.SignInEntity;
import com.dalbelix.sp2p.impl.ScrollViewListener;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.ui.financial.ExperienceDetailActivity;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.views.DatePicker;
import com.dalbelix.sp2p.widget.loopindicator.AutoLoopViewPager;
import com.dalbelix.sp2p.widget.loopindicator.CirclePageIndicator;
import com.dalbelix.sp2p.widget.pulltorefresh.NestScrollView;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Acts as its own listener for list item taps, pull-to-refresh, scroll changes and view clicks;
 * onClick dispatches on view id and onItemClick on the parent list id.
 */
public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, ScrollViewListener, View.OnClickListener {

    private String status;
    private View lyExperience;
    private AutoLoopViewPager autoLoop;
    private CirclePageIndicator indy;
    private ListViewForScrollView bidLv;
    private ListViewForScrollView transferLv;
    private PullToRefreshScrollView pullSv;
    private NestScrollView mScrollView;

    private FrameLayout mSlideLy;

    /**
     * Height of slideLy in pixels, captured by a one-shot layout listener in sendRequest; it stays
     * 0 until that listener has run.
     */
    private int slideLyHeight;
    private RelativeLayout mNewHand;
    private RelativeLayout mIndex_title;
    private FrameLayout mFl_login_layout;
    /**
     * Reassigned to the buy button of whichever row HomeBidAdapter.getView bound last, so it never
     * tracks a single row.
     */
    private Button btnBuy;
    private long parseLong;
    private Date d;
    private Date d2;
    /**
     * Holds now minus the bound row's preRelease time in milliseconds, written by getView and read
     * by isBiggert; a positive value means the release time has passed.
     */
    private Date mTime_Difference;
    private long mTimDifference;
    private String preRelease;
    private int id;
    private TextView mTv_total_invest_amount;
    private TextView mTv_user_name;
    private TextView mTitle;
    private ImageAdapter imageAdapter;
    private TextView tv_type;//体验金标

    private boolean isok;
    private DatePicker picker;


    /**
     * Last parsed sendRequest response; onItemClick, onClick and the adapters index into its
     * invests, debts, banners and expBid, so it is null until the first response arrives.
     */
    HomeBaseEntity entity;
    /**
     * 签到
     **/
    private List<SignInEntity> mSignInList;
    /**
     * Score of the last sign-in record, set by signIn and shown by showIntegralDialog; it keeps
     * its previous value when the sign-in list is empty.
     */
    private int score;
    /**
     * Result code of the last sign-in response; any value other than 2 opens the score dialog.
     */
    private int code;
    private String todayTime;
    private TextView mMore;
    private TextView mAnnouncement;
    /**
     * Id from the last announcement response, sent by sendDetails when the announcement line is
     * tapped.
     */
    private String informationId;
    private TextView mTv_tiyan;
    private long timedate;
    /**
     * Shared by every instance and kept for the life of the process. showOpenAccountDialog sets 6
     * on its open-account button and 5 on its close button, and verificationoElectronicSignature
     * reads it for winShow 2.
     */
    public static int openAccountChoice;
    /**
     * Copied from the isAccount flag of each sendRequest response and read by the open-account
     * branches of verificationoElectronicSignature and showAttestation.
     */
    private boolean isAccount;
    /**
     * The one dialog currently referenced; every dialog builder overwrites it, and
     * showOpenAccountDialog and showIntegralDialog dismiss the previous one first.
     */
    private Dialog mDialog;
    private TextView transaction_amount;
    private TextView wan;
    /**
     * 体验金
     */
    private boolean withExp;
    private int loanSchedule;
    private String imei;
    private String androidId;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PHONE_STATE = 2;
    private View layout;
    ImageView mIvBack;
    ImageView mIvRule;
    TextView tv_score;
    View view;
    Calendar c;
    /**
     * Holds the last isBiggert result; isBiggert recomputes it on every call.
     */
    boolean isBigger = false;
    CardView cd_datapick;
    private String nd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // All views are later found through layout, so initView must run after this inflation.
        layout = inflater.inflate(R.layout.ly_home, container, false);
        initView();
        // Activation needs phone-state access; when it is missing the system is asked, and
        // theHeadlineActivation runs later from onRequestPermissionsResult, only if the permission
        // is granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            theHeadlineActivation();
        }
        return layout;
    }

    public void initView() {
        pullSv = (PullToRefreshScrollView) find(R.id.pullSv, layout);
        mScrollView = (NestScrollView) pullSv.getRefreshableView();
        // Scroll changes come back to onScrollChanged, and pulls come back to onPullDownToRefresh
        // and onPullUpToRefresh.
        mScrollView.setScrollViewListener(this);
        pullSv.setOnRefreshListener(this);
        // The home content layout is inflated into the refreshable view, so every find below for
        // content ids works only after this line.
        View.inflate(ac, R.layout.ly_home_content, pullSv.getRefreshableView());
        autoLoop = (AutoLoopViewPager) find(R.id.autoLoop, layout);
        indy = (CirclePageIndicator) find(R.id.indy, layout);
        bidLv = (ListViewForScrollView) find(R.id.bidLv, layout);
        transferLv = (ListViewForScrollView) find(R.id.transferLv, layout);

        // Both lists share onItemClick, which tells them apart by parent id.
        bidLv.setOnItemClickListener(this);
        transferLv.setOnItemClickListener(this);

        lyExperience = find(R.id.lyExperience, layout);
        lyExperience.setOnClickListener(this);
        find(R.id.btnBuy, layout).setOnClickListener(this);

        mFl_login_layout = (FrameLayout) find(R.id.fl_login_layout, layout);
        transaction_amount = (TextView) find(R.id.transaction_amount, layout);//累计交易额
        mAnnouncement = (TextView) find(R.id.Announcement, layout);//公告
        mTv_tiyan = (TextView) find(R.id.tv_tiyan, layout);//体验金
        mTv_tiyan.setOnClickListener(this);
        mMore = (TextView) find(R.id.more, layout);
        mAnnouncement.setOnClickListener(this);
        mMore.setOnClickListener(this);
        wan = (TextView) find(R.id.wan, layout);
        find(R.id.btn_login, layout).setOnClickListener(this);
        find(R.id.radio, layout).setOnClickListener(this);//活动
        mTv_user_name = (TextView) find(R.id.tv_user_name, layout);
        tv_type = (TextView) find(R.id.tv_type, layout);
        find(R.id.rel_new_hand, layout).setOnClickListener(this);//新手指引


        // first_enter1 defaults to true, so the first guide dialog appears on every creation until
        // its close image stores false.
        boolean firstFlag = (boolean) SpUtils.get(ac, "first_enter1", true);
        if (firstFlag) {
            popUpPoint();
        }
    }

    /**
     * 设置已签到信息和日期背景
     */

    private void setSignedInfoAndDateBG(List<SignInEntity> mList) {
        // The date picker cache is reset first; the signed dates are then formatted and only
        // written to the debug log, one line per record.
        DPCManager.getInstance().initCache();//初始化缓存
        // 拿到已签到日期，格式化后存到list
        List<String> tmpSigned = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            tmpSigned.add(DateFormatUtils.formatDate(mList.get(i).time.time));

        }
        for (int i = 0; i < tmpSigned.size(); i++) {
            Log.d("TAG", tmpSigned.get(i));
        }
    }


    /**
     * Loads home data with OPT 511 for the current user id; winType records the trigger: 1
     * pull-down, 2 resume, 3 unhide, 9 bid or transfer event.
     */
    void sendRequest(int winType) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "511");
        map.put("userId", BaseApplication.getInstance().getUserId_2());

        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {

                // The refresh spinner stops on any response, whether or not the call came from a
                // pull.
                if (pullSv != null)
                    pullSv.onRefreshComplete();
                // Only a logged-in user gets the signature and sign-in chain; codes 1, 2, 3, 4 and
                // 9 all pass straight through, and any other winType skips it.
                if (BaseApplication.getInstance().isUserLogin()) {
                    if (winType == 2) {
                        verificationoElectronicSignature(winType);
                    } else if (winType == 1) {
                        verificationoElectronicSignature(winType);
                    } else if (winType == 3) {
                        verificationoElectronicSignature(winType);
                    } else if (winType == 9) {
                        verificationoElectronicSignature(winType);
                    } else if (winType == 4) {
                        verificationoElectronicSignature(winType);
                    }
                }

                // optDouble returns NaN when the field is absent, and new BigDecimal(NaN) throws
                // NumberFormatException.
                double totalBorrowAmount = obj.optDouble("totalBorrowAmount");
                int userCount = obj.optInt("userCount");

                isAccount = obj.optBoolean("isAccount");
                BigDecimal v = new BigDecimal(totalBorrowAmount);
                String plainString = v.toPlainString();
                // Read as a double, so a fractional amount or one above the int range is shown too.
                double amount = Double.parseDouble(plainString);
                // Bands use strict greater-than: 235000000 shows 2.35亿, exactly 100000000 drops to
                // the next band as 10千万, 5000000 shows 5百万, 250000 shows 25万 and 50000 shows
                // 50000元; 0.## drops trailing zeros, so 3.10 shows as 3.1.
                if (amount > 100000000) {
                    double n = amount / 100000000;
                    DecimalFormat df = new DecimalFormat("0.##");
                    String nd = df.format(n);
                    transaction_amount.setText(nd + "亿");
                } else if (amount > 10000000) {
                    double n = amount / 10000000;
                    DecimalFormat df = new DecimalFormat("0.##");//千万
                    String nd = df.format(n);
                    transaction_amount.setText(nd + "千万");

                } else if (amount > 1000000) {
                    double n = amount / 1000000;
                    DecimalFormat df = new DecimalFormat("0.##");//百万
                    String nd = df.format(n);
                    transaction_amount.setText(nd + "百万");

                } else if (amount > 100000) {
                    // This band divides by 10000, so amounts above 100000 up to 1000000 show as
                    // more than 10 up to 100万.
                    double n = amount / 10000;
                    DecimalFormat df = new DecimalFormat("0.##");//万
                    String nd = df.format(n);
                    transaction_amount.setText(nd + "万");

                } else {
                    double n = amount;
                    DecimalFormat df = new DecimalFormat("0.##");
                    String nd = df.format(n);
                    transaction_amount.setText(nd + "元");

                }
                wan.setText(userCount + "人");
                if (obj != null) {
                    // The whole response is also mapped onto HomeBaseEntity, which replaces entity
                    // for every later click and list lookup.
                    entity = JSON.parseObject(obj.toString(), HomeBaseEntity.class);
                }
                //轮播图,自动播放

                imageAdapter = new ImageAdapter(entity.banners);
                autoLoop.setAdapter(imageAdapter);
                // The pager loops with boundary caching, a duration factor of 10 and a 5000 ms
                // interval, and the indicator is bound after the adapter is set.
                autoLoop.setBoundaryCaching(true);
                autoLoop.setAutoScrollDurationFactor(10.0);
                autoLoop.setInterval(5000);
                autoLoop.startAutoScroll();
                indy.setViewPager(autoLoop);


                mSlideLy = (FrameLayout) find(R.id.slideLy, layout);
                // The listener removes itself after the first layout pass so the height is read
                // once; it runs after the log below, which therefore prints the height from an
                // earlier response, or 0.
                mSlideLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        slideLyHeight = mSlideLy.getHeight();
                        mSlideLy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                Log.d("TAG", "" + slideLyHeight);//输出高度
                find(R.id.slideLy, layout).requestFocus();

                //体验金
                withExp = entity.expBid != null;
                Log.d("expbid:", "" + entity.expBid);
                lyExperience.setVisibility(withExp ? View.VISIBLE : View.GONE);
                if (withExp) {
                    TextView tvApr = (TextView) find(R.id.tvApr, lyExperience);
                    TextView tv_reward_apr = (TextView) find(R.id.tv_reward_apr, lyExperience);
                    TextView tvPeriod = (TextView) find(R.id.tvPeriod, lyExperience);
                    tvApr.setText(StringUtils.formatDouble(entity.expBid.apr) + "%");
                    tv_reward_apr.setVisibility(entity.expBid.is_invest_reward ? View.VISIBLE : View.GONE);
                    tv_reward_apr.setText("+" + StringUtils.formatDouble(entity.expBid.reward_rate) + "%");
                    // Period and unit are joined without a space, so period 30 with unit 天 shows
                    // 30天.
                    tvPeriod.setText(entity.expBid.period + entity.expBid.period_unit);
                    tv_type.setText(entity.expBid.tite);
                }


                // A new adapter is built from entity.invests on every response rather than
                // updating the old one.
                bidLv.setAdapter(new HomeBidAdapter(ac, entity.invests));

            }
        }, null, pullSv);

    }

    /**
     * Fetches the latest announcement with OPT 800, shows its title and stores the informationId
     * that sendDetails later sends.
     */
    private void sendAnnouncement() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "800");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                String title = obj.optString("title");
                informationId = obj.optString("informationId");
                mAnnouncement.setText(title);
            }
        }, null);
    }

    /**
     * Required by ScrollViewListener; scrolling has no effect on this screen.
     */
    @Override
    public void onScrollChanged(NestScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * First guide dialog; its image dismisses it, flips first_enter1 to false and first_enter_2 to
     * true, then opens popUpPoints.
     */
    void popUpPoint() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a_pop_point, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.a_pop_point_s);
        ImageView cl = (ImageView) view.findViewById(R.id.imageView5);

        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题行
        mDialog.setContentView(view);
        // Back or outside taps can dismiss it without the image, which leaves first_enter1 true,
        // so the dialog returns on the next creation.
        mDialog.setCancelable(true);
        // Display.getWidth is in pixels; the factor 1 keeps full width, while the other dialogs
        // use 0.85, e.g. 918 of 1080 pixels.
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth() * 1, FrameLayout.LayoutParams.WRAP_CONTENT));
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                SpUtils.put(ac, "first_enter1", false);
                SpUtils.put(ac, "first_enter_2", true);
                popUpPoints();
            }
        });
        mDialog.show();

    }

    /**
     * Second guide dialog, 85 percent of display width; only its close image clears first_enter_2.
     */
    void popUpPoints() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a_pop_point_s, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.a_pop_point_s);
        ImageView cl = (ImageView) view.findViewById(R.id.imageView4);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题行
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                SpUtils.put(ac, "first_enter_2", false);

            }
        });
        mDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only the phone-state request code is handled; a denial leaves activation unsent.
        switch (requestCode) {
            case REQUEST_PHONE_STATE:
                // grantResults is empty when the request is interrupted, which the length check
                // covers.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    theHeadlineActivation();
                }
                break;
        }
    }

    //头条激活接口
    void theHeadlineActivation() {
        //获取设备标识符IMEI
        imei = BaseApplication.getIMIEStatus();
        androidId = BaseApplication.getAndroidId();
        Map<String, String> map = new HashMap<>();
        String userAgent = System.getProperty("http.agent");
        // Sends OPT 1501 with the device ids, the http.agent system property as ua and os 0; the
        // callback ignores the response.
        map.put("OPT", "1501");
        map.put("imei", imei);
        map.put("androidId", androidId);
        map.put("ua", userAgent);
        map.put("os", String.valueOf(0));
        NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {

            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes entity.invests for the bid list and entity.debts for any other list, so
        // those lists must match the rows shown.
        if (parent.getId() == R.id.bidLv) {
            Map<String, Object> map = new HashMap<>();
            map.put("bidId", entity.invests.get(position).getBidIdSign());
            UiManager.switcher(ac, map, BidInfoActivity.class);
        } else {
            Map<String, Object> _map = new HashMap<>();
            _map.put("debtId", entity.debts.get(position).getDebtId());
            UiManager.switcher(ac, _map, TransferInfoActivity.class);
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * A posted BusBid or BusTransfer reloads with window code 9, which still leads to the
     * signature check for a logged-in user.
     */
    public void onEventMainThread(BusBid busBid) {
        sendRequest(9);
        sendAnnouncement();
    }

    public void onEventMainThread(BusTransfer busTransfer) {
        sendRequest(9);
        sendAnnouncement();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads with window code 1; the spinner is stopped in the sendRequest
        // response.
        sendRequest(1);
        sendAnnouncement();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Binds each HomeBidTransferEntity to an item_home_bid row, reusing convertView and its child
     * views through ViewHolderUtil; binding also writes the fragment's time fields and btnBuy.
     */
    class HomeBidAdapter extends BaseP2pAdapter<HomeBidTransferEntity> {

        public HomeBidAdapter(Context ct, List<HomeBidTransferEntity> list) {
            super(ct, list);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_bid, parent, false);
            }
            final HomeBidTransferEntity entity = list.get(position);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvApr = ViewHolderUtil.get(convertView, R.id.tvApr);
            TextView tv_surplus_invest = ViewHolderUtil.get(convertView, R.id.tv_surplus_invest);
            TextView reserve_for = ViewHolderUtil.get(convertView, R.id.reserve_for);
            TextView tvPeriod = ViewHolderUtil.get(convertView, R.id.tvPeriod);
            TextView tv_index_reward_apr = ViewHolderUtil.get(convertView, R.id.tv_index_reward_apr);
            ProgressBar purchase_progress = ViewHolderUtil.get(convertView, R.id.purchase_progress);//进度条

            TextView tv_progress = ViewHolderUtil.get(convertView, R.id.tv_progress);//进度文本
            TextView tv_bidType = ViewHolderUtil.get(convertView, R.id.tv_bidType);//标类型
            TextView tv_pj = ViewHolderUtil.get(convertView, R.id.tv_pj);//投资额
            btnBuy = ViewHolderUtil.get(convertView, R.id.btnBuys);


            String type = entity.bidType;
            int vipLevel = entity.vipLevel;
            // The 新虹投 badge takes precedence over VIP badges; otherwise vipLevel 1 to 9 picks a
            // drawable and 0 or any other value hides reserve_for. bidType must not be null.
            if (type.equals("新虹投")) {
                reserve_for.setBackgroundResource(R.drawable.xinshou_1);
                reserve_for.setVisibility(View.VISIBLE);
            } else {
                if (vipLevel == 0) {
                    reserve_for.setVisibility(View.GONE);
                } else if (vipLevel == 1) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip1_1);
                } else if (vipLevel == 2) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip2_2);
                } else if (vipLevel == 3) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip3_3);
                } else if (vipLevel == 4) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip4_4);
                } else if (vipLevel == 5) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip5_5);
                } else if (vipLevel == 6) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip6_6);
                } else if (vipLevel == 7) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip7_7);
                } else if (vipLevel == 8) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip8_8);
                } else if (vipLevel == 9) {
                    reserve_for.setVisibility(View.VISIBLE);
                    reserve_for.setBackgroundResource(R.drawable.vip9_9);
                } else {
                    reserve_for.setVisibility(View.GONE);
                }
            }
            tv_pj.setText(StringUtils.getSpecificFormat("#0.00", entity.getAmount()));

            tv_bidType.setText(entity.bidType);
            tv_index_reward_apr.setVisibility(entity.is_invest_reward ? View.VISIBLE : View.GONE);
            tv_index_reward_apr.setText("+" + StringUtils.formatDouble(entity.reward_rate) + "%");
            // Remaining amount is amount minus invested, so 100000 with 35000 invested passes
            // 65000 to parseAmount.
            tv_surplus_invest.setText("(剩余" + StringUtils.parseAmount(entity.getAmount() - entity.getHasInvestedAmount()) + "元)");
            tvTitle.setText(entity.title);
            tvApr.setText(StringUtils.getSpecificFormat("#0.00", entity.apr));
            tvPeriod.setText(entity.period + entity.periodUnit);
            preRelease = entity.preRelease;
            // preRelease must be a numeric string of epoch milliseconds; anything else makes
            // Long.parseLong throw and the row fails to bind.
            parseLong = Long.parseLong(preRelease);
            d = new Date();
            d2 = new Date();
            mTime_Difference = new Date();
            long times = d.getTime();

            // A release 60000 ms ago gives 60000, and one an hour ahead gives -3600000.
            mTimDifference = times - parseLong;

            // Only mTime_Difference feeds isBiggert; d and d2 just hold the release instant and
            // the current instant.
            d.setTime(parseLong);
            d2.setTime(times);
            mTime_Difference.setTime(mTimDifference);
            // Enables buying only after release and with status 1; the branch below sets the label
            // for each case.
            btnBuy.setEnabled(!isBiggert() && entity.status == 1);
            tv_progress.setText(entity.loanSchedule + "%");
            loanSchedule = entity.loanSchedule;
            // The same loanSchedule value is shown as a percent and passed to the progress bar.
            purchase_progress.setProgress(loanSchedule);


            id = entity.productId;

            // Every productId branch empties reserve_for's text, so the badge shows only through
            // its background.
            if (id > 0) {
                if (id == 5) {
                    reserve_for.setText("");
                } else if (id == 6) {
                    reserve_for.setText("");
                } else if (id == 4) {
                    reserve_for.setText("");
                } else {
                    reserve_for.setText("");
                }

            }


            // Before release: disabled with the pre-sale label. After release: status 1 gives an
            // enabled buy button, any other status shows the ended label and stays disabled from
            // the line above.
            if (!isBiggert()) {
                btnBuy.setEnabled(false);
                btnBuy.setText(R.string.pre_sale);
            } else {
                if (entity.status == 1) {
                    btnBuy.setEnabled(true);
                    btnBuy.setText(R.string.buy);
                } else {
                    btnBuy.setText(R.string.has_end);
                }

            }
            // Login is checked at tap time; a logged-in user opens the bid details with its signed
            // id, and others go to login.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseApplication.getInstance().isUserLogin()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("bidId", entity.getBidIdSign());
                        UiManager.switcher(ac, map, BidInfoActivity.class);

                    } else {
                        UiManager.switcher(ac, LoginActivity.class);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * True only when the last bound row's release time lies strictly in the past; a difference of
     * exactly 0 counts as not yet released.
     */
    private boolean isBiggert() {
        if (mTime_Difference.getTime() > 0) {
            isBigger = true;
        } else {
            isBigger = false;
        }
        return isBigger;
    }


    /**
     * Pages banner images from a private copy of the banner list; destroyed ImageViews are queued
     * and reused by instantiateItem.
     */
    class ImageAdapter extends PagerAdapter {
        /**
         * Next view id for a new ImageView, starting at 100 and increasing by one per created
         * view.
         */
        private int count = 100;
        private Queue<View> views = new LinkedList<View>();
        private final List<NewsAds> data = new ArrayList<NewsAds>();

        public ImageAdapter(List<NewsAds> listNews) {
            if (listNews != null) {
                data.addAll(listNews);
            }
        }

        // 必须重写的方法
        @Override
        public int getCount() {
            // Page count equals banner count, so an empty list shows no pages.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // poll returns null when no view has been queued, and a new ImageView is created in
            // that case.
            ImageView mage = (ImageView) views.poll();
            if (mage == null) {
                mage = new ImageView(ac);
                mage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));//填充满屏
                mage.setId(count++);
            }
            mage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image url is the configured root url followed by the banner's relative
            // image_url.
            String imgUrl = ServiceConfig.getRootUrl() + data.get(position).image_url;//拼接轮播图地址
            LogoManager.setImageViewBitmap(getActivity(), imgUrl, mage);//加载轮播图
            // Only banners with a non-empty url get a tap handler; a logged-in tap opens that url
            // with &userId= and the user id appended, otherwise a login toast shows.
            if (!StringUtils.isEmpty(data.get(position).url)) {
                mage.setOnClickListener(new View.OnClickListener() {//设置轮播图点击

                    @Override
                    public void onClick(View v) {
                        if (app.isUserLogin()) {
                            Map<String, Object> _map = new HashMap<>();
                            _map.put("url", data.get(position).url + "&userId=" + app.getUserId_2());
                            _map.put("title", "示例理财");

                            UiManager.switcher(getActivity(), _map, CommonWebViewActivity.class);
                        } else {
                            Toast.makeText(v.getContext(), "请登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            container.addView(mage);
            return mage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView image = (ImageView) object;
            // The view is queued as it is removed, so the next instantiateItem can poll it.
            views.add(image);
            container.removeView(image);
        }
    }

    /**
     * Dispatches every click registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio: {
                String url = "http://www.platform.example/home/activeDetail.html?type=1";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", url);
                map.put("title", "活动");
                UiManager.switcher(getActivity(), map, CommonWebViewActivity.class);
                break;
            }
            // No break here, so a tap on the experience card also runs the btnBuy branch.
            case R.id.lyExperience://体验金标点击
                LoginManager.isLogin(ac);
            case R.id.btnBuy:
                LoginManager.isLogin(ac);
                // Runs only when the last response carried an experience bid; its appSign is
                // decoded with the argument b and passed as expBidId.
                if (withExp) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("expBidId", "" + EncryptUtil.decodeSign(entity.expBid.appSign, "b"));
                    UiManager.switcher(ac, map, ExperienceDetailActivity.class);
                }
                break;
            case R.id.btn_login://登录

                UiManager.switcher(ac, LoginActivity.class);
                break;
            case R.id.rel_new_hand://新手指引
                UiManager.switcher(ac, ActivityNewHand.class);
                break;
            case R.id.tv_tiyan://体验金
                UiManager.switcher(ac, ExperienceGold.class);
                break;
            // Opens the announcement details through sendDetails, using the informationId from the
            // last announcement response.
            case R.id.Announcement:
                sendDetails(ac);
                break;
            case R.id.more:
                UiManager.switcher(ac, AnnouncementActivity.class);
                break;
        }
    }

    /**
     * Requests OPT 801 for the stored informationId and opens the returned content as html with
     * its title; before any announcement response the id is still null.
     */
    void sendDetails(Activity context) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "801");
        map.put("informationId", informationId);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {


            @Override
            public void response(JSONObject obj) {
                Map<String, Object> webMap = new HashMap<>();
                webMap.put("html", obj.optString("content"));
                webMap.put("title", obj.optString("title"));
                UiManager.switcher(ac, webMap, CommonWebViewActivity.class);
            }
        }, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible reloads, with window code 3; hiding does nothing beyond the base
        // call.
        if (!hidden) {
            sendRequest(3);
            sendAnnouncement();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads with window code 2, the only code that can lead to the open-account
        // dialog.
        sendRequest(2);
        sendAnnouncement();
    }

    /**
     * 查询电子签章状态
     */
    private void verificationoElectronicSignature(final int winShow) {
        // Queries signature status with OPT 1401 for the current user; status "0" opens
        // showAttestation for every code, any other status calls signIn, except that code 2 checks
        // the account first.
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "1401");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                if (obj != null) {
                    // optString returns an empty string for a missing field, which is not "0", so
                    // it leads to the sign-in branches.
                    status = obj.optString("status");
                    if (winShow == 2) {
                        if (status.equals("0")) {
                            showAttestation(winShow);
                        } else {
                            // openAccountChoice is static, so it outlives this fragment. 6 means
                            // the user tapped the open-account button in this process, so the
                            // sign-in request goes ahead instead of showing the open-account
                            // dialog again.
                            if (isAccount == false && openAccountChoice == 6) {
                                signIn();
                            } else {
                                // Reached when the 6 test failed: without an account the dialog
                                // opens, and with one signIn runs, so an account holder always
                                // gets signIn here.
                                if (!isAccount) {
                                    showOpenAccountDialog(2);
                                } else {
                                    if (isAccount) {
                                        signIn();
                                    } else {
                                        if (isAccount == false && openAccountChoice == 5) {
                                            signIn();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (winShow == 3) {
                        if (status.equals("0")) {
                            showAttestation(winShow);
                        } else {
                            signIn();
                        }
                    } else if (winShow == 1) {
                        if (status.equals("0")) {
                            showAttestation(winShow);
                        } else {
                            signIn();
                        }

                    } else if (winShow == 9) {
                        if (status.equals("0")) {
                            showAttestation(winShow);
                        } else {
                            signIn();

                        }

                    } else if (winShow == 4) {
                        if (status.equals("0")) {
                            showAttestation(winShow);
                        } else {
                            signIn();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * 选择获取签署
     */
    private void showAttestation(final int winShow) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_fdd, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        TextView btn_setting = (TextView) view.findViewById(R.id.btn_setting);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题行
        mDialog.setContentView(view);
        // Not cancelable, so only the button or a tap on the layout closes it.
        mDialog.setCancelable(false);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Only code 2 continues after this button: without an account the open-account
                // dialog follows, with one signIn runs; other codes just close the dialog.
                if (winShow == 2) {
                    if (!isAccount) {
                        showOpenAccountDialog(winShow);
                    } else {
                        signIn();
                    }
                }
            }
        });

        // A tap on the dialog body requests OPT 116 and, when code is 1, opens the returned html
        // in WebViewActivity with the electronic string resource id, an int, as title.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("OPT", "116");
                NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

                    @Override
                    public void response(JSONObject obj) {
                        int code = obj.optInt("code");
                        if (code == 1) {
                            String html = obj.optString("html");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("html", html);
                            map.put("title", R.string.electronic);
                            UiManager.switcher(getActivity(), map, WebViewActivity.class);
                        }
                    }
                }, null);

            }
        });
        mDialog.show();
    }

    /**
     * 弹出开通存管
     */
    private void showOpenAccountDialog(final int winShow) {
        // Dismissed first because mDialog is about to be overwritten, after which onStop could no
        // longer reach the old dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_activity, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        ImageView btn_setting = (ImageView) view.findViewById(R.id.btn_setting);
        ImageView g_close = (ImageView) view.findViewById(R.id.imageView2);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题行
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // Open stores 6, so the next resume skips this dialog and signs in; close signs in at once
        // and stores 5, which shows the dialog again on the next resume for a user still without
        // an account.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                UiManager.switcher(ac, OpenAccountActivity.class);
                openAccountChoice = 6;

            }
        });

        g_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                signIn();
                openAccountChoice = 5;
            }
        });
        mDialog.show();
    }

    /**
     * Shows the score from the last sign-in in a cancelable dialog; tapping the score opens
     * SignInActivity.
     */
    private void showIntegralDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_intgera, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.lLayout_score);
        TextView btn_setting = (TextView) view.findViewById(R.id.tv_score);
        btn_setting.setText(String.valueOf(score));
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题行
        mDialog.setContentView(view);
        mDialog.setCancelable(true);

        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                UiManager.switcher(ac, SignInActivity.class);
            }
        });
        mDialog.show();

    }

    /**
     * Sends OPT 512 for the current user; the response must carry a signIn array, since
     * optJSONArray returns null when it is absent and toString on that null would throw.
     */
    private void signIn() {
        HashMap<String, String> map = new HashMap<>();
        map.put("OPT", "512");
        map.put("userId", BaseApplication.getInstance().getUserId_2());


        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                mSignInList = JSON.parseArray(obj.optJSONArray("signIn").toString(), SignInEntity.class);
                if (mSignInList.size() > 0) {
                    setSignedInfoAndDateBG(mSignInList);
                    // The score comes from the last array element; an empty array leaves score
                    // unchanged.
                    score = (mSignInList.get(mSignInList.size() - 1)).score;
                }
                code = obj.optInt("code");

                // Code 1 shows the score dialog and code 2 does not; every other code also shows
                // it.
                if (code != 2) {
                    showIntegralDialog();
                }
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        // Only the most recent dialog is reachable through mDialog, so only that one is dismissed
        // before the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps a dialog from outliving the visible fragment; onResume then
        // re-runs the chain that may show it again.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


}
