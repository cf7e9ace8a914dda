/*
 * Shows the signed-in user's investment records as a paged list that grows when the user pulls up.
 * Pull-down and a BusPubTransfer event set the page counter back to 1, pull-up advances it, and
 * each of these calls sendRequest, which asks for one page with OPT 231 and the user id. The
 * response callback replaces the list on page 1 or appends to it on later pages, then decides
 * whether another pull-up is allowed.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.AccountInvestAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusPubTransfer;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyInvestFragment extends BaseFragment {
	public static final int PAGE_SIZE = 10;
	private View layout;
	private PullToRefreshListView pullLv;
	private AccountInvestAdapter mAdapter;
	/**
	 * One-based number of the page last asked for; shared by the refresh listener, the event
	 * handler and both network callbacks.
	 */
	private int mCurrpage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		return layout;
	}

	void initView() {
		pullLv = (PullToRefreshListView) find(R.id.asset_management_list, layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrpage++;
				sendRequest();
			}
		});
		mAdapter = new AccountInvestAdapter(ac, new ArrayList<MyInvestInfo>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
		// Loads page 1 as soon as the list is set up, before any pull.
		sendRequest();
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	public void onEventMainThread(BusPubTransfer busPubTransfer) {
		mCurrpage = 1;
		sendRequest();
	}

	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("OPT", "231");
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				pullLv.onRefreshComplete();
				List<MyInvestInfo> _list = JSON.parseArray(obj.optString("records"), MyInvestInfo.class);
				// The counter is read when the answer arrives, so page 1 drops the old rows and
				// later pages are added after them.
				if (mCurrpage == 1) {
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}
				if (_list != null) {
					mAdapter.addData(_list);
					// A full page of 10 keeps pull-up on; 7 rows marks the end, so only pull-down
					// stays. When the parse gives null the mode is left as it was.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// NetWorkUtil ends the refresh; the page that failed is asked for again by the next pull-up.
				if (mCurrpage > 1) {
					// Example: page 3 fails, the counter falls to 2 and the next pull-up asks for
					// 3 again; the counter never goes below 1.
					mCurrpage--;
				}
			}
		}, pullLv);
	}
}
