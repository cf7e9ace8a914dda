/*
 * Shows an experience-fund account summary above a paged, pull-to-refresh list of reward records,
 * and lets the user claim, invest or exchange that fund. initView builds the title bar, header,
 * adapter and button listeners, then calls sendRequest for page 1. sendRequest loads one page of
 * records and, on page 1 only, the account summary into actEntity, which setAccountUI renders. The
 * three buttons read actEntity to choose between a server call and a toast, and the claim and
 * exchange replies overwrite actEntity and refresh the summary. mCurrpage is shared by both pull
 * directions and by the reply handler.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.RewardEntity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExperGoldActivity extends BaseActivity implements OnClickListener {

    @Bind(R.id.pullLv)
    PullToRefreshListView pullLv;
    private RewardListAdapter mAdapter;
    /**
     * Null until the first account reply arrives, so every button branch checks it; each account,
     * claim or exchange reply replaces it whole.
     */
    private ExperienceAccountBean actEntity;

    TextView tvCount;
    TextView tvAmount;
    TextView tvProfit;

    /**
     * One-based page sent as currPage; pull-down resets it to 1 and pull-up raises it before the
     * request goes out.
     */
    private int mCurrpage = 1;
    public static final int PAGE_SIZE = 18;
    /**
     * Holds the latest claim dialog so the delayed dismiss in onClick can reach it.
     */
    private Dialog mDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exper_gold;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_exper_gold_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        // Starts empty; rows arrive only through the record replies in sendRequest.
        mAdapter = new RewardListAdapter(this, new ArrayList<RewardEntity>());
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After page 1 has loaded, a pull-up asks for currPage=2.
                mCurrpage++;
                sendRequest();
            }
        });
        // The header is added before setAdapter because ListView on older Android releases rejects
        // headers added after an adapter is set.
        pullLv.getRefreshableView().addHeaderView(View.inflate(context, R.layout.ly_experience_top, null));
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The summary fields and the three buttons live in the header layout inflated above.
        tvCount = (TextView) find(R.id.tvExperienceCount);
        tvAmount = (TextView) find(R.id.tvAmount);
        tvProfit = (TextView) find(R.id.tvProfit);
        find(R.id.tvGet).setOnClickListener(this);
        find(R.id.tvInvest).setOnClickListener(this);
        find(R.id.tvExchange).setOnClickListener(this);


        sendRequest();
    }


    /**
     * Page 1 also refreshes the account summary, so a pull-down updates both while a pull-up
     * fetches records alone.
     */
    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "272");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", PAGE_SIZE + "");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator stops before parsing, so it ends even when the reply holds
                // no list.
                pullLv.onRefreshComplete();
                List<RewardEntity> _list = JSON.parseArray(obj.optString("investRecord"), RewardEntity.class);
                // A page-1 reply replaces the list: the adapter is told to expand its first row
                // again, then cleared before the new rows go in.
                if (mCurrpage == 1) {
                    mAdapter.setInitStatus(true);
                    mAdapter.clearAdapter();
                }
                // A null list leaves the rows and the pull mode as they were.
                if (_list != null) {
                    mAdapter.addData(_list);
                    // A full page of 18 rows suggests more exist, so pull-up stays on; a page of,
                    // say, 7 rows leaves pull-down only.
                    pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }, null);

        if (mCurrpage == 1) {
            Map<String, String> accountMap = new HashMap<>();
            accountMap.put("OPT", "271");
            accountMap.put("userId", BaseApplication.getInstance().getUserId_2());
            NetWorkUtil.volleyHttpGet(this, accountMap, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // The whole reply object is mapped onto count, amount and balance.
                    actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                    setAccountUI();
                }
            }, null);
        }
    }


    /**
     * Does nothing while actEntity is null; amount and balance arrive as strings and are parsed,
     * then formatted, before the 元 suffix is added.
     */
    void setAccountUI() {
        if (actEntity != null) {
            tvCount.setText(actEntity.count + "次");
            tvAmount.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.amount)) + "元");
            tvProfit.setText(StringUtils.formatDouble(StringUtils.parseDouble(actEntity.balance)) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by whichever branch sends a request.
        Map<String, String> _map = new HashMap<>();
        switch (v.getId()) {
            case R.id.tvGet:
                // Claiming needs a positive remaining count; otherwise a toast explains why
                // nothing happens.
                if (actEntity != null && actEntity.count > 0) {
                    _map.put("OPT", "273");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            // The claim reply carries the account fields too, so the summary
                            // updates from it directly.
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            setAccountUI();

                            mDialog = new Dialog(context, R.style.float_base);
                            mDialog.setContentView(R.layout.ly_exchange_dialog);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // Width is the screen width less 100dp: if 100dp comes to 300 pixels,
                            // a 1080-pixel screen gives a 780-pixel dialog.
                            lp.width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 100);
                            window.setGravity(Gravity.CENTER_VERTICAL);
                            mDialog.show();
                            TextView tvDetails = (TextView) mDialog.findViewById(R.id.tvDetails);
                            // The granted amount from every_grant is shown in orange inside the
                            // congratulation text.
                            tvDetails.setText(Html.fromHtml("恭喜您！获取 <font color=#FC5D0B>" + obj.optString("every_grant") + " 元</font>理财体验金"));

                            // tvCount only supplies a view to post on; 5000 ms later the newest
                            // dialog is closed if it is still set.
                            tvCount.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }, 5000L);
                        }
                    }, null);
                } else {
                    com.dalbelix.sp2p.utils.T.showLong(context, R.string.exp_no_get);
                }
                break;
            case R.id.tvInvest:
                // Investing moves to the main screen's tab only when the fund amount parses above
                // zero.
                if (actEntity != null && StringUtils.parseDouble(actEntity.amount) > 0) {
                    MainActivity.startMainWithTab(context, MainActivity.TAB_INDEX);
                } else {
                    com.dalbelix.sp2p.utils.T.showLong(context, R.string.exp_no_invest);
                }
                break;
            case R.id.tvExchange:
                // Exchange needs a positive balance; its reply updates actEntity, posts a BusUser
                // event for subscribers on the default EventBus, refreshes the summary and opens
                // ExchangeResultActivity.
                if (actEntity != null && StringUtils.parseDouble(actEntity.balance) > 0) {
                    _map.put("OPT", "274");
                    _map.put("userId", BaseApplication.getInstance().getUserId_2());
                    NetWorkUtil.volleyHttpGet(context, _map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            actEntity = JSON.parseObject(obj.toString(), ExperienceAccountBean.class);
                            EventBus.getDefault().post(new BusUser());
                            setAccountUI();
                            UiManager.switcher(context, ExchangeResultActivity.class);
                        }
                    }, null);
                } else {
                    com.dalbelix.sp2p.utils.T.showLong(context, R.string.exp_no_exchange);
                }
                break;
        }
    }

    /**
     * Accordion list adapter: tapping a title collapses any other expanded row and toggles its
     * own, and after a page-1 reload the first row opens once.
     */
    class RewardListAdapter extends BaseP2pAdapter<RewardEntity> {
        /**
         * Set by setInitStatus before a page-1 reload and cleared once row 0 has been expanded.
         */
        private boolean isInit;

        public RewardListAdapter(Context ct, List<RewardEntity> list) {
            super(ct, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reward, parent, false);
            }
            final RewardEntity entity = list.get(position);
            final ImageView arrowImg = ViewHolderUtil.get(convertView, R.id.arrowImg);
            final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvInvestAmt = ViewHolderUtil.get(convertView, R.id.tvInvestAmt);
            TextView tvProfit = ViewHolderUtil.get(convertView, R.id.tvProfit);
            TextView tvInvestTime = ViewHolderUtil.get(convertView, R.id.tvInvestTime);
            TextView tvEndTime = ViewHolderUtil.get(convertView, R.id.tvEndTime);
            TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
            tvTitle.setText(entity.title);
            tvInvestAmt.setText(entity.invest_amount + "元");
            tvProfit.setText(entity.income + "元");
            tvInvestTime.setText(TimeUtils.getTime(entity.invest_time));
            tvEndTime.setText(TimeUtils.getTime(entity.repayment_time));
            tvStatus.setText(entity.status);
            // The flag is cleared here so a later redraw does not reopen row 0 after the user
            // collapses it.
            if (isInit && position == 0) {
                entity.isExpand = true;
                isInit = false;
            }
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing every other row first means that after the toggle at most one row
                    // is expanded.
                    for (RewardEntity ent : list) {
                        if (ent.isExpand && list.indexOf(ent) != position) {
                            ent.isExpand = false;
                        }
                    }
                    entity.isExpand = !entity.isExpand;
                    // This row's views update at once, and notifyDataSetChanged redraws the rest
                    // with their collapsed state.
                    lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
                    arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                    notifyDataSetChanged();
                }
            });
            // A recycled convertView keeps the previous row's visibility, so each bind resets it
            // from this entity.
            lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
            arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
            return convertView;
        }

        public void setInitStatus(boolean init) {
            isInit = init;
        }
    }


    /**
     * Filled by fastjson from the account, claim and exchange replies; amount and balance stay
     * strings and are parsed where they are used.
     */
    static class ExperienceAccountBean {
        public int count;
        public String amount;
        public String balance;

    }

}
