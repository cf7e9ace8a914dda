/*
 * Common-questions list: a fragment that loads help-center entries page by page (OPT 901,
 * column_no 4, ten per page) into a pull-to-refresh list. Pulling down clears the kept list and
 * reloads page 1; pulling up asks for the next page. Each reply goes through updateView. It builds
 * the adapter on the first non-null page and appends later pages, turns pull-up off once a page is
 * shorter than ten, and shows the blank layout when the kept list is missing or empty. The list
 * and adapter are held in fields, so a recreated view reuses them.
 */
package com.dalbelix.sp2p.ui.mywealth;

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

/**
 * 常见问题
 */
public class EvenFragment extends BaseFragment  {
    private View view;
    private PullToRefreshListView mPullEl_common;
    private List<HelpCenterEntity>	mHelpCenterEntityList;
    private HelpCenterAdapter adapter;
    /**
     * Page number last requested, starting at 1; pull-down resets it and pull-up increments it
     * before loading.
     */
    private int mCurrpager = 1;
    /**
     * Page size sent to the server; a reply shorter than this is taken as the last page.
     */
    private int mPageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, null);
        findViews();
        // The first page is loaded only when no list has been kept yet; a new view shows the kept list.
        if(mHelpCenterEntityList==null){
            loadData(mCurrpager);
        } else {
            mPullEl_common.setAdapter(adapter);
        }
        return view;
    }
    @SuppressWarnings("unchecked")
    private void findViews(){
        mPullEl_common = (PullToRefreshListView) find(R.id.pullEl_common, view);
        ListView lv = mPullEl_common.getRefreshableView();
        lv.setDivider(getResources().getDrawable(R.color.divide));
        lv.setDividerHeight((int)MeasureUtil.px2dp( getContext(), 1.0f));
        // OnRefreshListener2 gives a separate callback for each pull direction: refresh from the
        // top (true) and next page (false).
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

    private void loadData(int currpager) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("OPT", "901");
        paramsMap.put("currPage", String.valueOf(currpager));
        paramsMap.put("pageSize", String.valueOf(mPageSize));
        paramsMap.put("column_no", String.valueOf(4));
        NetWorkUtil.volleyHttpGet(getContext(), paramsMap,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject response) {
                        // The refresh indicator is stopped before the reply is applied, whatever
                        // the reply holds.
                        mPullEl_common.onRefreshComplete();
                        updateView(response);
                    }
                }, null);
    }

    private void updateView(JSONObject response) {
        JSONArray array = response.optJSONObject("questionsList").optJSONArray(
                "page");
        // Pull-up stays enabled only when a full page came back: with pageSize 10, a page of 7
        // entries leaves pull-down only, while 10 entries allow both.
        if (array == null || array.length() < mPageSize) {
            mPullEl_common.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullEl_common.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The blank layout is hidden first and shown again at the end only if nothing is kept.
        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
        blankLayout.setVisibility(View.GONE);
        mPullEl_common.setVisibility(View.VISIBLE);

        if (array != null) {
            // The first non-null page builds the list and the adapter; after that, each page is
            // handed to adapter.addData.
            if (mHelpCenterEntityList == null) {
                mHelpCenterEntityList = FastJsonUtils.getBeans(array.toString(),
                        HelpCenterEntity.class);
                if (mHelpCenterEntityList != null) {
                    adapter = new HelpCenterAdapter(getContext(),mHelpCenterEntityList);
                    mPullEl_common.setAdapter(adapter);
                }
            } else {
                List<HelpCenterEntity> mHelpCenterEntityListS = FastJsonUtils
                        .getBeans(array.toString(), HelpCenterEntity.class);
                if (mHelpCenterEntityListS != null) {
                    adapter.addData(mHelpCenterEntityListS);
                }
            }
        }
        if (mHelpCenterEntityList == null
                || mHelpCenterEntityList.size() == 0) {
            blankLayout.setVisibility(View.VISIBLE);
            mPullEl_common.setVisibility(View.GONE);
        }
    }

    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            if (mHelpCenterEntityList != null) {
                // The list is cleared, not set to null, so the page 1 reply takes the addData
                // branch in updateView instead of building a new adapter.
                mHelpCenterEntityList.clear();
            }
            mCurrpager = 1;
        } else {
            // After page 1, a pull-up requests page 2, and the next one page 3.
            mCurrpager++;
        }
        loadData(mCurrpager);
    }

}
