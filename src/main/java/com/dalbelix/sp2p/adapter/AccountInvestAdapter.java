/*
 * Fills each list row with one investment record and lets the row open its details and a repayment
 * bill list that is fetched from the server the first time it is needed. Whether a row is open is
 * kept in the isTopExpand and isBottomExpand flags of each MyInvestInfo, not in the views. getView
 * therefore rebuilds the visible state from those flags on every redraw, and each click handler
 * changes flags and then calls notifyDataSetChanged. Loaded bill lists are cached in sparseArray,
 * keyed by row position, and both getView and the bill item click handler read that cache. Calling
 * setInitStatus(true) before the list is drawn makes row 0 open its details once.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.InvestBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.PubTransferActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心账户中心投资列表
 * 
 */
public class AccountInvestAdapter extends BaseP2pAdapter<MyInvestInfo> {
	/**
	 * Set through setInitStatus and cleared by getView as soon as it opens row 0, so each
	 * setInitStatus(true) call opens that row at most once.
	 */
	private boolean isInit;//是否初始化的时候点击了展开第一个
	// SparseArrays map integers to Objects
	SparseArray<List< InvestBillInfo>> sparseArray = new SparseArray<List<InvestBillInfo>>(); 


	public AccountInvestAdapter(Context context, List<MyInvestInfo> list) {
		super(context, list);
	}

