/*
 * Shows the investment product list in a pull-to-refresh list, paged from request OPT 311 at ten
 * records per page, with a marquee of recent recharge and investment messages taken from the same
 * response. A list is requested from page 1 when no list is held yet, on pull-down, on result code
 * 1 and, through onResume, after a bid bus event; pull-up asks for the next page. Each response
 * goes to updateView, which either creates the adapter from the first list or appends later pages,
 * and rebuilds the marquee pages through setView. The marquee is started and stopped by the
 * lifecycle and hidden-state callbacks, which share the isTabHidden flag.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dreamlive.upmarqueeview.UPMarqueeView;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FinancialAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusBid;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.entites.MoveMessage;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财
 */

public class InvestFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private FinancialAdapter adapter;
	/**
	 * Sent as the page size and also used as the threshold for offering pull-up: a response with
	 * fewer records is taken as the last page.
	 */
	private int pageSize = 10; //每一页显示多少条记录
	/**
	 * Page last requested; pull-down resets it to 1 and pull-up increments it before the request
	 * is sent.
	 */
	private int currPage = 1; //当前页
	/**
	 * Null until the first parse succeeds; later null checks use it to tell a first load from an
	 * append, and clearing it keeps it non-null.
	 */
	public List<FinancialInfo> financialInfoList;
	private UPMarqueeView upview1;
	private TextView tv_name; //姓名
	private TextView tv_date_time; //时间
	private TextView tv_amount; //金额
	/**
	 * Marquee pages built by setView; they are cleared on pull-down, on result code 1 and on
	 * destroy, and each parsed message list adds to them.
	 */
	private List<View> views = new ArrayList<>();
	private List<MoveMessage> moveMessageList;
	/**
	 * Last value passed to onHiddenChanged, read by onResume to decide whether the marquee may
	 * run.
	 */
	private boolean isTabHidden = false;

	@Override protected boolean enableEventBus() {
		return true;
	}

	/**
	 * A bid event only marks the data stale; the reload itself happens in the next onResume.
	 */
	public void onEventMainThread(BusBid busBid) {
		isUpdateData = true;
	}

	/**
	 * Stale data forces a full reload from page 1. Otherwise the marquee runs only while the
	 * fragment is not hidden: isTabHidden holds the last hidden flag from onHiddenChanged.
	 */
	@Override public void onResume() {
		super.onResume();
		boolean flipping = upview1.isFlipping();
		if (isUpdateData) {
			isUpdateData = false;
			pullUpdateData(true);
		} else {
			if (!isTabHidden) {
				if (upview1 != null) {
					upview1.startFlipping();
				}
			} else if (flipping) {
				if (upview1 != null) {
					upview1.stopFlipping();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_main_financial,container,false);
		SpUtils.get(ac, "first_enter_2", false);
		setupView();
		// A recreated view keeps the held list, so page 1 is requested only when no list exists
		// yet.
		if(financialInfoList == null){
			loadingData(1);
		}
		return view;
	}

	private void setupView() {
		new TitleManager(view).setTitleTxt(R.string.main_tab_financial);
		new TitleManager(view).setBackground(R.color.rad_t);
		new TitleManager(view).setFontBackground(R.color.f4);
		pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListView, view);
		mListView = pullToRefreshListView.getRefreshableView();
		// Wraps whatever list is already held, so a recreated view shows the earlier rows before
		// any new response arrives.
		pullToRefreshListView.setAdapter(new FinancialAdapter(ac, financialInfoList));
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(true);
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpdateData(false);
			}
		});
		upview1 = (UPMarqueeView)find(R.id.upview1, view);
	}
	private void pullUpdateData(boolean isDown){
		if(isDown){
			// Pull-down empties the lists and marquee instead of nulling the list, so the page-1
			// reply is appended through adapter.addData.
			if (financialInfoList != null) {
				financialInfoList.clear();
			}
			views.clear();
			if (moveMessageList != null) {
				moveMessageList.clear();
			}
			//清空upview中已经添加的View
			upview1.removeAllViews();
			currPage = 1;
		}else{
			currPage++;
		}
		loadingData(currPage);
	}

	//发送请求
	public void loadingData(int currentPage){
		Map<String,String> map = new HashMap<String,String>();
		map.put("OPT", "311");
		map.put("currPage", "" + currentPage);
		map.put("pageSize", "" + pageSize);
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override public void response(JSONObject obj) {
				// Ends the refresh indicator before parsing, so it stops even when updateView
				// shows the blank layout.
				pullToRefreshListView.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}

	//解析展示
	private void updateView(JSONObject obj) {
		JSONArray array = obj.optJSONArray("records");
		JSONArray message = obj.optJSONArray("message");
		// With pageSize 10, a reply of 10 records enables both pull directions, while 7 records
		// allow only pull-down, which stops further paging.
		pullToRefreshListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout, view);
		// An empty array still shows the list when rows are already held, so a short last page
		// does not blank the screen; a missing array shows the blank layout.
		if (array != null && (array.length() != 0 || (financialInfoList != null))) {
			blankLayout.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			if(financialInfoList == null){
				financialInfoList = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
				if(financialInfoList!=null){
					adapter = new FinancialAdapter(getActivity(),financialInfoList);
					pullToRefreshListView.setAdapter(adapter);
				}
			}else{
				List<FinancialInfo> moreData = FastJsonUtils.getBeans(array.toString(), FinancialInfo.class);
				if(moreData != null){
					adapter.addData(moreData);
				}
			}

			//upview
			if (message != null) {
				moveMessageList = FastJsonUtils.getBeans(message.toString(), MoveMessage.class);
				moveMessage(moveMessageList);
			}
			if(financialInfoList == null || financialInfoList.size() == 0){
				blankLayout.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.GONE);
			}
		}else {
			blankLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}


	//upView
	private void moveMessage(List<MoveMessage> mList){
		if (mList != null){
			setView();
			upview1.setViews(views);
		}
	}

	private void setView(){
		if (moveMessageList != null) {
			// Only even indices become pages: five messages give pages for indices 0, 2 and 4.
			for (int i = 0; i < moveMessageList.size(); i+=2) {
				RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view, null);
				tv_name = (TextView) moreView.findViewById(R.id.tv_name);
				tv_date_time = (TextView) moreView.findViewById(R.id.tv_date_time);
				tv_amount = (TextView) moreView.findViewById(R.id.tv_amount);
				tv_name.setText(moveMessageList.get(i).getName());
				tv_date_time.setText(moveMessageList.get(i).getTimeStr());
				String item = moveMessageList.get(i).getItem();
				// Item "1" is shown as a recharge and any other value as an investment, with the
				// amount followed by the yuan unit.
				if (item.trim().equals("1")){
					tv_amount.setText("充值" + moveMessageList.get(i).getAmount()+"元");
				}else {
					tv_amount.setText("投资" + moveMessageList.get(i).getAmount()+"元");
				}
				views.add(moreView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1 reloads page 1, but only once a list has been loaded; paging starts again there.
		if (resultCode == 1) {
			if (financialInfoList != null) {
				financialInfoList.clear();
				views.clear();
				if (moveMessageList != null) {
					moveMessageList.clear();
				}
				// The assignment also resets paging, so a later pull-up asks for page 2.
				loadingData(currPage = 1);
			}
		}
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<>();
		// List positions run one ahead of the data, so position 1 maps to index 0; the bid's
		// signed id is passed to BidInfoActivity.
		if (financialInfoList.get(position - 1) != null){
			map.put("bidId", financialInfoList.get(position - 1).getBidIdSign());
			UiManager.switcher(ac, map, BidInfoActivity.class, 0);
		}

	}

	@Override public void onStop() {
		super.onStop();
		boolean flipping = upview1.isFlipping();
		// Stops the marquee when the fragment leaves the screen; onResume or onHiddenChanged
		// restarts it.
		if (flipping){
				if (upview1 != null){
					upview1.stopFlipping();
				}
		}
	}

	//在onDestroy()中将upview的多余的View删除，清空List
	@Override public void onDestroy() {
		super.onDestroy();
		if (upview1 != null){
			upview1.stopFlipping();
			upview1.removeAllViews();
			if (financialInfoList != null) {
				financialInfoList.clear();
			}
			views.clear();
			if (moveMessageList != null) {
				moveMessageList.clear();
			}
		}
	}



	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Records the flag for onResume and starts or stops the marquee to match the tab's
		// visibility.
		if(!hidden){
			isTabHidden = hidden;
			if (upview1 != null) {
				upview1.startFlipping();
			}
		}else{
			isTabHidden = hidden;
			if (upview1 != null) {
				upview1.stopFlipping();
			}
		}

	}
}
