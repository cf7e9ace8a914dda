/*
 * Lists the purchase records of one experience bid page by page in a pull-to-refresh list.
 * mCurrpage is shared state: pull-down resets it to 1, pull-up advances it, and sendRequest sends
 * it with PAGE_SIZE and the bid id from the intent. Each response clears the adapter only for page
 * 1 and appends otherwise. The size of the returned page decides whether pull-up is offered again.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceRecordsActivity extends BaseActivity {
	/**
	 * Sent as the page size and compared with the returned count to tell whether more pages may
	 * follow.
	 */
	public static final int PAGE_SIZE = 18;
	/**
	 * Pages are counted from 1.
	 */
	private int mCurrpage = 1;
	@Bind(R.id.pullLv) PullToRefreshListView pullLv;
	private ExperienceRecordAdapter mAdapter;
	private String expBidId;
	@Override
	protected int getLayoutRes() {
		return R.layout.act_experience_record;
	}
	@Override
	protected void initView() {
		super.initView();
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.the_bid_records);
        pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	 mCurrpage = 1;
            	 sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Advanced before the request, so after page 1 a pull-up asks for page 2.
            	mCurrpage += 1;
                sendRequest();
            }
        });
        mAdapter = new ExperienceRecordAdapter(this, new ArrayList<BidRecordsInfo>());
        pullLv.getRefreshableView().setAdapter(mAdapter);
        // The blank layout shows while the adapter holds no rows.
        pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout));
        expBidId = getIntent().getStringExtra("expBidId");
        // Without a bid id no request is sent, and the list stays empty behind the blank layout.
        if(StringUtils.isEmpty(expBidId)) return;
        sendRequest();
	}
	
	void sendRequest(){
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "343");
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		map.put("expBidId", expBidId);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				// Stops the refresh indicator on every response, before the body is parsed.
				pullLv.onRefreshComplete();
				List<BidRecordsInfo> _list = JSON.parseArray(obj.optString("investRecord"), BidRecordsInfo.class);
				// Page 1 replaces the rows, while later pages are added after them.
				if(mCurrpage == 1)
					mAdapter.clearAdapter();
				if(_list != null){
					mAdapter.addData(_list);
					// A full page enables pull-up as well as pull-down,
					// while a short page leaves only pull-down.
					pullLv.setMode(_list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			
		}, null);
	}
	
	/**
	 * Binds one purchase record per row: name, amount, date and client.
	 */
	class ExperienceRecordAdapter extends BaseP2pAdapter<BidRecordsInfo>{

		public ExperienceRecordAdapter(Context ct, List<BidRecordsInfo> list) {
			super(ct, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
	            // Inflates only when there is no recycled row to reuse.
	            convertView = inflater.inflate(R.layout.item_bid_records, parent, false);
	        }

	        BidRecordsInfo entity = list.get(position);

	        TextView nameTxt = ViewHolderUtil.get(convertView, R.id.name_txt);
	        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
	        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
	        TextView clientTxt = ViewHolderUtil.get(convertView, R.id.client_txt);

	        nameTxt.setText(entity.getName());
	        amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
	        // The time is formatted as a date only.
	        timeTxt.setText(TimeUtils.getTime(entity.getTime(), TimeUtils.DATE_FORMAT_DATE));
	        // Appends the literal suffix for "purchase" to the client value.
	        clientTxt.setText(entity.getClient() + "购买");
			return convertView;
		}
		
	}
}
