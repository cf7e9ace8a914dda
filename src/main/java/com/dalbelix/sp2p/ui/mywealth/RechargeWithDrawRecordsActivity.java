/*
 * Shows a paged list of recharge or withdrawal records, chosen by the intent's "type" extra, and
 * pages through them with pull-to-refresh. rechargeWithDrawRecords fetches one page using currPage
 * and pageSize and hands the reply to updateView. On the first non-empty page, updateView builds
 * the list and the adapter; later pages are appended through the adapter. Pulling down clears the
 * list and resets currPage to 1, while pulling up increments currPage. Each reply sets the list
 * mode, so pulling up is offered only after a full page.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RechargeWithDrawRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.RechargeWithDrawInfo;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值，提现记录
 *
 */
public class RechargeWithDrawRecordsActivity extends BaseActivity {

	/* 当前页，默认是1 */
	private int currPage = 1;
	/* 每页条数，默认是10 */
	private int pageSize = 10;

	/**
	 * "recharge" selects the recharge title and request code; any other non-empty value selects
	 * the withdrawal ones.
	 */
	private String type;

	/**
	 * Stays null until the first non-empty page arrives; updateView uses that null to tell the
	 * first page apart from later ones.
	 */
	private List<RechargeWithDrawInfo> rechargeWithDrawInfos;
	private RechargeWithDrawRecordsAdapter adapter;

	private PullToRefreshListView mRechargeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		type = getIntent().getStringExtra("type");
		setupView();
		// With no type, no request is made, so rechargeWithDrawRecords never sees a null type.
		if (!StringUtils.isEmpty(type)) {
			rechargeWithDrawRecords(1, type);
		}

	}

	private void setupView() {
		/* 初始化标题栏 */
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt("recharge".equals(type) ? R.string.recharge_records : R.string.withdraw_deposit_records);
		mRechargeListView = find(R.id.app_pulltorefreshlistView);
		mRechargeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before any data has loaded the list is null, and pulling down sends no request.
				if (rechargeWithDrawInfos != null) {
					rechargeWithDrawInfos.clear();
					currPage = 1;
					rechargeWithDrawRecords(currPage, type);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// currPage is advanced before the request, so pages 2, 3 and so on follow from the
				// starting value 1.
				currPage++;
				rechargeWithDrawRecords(currPage, type);
			}
		});
	}

	private void rechargeWithDrawRecords(int currentPage, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("OPT", type.equals("recharge") ? "212" : "215");
		map.put("userId", app.getUserId_2());
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// The refresh indicator stops before parsing, so it also stops when updateView
				// throws.
				mRechargeListView.onRefreshComplete();
				try {
					updateView(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		// A short page means no more data. For example, with pageSize 10, a reply of 7 records
		// leaves only pull-down, while a reply of 10 records enables pulling up for page 2.
		mRechargeListView.setMode(array == null || array.length() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		RelativeLayout blankLayout = find(R.id.blank_layout);
		/* 判断是否有数据 */
		if (array == null || array.length() == 0) {
			// An empty reply shows the blank layout only when nothing was loaded before; with
			// existing data the code falls through and keeps the list visible.
			if (rechargeWithDrawInfos == null) {
				/* 显示空的界面 */
				blankLayout.setVisibility(View.VISIBLE);
				mRechargeListView.setVisibility(View.GONE);
				return;
			}
		}
		blankLayout.setVisibility(View.GONE);
		mRechargeListView.setVisibility(View.VISIBLE);
		if (rechargeWithDrawInfos == null) {
			rechargeWithDrawInfos = FastJsonUtils.getBeans(array.toString(), RechargeWithDrawInfo.class);
			if (rechargeWithDrawInfos != null) {
				adapter = new RechargeWithDrawRecordsAdapter(context, rechargeWithDrawInfos);
				mRechargeListView.setAdapter(adapter);
			}
		} else if (array != null) {
			List<RechargeWithDrawInfo> moreData = FastJsonUtils.getBeans(array.toString(), RechargeWithDrawInfo.class);
			if (moreData != null) {
				adapter.addData(moreData);
			}
		}
	}
}
