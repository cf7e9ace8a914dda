/*
 * Lists the signed-in user's loans page by page, requesting OPT 233 with the user id, the page
 * number and a page size of 10. Pulling down or receiving a BusRepay event reloads from page 1,
 * and pulling up asks for the next page. Page 1 answers clear the adapter before adding rows, and
 * later answers append, so the list holds every page fetched since the last reload.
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
import com.dalbelix.sp2p.adapter.AccountLoanAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusRepay;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的借款列表
 */
public class MyLoanFragment extends BaseFragment {

	public static final int PAGE_SIZE = 10;
	private View layout;
	private PullToRefreshListView pullLv;
	private AccountLoanAdapter mAdapter;
	/**
	 * Page counter starting at 1; written by the pull listeners and the bus handler, read by
	 * sendRequest and the response callback.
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
		mAdapter = new AccountLoanAdapter(ac, new ArrayList<MyLoanInfo>());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout, layout));
		// First fetch happens here, right after the adapter and empty view are attached.
		sendRequest();
	}

	@Override
	protected boolean enableEventBus() {
		return true;
	}

	/**
	 * Runs on the main thread through the event bus, which enableEventBus turns on; a repayment
	 * reloads the first page.
	 */
	public void onEventMainThread(BusRepay busRepay) {
		mCurrpage = 1;
		sendRequest();
	}

	void sendRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("OPT", "233");
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				pullLv.onRefreshComplete();
				List<MyLoanInfo> _list = JSON.parseArray(obj.optString("records"), MyLoanInfo.class);
				// Checked at response time: on page 1 the old rows are cleared so a reload does
				// not duplicate entries.
				if (mCurrpage == 1) {
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}
				if (_list != null) {
					mAdapter.addData(_list);
					// Example: 10 rows returned keeps both directions; 4 rows leaves pull-down
					// only, so no further pages are requested.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// NetWorkUtil ends the refresh; the page that failed is asked for again by the next pull-up.
				if (mCurrpage > 1) {
					// A failed page 2 drops the counter back to 1, keeping the next pull-up on
					// page 2.
					mCurrpage--;
				}
			}
		}, pullLv);
	}

}
