/*
 * Shows a paged list of operation reports with pull-down refresh and pull-up loading. loadingData
 * requests page currPage of pageSize items with OPT 1000. updateView then either builds the list
 * and adapter from the first reply or appends later pages through the adapter. When a reply holds
 * fewer than pageSize items, only pull-down stays enabled, and a blank layout replaces the list
 * when nothing has been loaded. Tapping a row opens its URL in CommonWebViewActivity.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.OperatingPlanAdpter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.OperatingPlan;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  运营报表
 *
 */

public class OperationDataFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;//加载xml数据
    private List<OperatingPlan> operatingPlanList;//数据集合
    private OperatingPlanAdpter adapter;//报表列表适配器
    private PullToRefreshListView pullToRefreshListView;//报表列表
    private int pageSize = 5;//每页条数
    private int currPage = 1;//当前页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.operation_data, container, false);
        setupView();
        loadingData();
        return view;
    }

    private void setupView() {
        pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListViews, view);
        // Sets an adapter before the first reply arrives; operatingPlanList is still null at this
        // point.
        pullToRefreshListView.setAdapter(new OperatingPlanAdpter(ac, operatingPlanList));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the existing items and restarts from page 1; pull-up asks for
                // the next page.
                if (operatingPlanList != null) {
                    operatingPlanList.clear();
                }
                currPage = 1;
                loadingData();
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                loadingData();
            }
        });
    }

    /**
     * 请求运营报表列表
     */
    public void loadingData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "1000");
        params.put("currPage", currPage + "");
        params.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(getActivity(), params, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {
                // Stops the refresh indicator before the reply is applied.
                pullToRefreshListView.onRefreshComplete();
                updateView(jsonObject);
            }
        }, null);
    }

    private void updateView(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("operationReport");
        // A full page means more may follow, so both pull directions stay enabled. Example: with
        // pageSize 5, a reply of 5 items keeps Mode.BOTH, and a reply of 3 leaves only pull-down.
        pullToRefreshListView.setMode(jsonArray != null && jsonArray.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout relativeLayout = (RelativeLayout) find(R.id.blank_layout, view);
        if (jsonArray != null && jsonArray.length() != 0) {
            relativeLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            // The first non-empty reply creates both the list and the adapter; later replies go to
            // adapter.addData.
            if (operatingPlanList == null) {
                operatingPlanList = FastJsonUtils.getBeans(jsonArray.toString(), OperatingPlan.class);
                if (operatingPlanList != null) {
                    adapter = new OperatingPlanAdpter(getActivity(), operatingPlanList);
                    pullToRefreshListView.setAdapter(adapter);
                }
            } else {
                List<OperatingPlan> newData = FastJsonUtils.getBeans(jsonArray.toString(), OperatingPlan.class);
                if (newData != null) {
                    adapter.addData(newData);
                }
            }
        } else if (operatingPlanList == null || operatingPlanList.isEmpty()) {
            // An empty reply shows the blank layout only when no items are held; otherwise the
            // current list stays on screen.
            relativeLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 1 clears the list and reloads it using the current currPage.
        if (resultCode == 1) {
            if (operatingPlanList != null) {
                operatingPlanList.clear();
                loadingData();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // position counts one row ahead of the data, so one is subtracted to index
        // operatingPlanList.
        map.put("url", operatingPlanList.get(position - 1).getUrl());
        map.put("OPT","1000");
        map.put("title",operatingPlanList.get(position-1).getName());
        UiManager.switcher(ac, map, CommonWebViewActivity.class);
    }
}
