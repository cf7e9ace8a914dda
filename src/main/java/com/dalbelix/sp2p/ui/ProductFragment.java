/*
 * Shows a paged list of help entries in a pull-to-refresh list, fetched with request 901 for
 * column 2, ten per page. onCreateView builds the list and loads page 1, unless entries survive
 * from an earlier view. Pulling down clears the entries and reloads page 1, and pulling up
 * requests the next page. updateView turns each response into entities: the first page creates the
 * adapter, later pages are appended, and a blank layout replaces the list when nothing is held.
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

public class ProductFragment extends BaseFragment {
    private PullToRefreshListView mPullEl_common;//刷新分页控件
    private View view;
    /**
     * Starts at 1. Pull-down resets it to 1 and pull-up increments it before each request.
     */
    private int mCurrpager = 1;//当前页码
    /**
     * Also the threshold in updateView for whether pull-up paging is offered.
     */
    private int mPageSize = 10;//每页大小
    /**
     * Null until the first response parses, and kept across view re-creation because the fragment
     * instance outlives its view.
     */
    private List<HelpCenterEntity> mHelpCenterEntityList;//帮助中心分页数据
    private HelpCenterAdapter adapter;//帮助中心分页数据适配器
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_fragment, null);
        findViews();
        // Skips the request when entries are still held from an earlier view; the new list view
        // gets their adapter.
        if (mHelpCenterEntityList == null)
            loadData(mCurrpager);
        else
            mPullEl_common.setAdapter(adapter);
        return view;
    }
    private void findViews() {
        // find resolves ids inside the inflated view, so view must be assigned before this runs.
        mPullEl_common = (PullToRefreshListView) find(R.id.pullEl_common, view);
        ListView listView = mPullEl_common.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.color.divide));
        listView.setDividerHeight(MeasureUtil.px2dp(getContext(), 1));
        mPullEl_common.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // true means reload from page 1, and false means fetch the following page.
                pullUpdateData(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });
    }
    private void loadData(int currpager) {
        HashMap<String, String> map = new HashMap<>();
        // OPT 901 asks for one page of column 2 entries, with currPage and pageSize as strings.
        map.put("OPT", "901");
        map.put("currPage", String.valueOf(currpager));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("column_no", String.valueOf(2));
        NetWorkUtil.volleyHttpGet(getActivity(),
                map, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        // The refresh indicator is stopped before the data is applied, so the pull
                        // ends on every response that reaches this callback.
                        mPullEl_common.onRefreshComplete();
                        updateView(obj);
                    }
                }, null);
    }
    private void updateView(JSONObject obj){
        JSONArray array = obj.optJSONObject("questionsList").optJSONArray("page");
        // A full page suggests more may follow: 10 items enable both directions, while 7 items or
        // no array allow only pull-down.
        mPullEl_common.setMode(array != null && array.length() >= mPageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
        // The list is shown first and hidden again below if no entries are held after this
        // response.
        blankLayout.setVisibility(View.GONE);
        mPullEl_common.setVisibility(View.VISIBLE);

        if (array != null) {
            // The first parsed page creates the adapter. Every later response, including page 1
            // after a pull-down, goes to adapter.addData.
            if (mHelpCenterEntityList == null) {
                mHelpCenterEntityList =
                        FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
                if (mHelpCenterEntityList != null) {
                    adapter = new HelpCenterAdapter(
                            getActivity(), mHelpCenterEntityList);
                    mPullEl_common.setAdapter(adapter);
                }
            } else {
                List<HelpCenterEntity> moreData = FastJsonUtils.getBeans(
                        array.toString(), HelpCenterEntity.class);
                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }
        }

        // No entries at all, whether from an empty page or a failed parse, shows the blank layout
        // instead of the list.
        if (mHelpCenterEntityList == null || mHelpCenterEntityList.size() == 0) {
            blankLayout.setVisibility(View.VISIBLE);
            mPullEl_common.setVisibility(View.GONE);
        }
    }

    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            if (mHelpCenterEntityList != null) {
                // The list is cleared, not set to null, so updateView takes the addData branch for
                // the new page 1 instead of creating a new adapter.
                mHelpCenterEntityList.clear();
            }
            mCurrpager = 1;
        } else {
            // Pull-up asks for the next page. With a page size of 10, page 2 requests entries 11
            // to 20.
            mCurrpager++;
        }
        loadData(mCurrpager);
    }
}
