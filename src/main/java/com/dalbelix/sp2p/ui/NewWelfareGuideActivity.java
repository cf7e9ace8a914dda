/*
 * Shows a guide screen for new users: a fixed list of icon, title and description entries from
 * resources, plus the first newbie bid fetched from the server. initView fills the title bar and
 * the list, then calls initData. The response callback of initData fills the bid card and sets the
 * buy button's label and state from server time and bid status. onClick reads mList and mEntity,
 * which that callback sets, so taps before the response arrives or when no bid came back do
 * nothing.
 */
package com.dalbelix.sp2p.ui;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.NewWelfareGuideAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.NewWelfareBidEntity;
import com.dalbelix.sp2p.entites.NewWelfareInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWelfareGuideActivity extends BaseActivity {

    @Bind(R.id.ls)
    ListViewForScrollView mLS;
    @Bind(R.id.title)
    TextView mTitleTxt;
    @Bind(R.id.apr_txt)
    TextView mAprTxt;
    @Bind(R.id.tv_invest_reward_apr)
    TextView mTvInvestRewardApr;
    @Bind(R.id.period_txt)
    TextView mPeriodTxt;
    @Bind(R.id.available_balance_txt)
    TextView mAvailableBalanceTxt;
    @Bind(R.id.purchase_progress)
    ProgressBar mPurchaseProgress;
    @Bind(R.id.tv_progress)
    TextView mTvProgress;
    @Bind(R.id.buy)
    Button mBuy;

    @Bind(R.id.details_layout)
    RelativeLayout details_layout;

    /**
     * mList and mEntity stay null until the network response arrives; mEntity is always the first
     * element of mList.
     */
    private List<NewWelfareInfo> mInfos;
    private List<NewWelfareBidEntity> mList;
    private NewWelfareBidEntity mEntity;
    private Date mTime_Difference;
    private long mTimDifference;

    private int time;
    private boolean isBigger;
    private long mNowTime;

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_new_welfare_guide_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mInfos = new ArrayList<NewWelfareInfo>();
        // Entries are built by index across three resource arrays, so the description and icon
        // arrays need at least as many items as the titles array.
        TypedArray icons = getResources().obtainTypedArray(R.array.new_welfare_guide_icons);
        String[] ts = getResources().getStringArray(R.array.new_welfare_guide_titles);
        String[] ds = getResources().getStringArray(R.array.new_welfare_guide_dess);
        for (int i = 0; i < ts.length; i++) {
            NewWelfareInfo info = new NewWelfareInfo(icons.getResourceId(i, 0), ts[i], ds[i]);
            mInfos.add(info);
        }
        mLS.setAdapter(new NewWelfareGuideAdapter(context, mInfos));
        mTitleTxt = (TextView) find(R.id.title);
        mTvProgress = (TextView) find(R.id.tv_progress);
        initData();
    }

    /**
     * Requests operation 428. In the callback it hides the bid card and its heading when
     * newbieBids is null or empty, and otherwise shows the first bid.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OPT", "428");
        NetWorkUtil.volleyHttpGet(context, params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {

                if (jsonObject.isNull("newbieBids")) {
                    details_layout.setVisibility(View.GONE);
                    find(R.id.tv_bid).setVisibility(View.GONE);
                } else {
                    JSONArray jsonArray = jsonObject.optJSONArray("newbieBids");
                    // The current time comes from the same response, so the presale check compares
                    // against the server clock, not the device clock; when newbieBids is present
                    // the response also needs a nowTime object.
                    mNowTime = jsonObject.optJSONObject("nowTime").optLong("time");
                    mList = JSON.parseArray(jsonArray.toString(), NewWelfareBidEntity.class);
                    if (mList.size() == 0) {
                        details_layout.setVisibility(View.GONE);
                        find(R.id.tv_bid).setVisibility(View.GONE);
                    } else {
                        details_layout.setVisibility(View.VISIBLE);
                        find(R.id.tv_bid).setVisibility(View.VISIBLE);
                        mEntity = mList.get(0);
                        mTitleTxt.setText(mEntity.title);
                        mAprTxt.setText(StringUtils.formatDouble(mEntity.apr) + "%");
                        mTvInvestRewardApr.setVisibility(mEntity.is_invest_reward ? View.VISIBLE : View.GONE);
                        mTvInvestRewardApr.setText("+" + StringUtils.formatDouble(mEntity.reward_rate) + "%");
                        mPeriodTxt.setText(String.valueOf(mEntity.period) + mEntity.perUnit);
                        // The remaining amount is the total minus what is already invested, e.g.
                        // 10000 - 2500 shows 7500, formatted by parseAmount.
                        mAvailableBalanceTxt.setText("剩余金额"+StringUtils.parseAmount(mEntity.amount - mEntity.has_invested_amount) + "元");
                        // The cast drops the fraction for the bar, so a schedule of 45.8 fills the
                        // bar to 45 while the text beside it shows 45.8%.
                        mPurchaseProgress.setProgress((int) mEntity.loan_schedule);
                        mTvProgress.setText(String.valueOf(mEntity.loan_schedule) + "%");
                        // Presale takes priority over status: with a release time of 1000 and a
                        // server time of 400 the difference is 600, so the button shows the
                        // presale label and is disabled whatever the status is.
                        if (mEntity.pre_release_time.time - mNowTime > 0) {
                            mBuy.setText("预发售");
                            mBuy.setEnabled(false);
                        } else {
                            // Once the bid is released, only the FUNDRAISING status enables
                            // lending; any other status, including null, shows the sold-out label.
                            if ("FUNDRAISING".equals(mEntity.status)) {
                                mBuy.setText("立即出借");
                                mBuy.setEnabled(true);
                            } else {
                                mBuy.setText("已售罄");
                                mBuy.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_welfare_guide;
    }

    @OnClick({R.id.buy, R.id.details_layout})
    public void onClick(View v) {
        // Ignored until a bid is loaded; a user who is not logged in also gets no response here.
        if (mList != null && mList.size() != 0 && mEntity != null) {
            if (LoginManager.isLogin(context)) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The bid id is decoded from the entity's appSign and passed to BidInfoActivity as
                // a string.
                params.put("bidId", "" + EncryptUtil.decodeSign(mEntity.appSign, "b"));
                UiManager.switcher(context, params, BidInfoActivity.class);
            }
        }
    }
}
