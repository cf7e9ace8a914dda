/*
 * Shows the current user's repayment plan as a paged list, with pull-down to reload from page one
 * and pull-up to fetch the next page. onCreate sets up the title bar and list, then requests page
 * 1. Each reply passes through updateView, which sets the pull mode, switches between the
 * empty-state layout and the list, and either builds the adapter around the first page or appends
 * later pages to it. paymentPlanLit is shared by the refresh handlers, the paging logic and the
 * item click handler.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款计划
 * 
 */
public class PaymentPlanActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView paymentPlayListView;
	/**
	 * One-based page index sent to the server; pull-up increments it before requesting, and
	 * pull-down resets it to 1.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	/**
	 * Stays null until the first page with records is parsed, and updateView uses that null as its
	 * "nothing loaded yet" signal. After a pull-down it is cleared but not set back to null, so a
	 * reloaded page 1 goes through the append branch instead of building a new adapter.
	 */
	private List<InvestDetailsInfo> paymentPlanLit;
	
	private PaymentPlanAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pulltorefreshlistview);
		setupView();
		loadingData(1);
	}

	private void setupView() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.payment_plan);
		titleManager2.setFontBackground(R.color.f4);
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {

			@Override
			public void rightOnListener() {
				finish();
			}
		});
		
		paymentPlayListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
		paymentPlayListView.setOnItemClickListener(this);
		paymentPlayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (paymentPlanLit != null) {
					paymentPlanLit.clear();
				}
				// Starts paging over; the list was cleared just above, so page 1 fills it again.
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;
				loadingData(currPage);
			}
		});
	}
	
	private void loadingData(int currentPage) {
		LoginManager.isLogin(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "242");
		map.put("userId", app.getUserId_2());
		map.put("currPage", ""+currentPage);
		map.put("pageSize", ""+pageSize);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// Stops the refresh indicator before parsing, so it ends even if updateView
				// throws.
				paymentPlayListView.onRefreshComplete();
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
		// A full page means more may follow. For example, 10 records with pageSize 10 allows
		// pulling both ways; 7 records allows pull-down only, so no further page is requested.
		if (array != null && array.length() >= pageSize) {
			paymentPlayListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			paymentPlayListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START );
		}
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// The empty-state layout appears only when this reply has no records and no list has been
		// built yet; an empty later page leaves the existing rows visible.
		if ( (array == null || array.length() == 0) && paymentPlanLit == null) {
			blankLayout.setVisibility(View.VISIBLE);
			paymentPlayListView.setVisibility(View.GONE);
		} else {
			blankLayout.setVisibility(View.GONE);
			paymentPlayListView.setVisibility(View.VISIBLE);
			if (paymentPlanLit == null) {
				paymentPlanLit = FastJsonUtils.getBeans(array.toString(), InvestDetailsInfo.class);
				if (paymentPlanLit != null) {
					adapter = new PaymentPlanAdapter(this, paymentPlanLit);
					paymentPlayListView.setAdapter(adapter);
				}
			} else if (array != null) {
				List<InvestDetailsInfo> moreData = FastJsonUtils.getBeans(array.toString(), InvestDetailsInfo.class);
				if (moreData != null) {
					adapter.addData(moreData);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The click position is one ahead of the data index, so row position 1 maps to element 0
		// of paymentPlanLit.
		map.put("investDetails", paymentPlanLit.get(position - 1));
		UiManager.switcher(context, map, InvestBillDetailsActivity.class);
	}

}
