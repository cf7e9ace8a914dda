/*
 * Shows a pull-to-refresh list of the user's debt transfers, requested ten at a time with OPT 239
 * and filtered by debtOf. A pull-down resets the page to 1 and a pull-up advances it. The reply
 * clears the adapter on page 1 before appending, and it turns pull-up off once a page comes back
 * short. On failure, the page counter is stepped back so the next pull-up asks for the same page
 * again. The adapter shows rows as an accordion, with the first row opened after each reload, and
 * a row's protocol link opens a web view for that debt.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.AccountTransferEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 债权转让
 */
public class AssignOfMineFragment extends BaseFragment
{
	/**
	 * Used both as the request size and as the test for a full page that may have more records
	 * after it.
	 */
	public static final int PAGE_SIZE = 10;
	private AssignAdapter mAdapter;
	private PullToRefreshListView pullLv;
	/**
	 * One-based page number shared by the pull listeners, the request and both reply handlers.
	 */
	private int mCurrpage = 1;
	private View layout;
	/** 0: the transfers I sell; TransferOfMineFragment sets 1. */
	String debtOf = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		layout = inflater.inflate(R.layout.list_assert_management, container, false);
		initView();
		return layout;
	}

	void initView()
	{
		pullLv = (PullToRefreshListView) find(R.id.asset_management_list,layout);
		pullLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mCurrpage = 1;
				sendRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mCurrpage += 1;
				sendRequest();
			}
		});

		mAdapter = new AssignAdapter(ac, new ArrayList());
		pullLv.getRefreshableView().setAdapter(mAdapter);
		// The blank layout shows whenever the adapter holds no rows, including after a page-1
		// reply with no records.
		pullLv.getRefreshableView().setEmptyView(find(R.id.blank_layout,layout));

		sendRequest();
	}

	void sendRequest()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "239");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		map.put("currPage", mCurrpage + "");
		map.put("pageSize", PAGE_SIZE + "");
		map.put("debtOf", debtOf);
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack()
		{
			@Override
			public void response(JSONObject obj)
			{
				pullLv.onRefreshComplete();

				List<AccountTransferEntity> list = JSON.parseArray(obj.optString("records"), AccountTransferEntity.class);
				// Clearing happens before the null check, so a page-1 reload with no records still
				// empties the list and re-arms auto-expansion.
				if (mCurrpage == 1)
				{
					mAdapter.setInitStatus(true);
					mAdapter.clearAdapter();
				}
				if (list == null)
				{
					return;
				}
				mAdapter.addData(list);
				// Example: 10 records returned means pull-up stays on; 7 means the last page was
				// reached, so only pull-down remains.
				pullLv.setMode(list.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// NetWorkUtil ends the refresh; the page that failed is asked for again by the next pull-up.
				if (mCurrpage > 1)
				{
					// Page 1 is never decremented, so the counter stays at 1 or above.
					mCurrpage--;
				}
			}
		}, pullLv);

	}

	/**
	 * Row adapter whose expansion state lives in each entity's isExpand, so it survives view
	 * recycling.
	 */
	class AssignAdapter extends BaseP2pAdapter<AccountTransferEntity>
	{

		public AssignAdapter(Context ct, List<AccountTransferEntity> list)
		{
			super(ct, list);
		}

		/**
		 * Set on each page-1 reply; it makes the first row opened when position 0 is next drawn.
		 */
		private boolean isInit;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_assign, parent,
						false);
			final AccountTransferEntity entity = list.get(position);
			final ImageView arrowImg = ViewHolderUtil.get(convertView,
					R.id.arrowImg);
			final LinearLayout lyDetail = ViewHolderUtil.get(convertView,
					R.id.lyDetail);
			TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
			TextView tvTransferCount = ViewHolderUtil.get(convertView, R.id.tvTransferCount);
			TextView tvTransferSum = ViewHolderUtil.get(convertView, R.id.tvTransferSum);
			TextView tvTransferPrice = ViewHolderUtil.get(convertView, R.id.tvTransferPrice);
			TextView tvSuccTime = ViewHolderUtil.get(convertView, R.id.tvSuccTime);
			TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tvStatus);
			TextView tvProtocol = ViewHolderUtil.get(convertView, R.id.tvProtocol);

			tvTitle.setText(entity.title);
			tvTransferCount.setText(entity.transfer_period + getString(R.string.period_unit));
			tvTransferSum.setText(entity.debt_amount+ getString(R.string.yuan_unit));
			tvTransferPrice.setText(entity.transfer_price+ getString(R.string.yuan_unit));
			// A transaction time of 0 shows the blank string instead of a formatted date.
			tvSuccTime.setText(entity.transaction_time == 0 ? getString(R.string.blank) : TimeUtils.getTime(entity.transaction_time, TimeUtils.DEFAULT_DATE_FORMAT));
			tvStatus.setText(entity.statusStr);
			ViewHolderUtil.<TextView>get(convertView, R.id.tvTransferSumLabel).setText(R.string.transfer_sum_bill);
			// The protocol link works only for entities with status 2.
			tvProtocol.setEnabled(entity.status == 2);

			if (isInit && position == 0)
			{
				entity.isExpand = true;
				isInit = false;
			}

			tvTitle.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Collapses every other open entry, so only this row can stay open after the
					// toggle.
					for (AccountTransferEntity ent : list)
						if (ent.isExpand && list.indexOf(ent) != position)
							ent.isExpand = false;
					entity.isExpand = !entity.isExpand;
					lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
					arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
					// Redraws the other visible rows so their collapsed state shows; the two lines
					// above update this row at once.
					notifyDataSetChanged();
				}
			});

			// Applied on every bind because a recycled view may still show the previous row's
			// expansion.
			lyDetail.setVisibility(entity.isExpand ? View.VISIBLE : View.GONE);
			arrowImg.setBackgroundResource(entity.isExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
			tvProtocol.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Map<String, Object> map = new HashMap<>();
					map.put("title", getString(R.string.transfer_protocol));
					// Long.valueOf throws NumberFormatException if the debt sign is not a decimal
					// number.
					map.put("debtId", EncryptUtil.addSign(Long.valueOf(entity.getDebtSign()), "debt"));
					UiManager.switcher(ct, map, WebView2Activity.class);
				}
			});

			return convertView;
		}

		public void setInitStatus(boolean b)
		{
			isInit = b;
		}
	}
}
