/*
 * Lists help-centre questions, fetched with request OPT 901 for column 1 in pages of ten and shown
 * in a pull-to-refresh list. loadData sends the request and hands the reply to updateView, which
 * creates the adapter from the first list and appends later pages to it. Pull-down clears the held
 * list and restarts at page 1, while pull-up requests the next page.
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

/**
 * 帮助中心问题列表（分页加载，支持上下拉刷新）
 */
public class LoginFragment extends BaseFragment {
	private List<HelpCenterEntity> mHelpCenterEntityList;
	private PullToRefreshListView mPullEl_common;

	private View view;
	private HelpCenterAdapter adapter;
	/**
	 * Page last requested; pull-up increments it and pull-down resets it to 1.
	 */
	private int mCurrpager = 1;
	/**
	 * Sent as the page size and also used as the threshold for keeping pull-up enabled.
	 */
	private int mPageSize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_fragment, null);
		findViews();
		// The first page is requested only while no list is held; a new view shows the held list.
		if(mHelpCenterEntityList == null){
			loadData(mCurrpager);
		} else {
			mPullEl_common.setAdapter(adapter);
		}
		
		return view;
	}
	
	private void findViews() {
		mPullEl_common = (PullToRefreshListView) find(R.id.pullEl_common, view);
		ListView listView = mPullEl_common.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.color.divide));
		listView.setDividerHeight(MeasureUtil.px2dp(getContext(), 1.0F));
		mPullEl_common.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(true);
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(false);
			}
		});
	}
	/**
	 *  从网络获取数据
	 * @param currpager
	 */
	private void loadData(int currpager) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("OPT","901");
		map.put("currPage",String.valueOf(currpager));
		map.put("pageSize",String.valueOf(mPageSize));
		map.put("column_no",String.valueOf(1));
		NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// Ends the refresh indicator before parsing, whatever the reply holds.
				mPullEl_common.onRefreshComplete();
				updateView(obj);
			}
		}, null);
		
	}

	//数据显示
	private void updateView(JSONObject obj) {
		// Rows are read from the page array inside the questionsList object.
		JSONArray array = obj.optJSONObject("questionsList").optJSONArray("page");
		// Ten rows keep pull-up enabled; fewer than ten leave only pull-down, which ends paging.
		mPullEl_common.setMode(array != null && array.length() >= mPageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
		// The list is shown first, and the blank layout comes back only if nothing is held after
		// parsing.
		blankLayout.setVisibility(View.GONE);
		mPullEl_common.setVisibility(View.VISIBLE);
		if(array != null){
			// Pull-down clears the list rather than nulling it, so a refreshed page 1 is appended
			// through addData.
			if(mHelpCenterEntityList == null){
				mHelpCenterEntityList = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
				if(mHelpCenterEntityList!=null){
					adapter = new HelpCenterAdapter(getContext(),mHelpCenterEntityList);
					mPullEl_common.setAdapter(adapter);
				}
			}else{
				List<HelpCenterEntity> moreData = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
				if(moreData != null) {
					adapter.addData(moreData);
				}
			}
		}
		// Covers a first parse that produced nothing as well as an empty held list.
		if(mHelpCenterEntityList == null || mHelpCenterEntityList.size() == 0){
			blankLayout.setVisibility(View.VISIBLE);
			mPullEl_common.setVisibility(View.GONE);
		}
	}
	
	private void pullUpdateData(boolean isDown){
		if(isDown){
			if (mHelpCenterEntityList != null) {
				mHelpCenterEntityList.clear();
			}
			mCurrpager = 1;
		}else{
			mCurrpager++;
		}
		loadData(mCurrpager);
	}
}
