/*
 * Shows a paged pull-to-refresh list of transfers fetched from the server with request option
 * "331", five per page, and opens TransferInfoActivity for a tapped row. initView wires the
 * refresh listener, adapter, empty view and click handler, then requests page 1. Pull-down and a
 * BusTransfer event reset mCurrpage to 1; pull-up increments it. Every path calls sendRequest,
 * whose callback reads mCurrpage when the response arrives: page 1 replaces the adapter's rows and
 * later pages append to them. The size of each page decides whether pulling up stays enabled.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.bus.BusTransfer;
import com.dalbelix.sp2p.entites.TransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.TransferInfoActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullLv;
    /**
     * One-based page number shared by both refresh listeners, the event handler and the response
     * callback.
     */
    private int mCurrpage = 1;
    /**
     * Also the threshold for further loading: only a page of exactly this size keeps pull-up
     * enabled.
     */
    public static final int PAGE_SIZE = 5;
    private ListView mListView;
    private TransferAdapter mAdapter;
    private View layout;
    private View mFootView;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.activity_main_financial,container,false);
        initView();
        return layout;
    }

    void initView() {

        pullLv = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListView,layout);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrpage = 1;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent, so the callback sees the new
                // number and appends rather than clears.
                mCurrpage++;
                sendRequest();
            }
        });

        mAdapter = new TransferAdapter(ac, new ArrayList<TransferEntity>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The ListView shows this layout whenever the adapter holds no rows, for example before
        // the first response.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout,layout));
        pullLv.getRefreshableView().setOnItemClickListener(this);

        sendRequest();

    }
    @Override
    protected boolean enableEventBus() {
        return true;
    }
    /**
     * Delivered by the event bus that enableEventBus turns on; reloads from page 1 so the callback
     * replaces the list instead of appending.
     */
    public void onEventMainThread(BusTransfer busTransfer) {
        mCurrpage = 1;
        sendRequest();
    }

    void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "331");
        map.put("currPage", "" + mCurrpage);
        map.put("pageSize", PAGE_SIZE + "");

        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // Stops the refresh indicator first, so it also stops when "records" is missing
                // and parsing yields null.
                pullLv.onRefreshComplete();
                List<TransferEntity> transfers = JSON.parseArray(obj.optString("records"), TransferEntity.class);
                if(mCurrpage==1){
                    mAdapter.clearAdapter();
                }
                if (transfers != null) {
                    mAdapter.addData(transfers);
                    // Example: 5 records gives BOTH, so the user can pull up for the next page; 3
                    // records gives PULL_FROM_START, which ends paging. If the records are null,
                    // the mode stays as it was.
                    pullLv.setMode(transfers.size()==PAGE_SIZE?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String,Object> params = new HashMap<String,Object>();
        // Click positions run one ahead of the adapter data, so position 1 reads item 0.
        params.put("debtId",mAdapter.getData().get(position-1).getDebtId());
        params.put("title",mAdapter.getData().get(position-1).getTitle());
        params.put("signId",mAdapter.getData().get(position-1).getInvest_id());
        UiManager.switcher(ac,params,TransferInfoActivity.class);
    }

    class TransferAdapter extends BaseP2pAdapter<TransferEntity> {

        public TransferAdapter(Context context, List<TransferEntity> list) {
            super(context, list);
        }
        /**
         * setBackground(Drawable) needs API 16, which is why getView is marked JELLY_BEAN.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in; otherwise the recycled row
            // is refilled below.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_transfer, parent, false);
            }

            TransferEntity entity = list.get(position);

            TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
            TextView tvApr = ViewHolderUtil.get(convertView, R.id.tvApr);
            TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
            TextView tvTransferBillSum= ViewHolderUtil.get(convertView, R.id.tvTransferBillSum);
            TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
            TextView but_gou = ViewHolderUtil.get(convertView, R.id.but_gou);

            tvTitle.setText(entity.debt_transfer_no+"  "+entity.title);
            tvTransferSum.setText("金额"+StringUtils.formatDouble(entity.debt_amount)+"元");
            tvTransferBillSum.setText(entity.period+"期");
            tvTransferPrice.setText("折让"+entity.transfer_price+"元");


            tvApr.setText(entity.bid_apr+"");

            Drawable wanShow = ct.getResources().getDrawable(R.drawable.wan_show);
            Drawable butText1 = ct.getResources().getDrawable(R.drawable.but_text1);

            boolean isEnd = false;

            // The entry counts as ended once the current epoch millis pass end_time or its status
            // is anything but 1; either condition alone is enough.
            if(System.currentTimeMillis()>entity.end_time||entity.status!=1){
                isEnd =true;
            }

            // Both branches set the text and the background, so a recycled row never keeps the
            // previous entry's button state.
            if(isEnd){
                but_gou.setText("已结束");
                but_gou.setBackground(wanShow);
            }else
            {
                but_gou.setText("立即出借");
                but_gou.setBackground(butText1);
            }


            return convertView;
        }

    }
}
