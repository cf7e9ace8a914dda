/*
 * Shows a paged list of information items for informationMenu 3, fetched ten at a time with OPT
 * 802, and opens a tapped item's content in a web page. onCreate loads page 1. Pulling down clears
 * the rows and reloads page 1, and pulling up asks for the next page. Each response goes through
 * updateView, which either builds the adapter from the first non-empty page or appends later pages
 * to it. currPage and listbRress are the state these callbacks share: currPage is the page last
 * requested, and listbRress stays null until the first non-empty page arrives.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialClassAdpater;
import com.dalbelix.sp2p.adapter.RressReleaseAdpater;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BRressRelease;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财课堂
 *
 */
public class FinancialClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private FinancialClassAdpater financialClassAdpater;
	private List<BRressRelease> listbRress;
	/**
	 * Rows asked for per request; updateView also compares each page's length with it to decide
	 * whether more pages may exist.
	 */
	private int pageSize = 10;
	/**
	 * Page last requested; pull-down resets it to 1 and each pull-up raises it by one.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_class_activity);
		setupView();
		loadingData(1);
	}

	private void setupView() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.financial);
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setFontBackground(R.color.f4);
		pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListViews);
		pullToRefreshListView.setAdapter(new RressReleaseAdpater(FinancialClassActivity.this, listbRress));
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// listbRress is null until the first non-empty page, so clearing it is
						// guarded. Clearing keeps the list object, so the reload goes through the
						// append branch of updateView.
						if (listbRress != null) {
							listbRress.clear();
						}
						currPage = 1;
						loadingData(currPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page numbers start at 1, so two pull-ups after the first load request
						// page 3.
						currPage += 1;
						loadingData(currPage);
					}
				});

	}

	/**
	 * Builds the GET parameters for one page and hands the response to updateView, stopping the
	 * refresh indicator before the rows are updated.
	 */
	public void loadingData(final int currentPage) {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "802");
		map.put("currPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("informationMenu", String.valueOf(3));

		NetWorkUtil.volleyHttpGet(context, map,
				new NetWorkUtil.ResponseCallBack() {

					@Override
					public void response(JSONObject obj) {
						pullToRefreshListView.onRefreshComplete();
						updateView(obj);
					}
				}, null);
	}

	private void updateView(JSONObject obj) {
		obj = obj.optJSONObject("informations");
		JSONArray array = obj.optJSONArray("page");
		// Only a full page can have a successor, so pull-up is enabled just then. With pageSize
		// 10, a page of 10 rows allows both directions, while 7 rows or a missing array leaves
		// only pull-down.
		pullToRefreshListView
				.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// An empty or missing page array shows the blank layout and hides the list while no rows are
		// shown; a later empty page keeps them.
		if (array != null && array.length() != 0) {
			blankLayout.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// The first non-empty page creates the list and its adapter. Once listbRress exists,
			// later pages are parsed separately and appended through the adapter.
			if (listbRress == null) {
				listbRress = FastJsonUtils.getBeans(array.toString(),
						BRressRelease.class);
				if (listbRress != null) {
					financialClassAdpater = new FinancialClassAdpater(
							FinancialClassActivity.this, listbRress);
					pullToRefreshListView.setAdapter(financialClassAdpater);
				}
			} else {
				List<BRressRelease> moreData = FastJsonUtils.getBeans(
						array.toString(), BRressRelease.class);
				if (moreData != null) {
					financialClassAdpater.addData(moreData);
				}
			}
		} else if (listbRress == null || listbRress.isEmpty()) {
			blankLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 drops the current rows and reloads page 1; nothing is reloaded while no
		// page has produced rows yet.
		if (resultCode == 1) {
			if (listbRress != null) {
				listbRress.clear();
				loadingData(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long l) {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "801");
		// The list's position runs one ahead of the row index, so the first data row at position 1
		// reads listbRress.get(0). Its sign is sent as the information id with OPT 801.
		map.put("informationId",listbRress.get(position-1).getSign());
		NetWorkUtil.volleyHttpGet(context,map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				// The detail response's content and title are passed as html and title to the web
				// page activity.
				Map<String, Object> webMap=new HashMap<String, Object>();
				webMap.put("html", obj.optString("content"));
				webMap.put("title", obj.optString("title"));
				UiManager.switcher(context, webMap, CommonWebViewActivity.class);
			}
		},null);
	}
}