	/**
	 * Every listener is bound again on each call, because a recycled convertView still holds
	 * listeners that captured the position and entity of the row it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_assert_bids, parent,
					false);
		}
		final MyInvestInfo entity = list.get(position);
		final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
		final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
		final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
		final ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
		final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
		final TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);
		final TextView  amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
		TextView  aprTxt =ViewHolderUtil.get(convertView, R.id.apr_txt);
		TextView  periodTxt =ViewHolderUtil.get(convertView, R.id.period_txt);
		TextView  repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
		TextView  timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
		TextView  statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
		TextView  contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
		TextView  tvTransfer = ViewHolderUtil.get(convertView, R.id.tvTransfer);
		
		
		tvTitle.setText(entity.getBidNo() + " " + entity.getTitle());
		amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
		aprTxt.setText(StringUtils.formatDouble2(entity.getApr())+"%");
		periodTxt.setText(entity.getPeriod() + entity.getPeriodUnit());
		repaymentTypeTxt.setText(entity.getRepaymentType());
		// A time of 0 means no time is set and is shown as dashes instead of a formatted date.
		timeTxt.setText(entity.getTime() == 0 ? "- - - -" : TimeUtils
				.getTime(entity.getTime()));
		statusTxt.setText(entity.getStatusStr());
		// The contract link is clickable only for status 4 or 5.
		contractTxt.setEnabled(entity.getStatus() == 4|| entity.getStatus() == 5);
		// Shows the bill label followed by repaid over total, for example alreadRepay 3 and
		// totalPay 12 give "3/12".
		tvBillCount.setText(ct.getString(R.string.bill) +
				entity.alreadRepay+""+ "/" + entity.totalPay);

		//是否初始化的情况下默认展开第一个
		if (isInit && position == 0) {
			// Only row 0 is opened, and isInit is cleared at once so later redraws of row 0 keep
			// whatever state the user has set.
			entity.isTopExpand = true ;
			isInit = false ;
		}
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当前点中的项展开

				// 更新界面前,关闭其它打开的项
				for (MyInvestInfo ent : list) {
					// Every other row has its details and bill list closed, so opening one row
					// closes the others.
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// The clicked row's views are updated at once, and notifyDataSetChanged then
				// redraws all rows from their flags.
				entity.isTopExpand = !entity.isTopExpand;
				// 刷新界面
				lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE	: View.GONE);
				arrowTopImg.setBackgroundResource(entity.isTopExpand ?R.drawable.arrow_white_up : R.drawable.arrow_white_down);
				notifyDataSetChanged();
			}
		});
		// Restores the details state from the flags, since a recycled view keeps the visibility of
		// its previous row.
		lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
		arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
		// Bill lists are cached by row position, so a row that already loaded its bills is given
		// them again on each redraw without a new request; a recycled row drops the bills of the
		// row it showed before.
		if (sparseArray.get(position) != null) {
			InvestBillAdapter adapter = new InvestBillAdapter(ct, sparseArray.get(position));
			expandList.setAdapter(adapter);
		} else {
			expandList.setAdapter(null);
		}
		
		tvBillCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当前点中的项展开
				// 更新界面前,关闭其它打开的项
				for (MyInvestInfo ent : list) {
					if (list.indexOf(ent) != position) {
						ent.isTopExpand = false;
						ent.isBottomExpand = false;
					}
				}
				// Toggles only the bill list flag; the details flag of this row is left as it is.
				entity.isBottomExpand = !entity.isBottomExpand;
				// 刷新界面
				expandList.setVisibility(entity.isTopExpand ? View.VISIBLE	: View.GONE);
				arrowBottomImg.setBackgroundResource(entity.isTopExpand ?R.drawable.arrow_white_up
								: R.drawable.arrow_white_down);
				// The bill request runs only while nothing is cached for this position; later
				// clicks reuse the cached list.
				if (sparseArray.get(position) == null) {
					loadingBill(position, expandList);
				}
				notifyDataSetChanged();
			}
		});
		// The bill arrow uses different drawables from the details arrow above.
		arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow
				: R.drawable.down_arrow);
		expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
		/**
		 * expandList item点击事件
		 */
		expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
				// subPos indexes the cached bill list of this row, which is the list that filled
				// expandList.
				InvestBillInfo billInfo = sparseArray.get(position).get(subPos);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("billInvestId", billInfo.getBillInvestId());
				map.put("bidId", billInfo.getBidId());
				UiManager.switcher(ct, map, InvestBillDetailsActivity.class);
			}
		});
		
		//合同
		  contractTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This map, holding a title and the bidId, is what the fallback contract page
				// receives.
				final Map<String, Object> map=new HashMap<String,Object>();
				map.put("title", BaseApplication.getInstance().getString(R.string.contract));
				map.put("bidId", entity.getBidId());
				// Without a bidId no request is sent and nothing opens.
				if (entity.getBidId() != null) {
					final Map<String, String> stringMap = new HashMap<String, String>();
					stringMap.put("userId", BaseApplication.getInstance().getUserId_2());
					stringMap.put("OPT", "236");
					stringMap.put("bidId", entity.getBidId());
					NetWorkUtil.volleyHttpGet(ct, stringMap,new NetWorkUtil.ResponseCallBack() {
							@Override
							public void response(JSONObject obj) {
								// A null response opens nothing.
								if (obj != null) {
									final String viewUrl =obj.optString("viewUrl");
									// A blank or whitespace-only viewUrl, or a JSON null (read as
									// the text "null"), falls back to the bid-based contract page.
									if (viewUrl!=null && viewUrl.trim().length() > 0 && !viewUrl.equals("null")) {
										// A new map is built for the direct URL, with a fixed
										// title.
										Map<String, Object> map=new HashMap<String,Object>();
										map.put("url", viewUrl);
										map.put("title", "合同");
										UiManager.switcher(ct, map, CommonWebViewActivity.class);
									}else{
										UiManager.switcher(ct, map, WebView2Activity.class);
									}

								}
							}
						}, null);
				}
			}
		});

		/**
		 * 转让
		 */
		tvTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The transfer screen receives only this record's investId.
				Map<String,Object> _map = new HashMap<String,Object>();
				_map.put("investId",entity.getInvestId());
				UiManager.switcher(ct, _map, PubTransferActivity.class);
			}
		});
		
		//是否可以转让  true:可以转让 false:不可以转让
		tvTransfer.setEnabled(entity.canBeTransed);
		
		return convertView;
	}

	
	/**
	 * Call with true before the data is shown to have row 0's details open by default.
	 */
	public void setInitStatus(boolean init){
		this.isInit=init;
	}
	
	/**
	 * 加载回款计划
	 */
	private void loadingBill(final int position, final ListViewForScrollView expandList) {
		// The record is read again from the list at request time, using the position the click
		// captured.
		MyInvestInfo myInvestInfo = list.get(position);
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "232");
		// The investId is passed through EncryptUtil.addSign with the tag "invest" before it is
		// sent.
		map.put("investId", EncryptUtil.addSign(Long.valueOf(myInvestInfo.getInvestId()),"invest"));
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
			@SuppressWarnings("static-access")
			@Override
			public void response(JSONObject obj) {
				// If billList is missing or cannot be parsed, nothing is cached, so the next click
				// on the count sends the request again.
				JSONArray array = obj.optJSONArray("billList");
				if (array != null) {
					List<InvestBillInfo> assertBillList =FastJsonUtils.getBeans(array.toString(),InvestBillInfo.class);
					if (assertBillList != null) {
						// The list is cached under the row position before the adapter is set, so
						// the redraw that notifyDataSetChanged triggers finds it in sparseArray
						// and shows it again.
						sparseArray.put(position, assertBillList);
						InvestBillAdapter adapter = new InvestBillAdapter(ct,assertBillList);
						expandList.setAdapter(adapter);
						notifyDataSetChanged();
					}
				}
			}
		}, null);
	}
}
