/*
 * Lists help topics in a pull-to-refresh list, loaded page by page with OPT 427. loadData requests
 * one page, and its callback ends the refresh and passes the reply to updateView. updateView
 * builds the adapter from the first page or appends later pages. Pulling down clears the list and
 * reloads page 1, and pulling up asks for the next page. mCurrpager and mHelpCenterEntityList
 * carry state between these steps.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.HelpCenterAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.HelpCenterEntity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.datepicker.utils.MeasureUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
* @ClassName HelpCenterActivity
* @Description 帮助中心列表
 */
public class HelpCenterActivity extends BaseActivity {

	private PullToRefreshListView mPullEl_common;
	private int mCurrpager = 1;
	private int mPageSize = 10;
	private HelpCenterAdapter adapter;
	private List<HelpCenterEntity> mHelpCenterEntityList;
	
	@Override
	protected int getLayoutRes() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
		return R.layout.activity_help_center;
	}

	@Override
	protected void initView() {
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.activity_help_center_title);
		titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
			
			@Override
			public void rightOnListener() {
				finish();
			}
		});
		findViews();
		// Loads only while no list exists, so running initView again with data present sends no
		// request.
		if (mHelpCenterEntityList == null) {
			loadData(mCurrpager);
		}
	}
	
	private void findViews() {
		mPullEl_common = find(R.id.pullEl_common);
		ListView listView = mPullEl_common.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.color.divide));
		listView.setDividerHeight(MeasureUtil.px2dp(context, 1.0f));
		mPullEl_common.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(false);
			}
		});
	}
	
	private void loadData(int currpager) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OPT", "427");
		map.put("currPage", currpager + "");
		map.put("pageSize", mPageSize + "");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				
				// The refresh ends before parsing, so the list leaves its loading state even when
				// the reply holds no items.
				mPullEl_common.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}
	
	private void updateView(JSONObject obj) {
		JSONObject jsonTopic = obj.optJSONObject("helpList");
		JSONArray array = jsonTopic.optJSONArray("page");
				
		// With mPageSize 10, a reply of 10 items enables pull-up for more. A reply of 7 items, or
		// one with no page array, leaves only pull-down, because a short page is taken as the
		// last.
		mPullEl_common.setMode(array != null && array.length() >= mPageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		
		// The blank view is hidden first and shown again below only when nothing has been loaded.
		RelativeLayout blankLayout = find(R.id.blank_layout);
		blankLayout.setVisibility(View.GONE);
        mPullEl_common.setVisibility(View.VISIBLE);
		if (array != null) {
			// A null list means first load, and the parsed beans become the adapter's list. Any
			// later reply goes through addData instead, including one after a pull-down clear, so
			// the adapter is kept rather than rebuilt.
			if (mHelpCenterEntityList == null) {
				mHelpCenterEntityList = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
				if (mHelpCenterEntityList != null) {
					adapter = new HelpCenterAdapter(context, mHelpCenterEntityList);
					mPullEl_common.setAdapter(adapter);
				}
			} else {
				List<HelpCenterEntity> moreData = FastJsonUtils.getBeans(array.toString(), HelpCenterEntity.class);
				if (moreData != null) {
					adapter.addData(moreData);
				}
			}
		}
		// An empty first page or a failed parse leaves the list null or empty, which swaps the
		// list for the blank layout.
		if (mHelpCenterEntityList == null || mHelpCenterEntityList.size() == 0) {
        blankLayout.setVisibility(View.VISIBLE);
        mPullEl_common.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Pull-down clears the existing list in place and resets to page 1, so the next reply is
	 * appended to an empty list. Pull-up raises the page before loading: after page 1, a pull-up
	 * requests page 2.
	 */
	private void pullUpdateData(boolean isDown) {

		if (isDown) {
			if (mHelpCenterEntityList != null) {
				mHelpCenterEntityList.clear();
			}
			mCurrpager = 1;
		} else {
			mCurrpager++;
		}
		loadData(mCurrpager);
	}
}
