/*
 * Shows a paged list of entries fetched with OPT 901 (column_no 3, ten per page) in a
 * pull-to-refresh list. onCreateView binds the views, then either requests page 1 or reattaches
 * the adapter it already holds. findViews wires pull-down to reload from page 1 and pull-up to ask
 * for the next page. Each response stops the refresh spinner and goes to updateView, which builds
 * the adapter from the first batch and appends later batches to it. mCurrpager and
 * mHelpCenterEntityList are shared by the refresh callbacks and the response handler.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.HelpCenterAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.HelpCenterEntity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.datepicker.utils.MeasureUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView mPullEl_common;
    private HelpCenterAdapter adapter;
    /**
     * Stays null until the first response with a page array has been parsed, and onCreateView and
     * updateView branch on that null. Pull-down empties it but never sets it back to null.
     */
    private List<HelpCenterEntity> mHelpCenterEntityList;
    /**
     * The 1-based page number sent as currPage. Pull-down resets it to 1, and pull-up raises it
     * before the request goes out.
     */
    private int mCurrpager = 1;
    private int mPageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, null);
        findViews();
        // Page 1 is requested only while no list is held, so a later view creation after data has
        // arrived sends no request and shows the held list.
        if (mHelpCenterEntityList == null) {
            loadData(mCurrpager);
        } else {
            mPullEl_common.setAdapter(adapter);
        }
        return view;
    }

    private void findViews() {
        mPullEl_common = (PullToRefreshListView) find(R.id.pullEl_common,view);
        ListView listView = mPullEl_common.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.color.divide));
        listView.setDividerHeight(MeasureUtil.px2dp(getContext(), 1));
        mPullEl_common.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData(int currpager) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("OPT", "901");
        map.put("currPage", String.valueOf(currpager));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("column_no", String.valueOf(3));
        NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                mPullEl_common.onRefreshComplete();
                updateView(obj);
            }
        }, null);
    }

    /**
     * 更新界面数据
     */
    private void updateView(JSONObject obj) {
        // The entries are read from questionsList.page in the response.
        JSONArray array = obj.optJSONObject("questionsList").optJSONArray("page");
        // Pull-up is offered only when a full page came back. For example, 10 items give BOTH,
        // while 7 items or a missing array give PULL_FROM_START, so the user can only reload.
        mPullEl_common.setMode(array != null && array.length() >= mPageSize ?
                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
        // The list is made visible first. The check at the end of this method hides it again when
        // nothing is held.
        blankLayout.setVisibility(View.GONE);
        mPullEl_common.setVisibility(View.VISIBLE);
        if (array != null) {
            // On the first batch the list and the adapter are created together. If parsing returns
            // null, both stay unset and the blank layout is shown below.
            if (mHelpCenterEntityList == null) {
                mHelpCenterEntityList = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
                if (mHelpCenterEntityList != null) {
                    adapter = new HelpCenterAdapter(getContext(), mHelpCenterEntityList);
                    mPullEl_common.setAdapter(adapter);
                }
            } else {
                // Later batches, including the one that follows a pull-down, are passed to
                // adapter.addData instead of replacing the adapter.
                List<HelpCenterEntity> moreData = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }
        }
        // Shows the blank layout when no data is held, for example when the first response has no
        // items.
        if (mHelpCenterEntityList == null || mHelpCenterEntityList.size() == 0) {
            blankLayout.setVisibility(View.VISIBLE);
            mPullEl_common.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉，上拉刷新
     */
    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            // The list is cleared in place rather than set to null, so the response to this reload
            // takes the addData branch of updateView.
            if (mHelpCenterEntityList != null)
                mHelpCenterEntityList.clear();
            mCurrpager = 1;
        } else {
            mCurrpager++;
        }
        loadData(mCurrpager);
    }
}
