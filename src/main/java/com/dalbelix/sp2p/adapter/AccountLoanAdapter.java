/*
 * Binds each MyLoanInfo to an expandable row with a detail panel, a bill sublist that is fetched
 * on demand, and a contract link. The expansion flags are stored on the entities. Click handlers
 * flip isTopExpand or isBottomExpand and call notifyDataSetChanged, and getView then works out
 * visibility again from those flags on every bind. loadingBill caches each fetched bill list in
 * sparseArray under its row position, and later binds reuse that list. Tapping a bill opens its
 * details screen. Calling setInitStatus(true) makes the next bind of position 0 open its detail
 * panel.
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
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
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

public class AccountLoanAdapter extends BaseP2pAdapter<MyLoanInfo>{
	
	/**
	 * Bill lists keyed by row position. An entry is added only after loadingBill's request returns
	 * a parsed list, and nothing in this adapter removes entries.
	 */
	SparseArray<List<LoanBillInfo>> sparseArray =new SparseArray<List<LoanBillInfo>>();
	/**
	 * One-shot flag that setInitStatus sets and that the first bind of position 0 clears, so the
	 * first row opens automatically only once per call.
	 */
	private boolean isInit;

	public AccountLoanAdapter(Context ct,List<MyLoanInfo> list) {
		super(ct,list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A recycled row is reused as it is, and the ViewHolderUtil.get lookups below work for
		// both new and reused views.
		if(convertView==null)
			convertView = inflater.inflate(R.layout.item_assert_bids, parent,false);

		final MyLoanInfo entity =list.get(position);
		final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
		final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
		final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
		final ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
		final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
		final TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);
		TextView amountTxt= ViewHolderUtil.get(convertView, R.id.amount_txt);
		TextView aprTxt= ViewHolderUtil.get(convertView, R.id.apr_txt);
		TextView periodTxt= ViewHolderUtil.get(convertView, R.id.period_txt);
		TextView repaymentTypeTxt= ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
		TextView timeTxt= ViewHolderUtil.get(convertView, R.id.time_txt);
		TextView statusTxt= ViewHolderUtil.get(convertView, R.id.status_txt);
		TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
		//债权转让
		TextView tvTransfer = ViewHolderUtil.get(convertView, R.id.tvTransfer);
		// The transfer label is hidden for every row in this list.
		tvTransfer.setVisibility(View.GONE);
		tvTitle.setText(entity.getBidNo()+" "+entity.getTitle());
		amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
		aprTxt.setText(StringUtils.formatDouble2(entity.getApr())+"%");
		periodTxt.setText(entity.getPeriod()+entity.getPeriodUnit());
		repaymentTypeTxt.setText(entity.getRepaymentType());
		// A release time of 0 shows a dash placeholder instead of a formatted date.
		timeTxt.setText(entity.getReleaseTime()==0?"- - - -":TimeUtils.getTime(entity.getReleaseTime()));
		statusTxt.setText(entity.getStatusStr());
		// The contract link is enabled only when the status is 4 or 5.
		contractTxt.setEnabled(entity.getStatus()==4||entity.getStatus()==5?true:false);
		// For example, 3 bills repaid out of 12 shows the bill label followed by "3/12".
		tvBillCount.setText(ct.getString(R.string.bill)+entity.has_repayment_bill+"/"+entity.total_repayment_bill);
		//展开第一条
		if (isInit&&position==0) {
			entity.isTopExpand=true;
			isInit=false;
		}
		tvTitle.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {	
				// Collapses both sections of every other row, so after a click at most this row
				// stays expanded. The position comes from indexOf, which returns the first equal
				// element.
				for (MyLoanInfo ent : list) {
					int index=list.indexOf(ent);
					if (index!=position) {
						ent.isTopExpand=false;
						ent.isBottomExpand=false;
					}
				}
				// Toggles this row and applies the change to its views at once.
				// notifyDataSetChanged then rebinds every row so the collapsed ones redraw too.
				entity.isTopExpand=!entity.isTopExpand;
				lyDetail.setVisibility(entity.isTopExpand?View.VISIBLE:View.GONE);
				arrowTopImg.setBackgroundResource(entity.isTopExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
				AccountLoanAdapter.this.notifyDataSetChanged();
			}
		});
		lyDetail.setVisibility(entity.isTopExpand?View.VISIBLE:View.GONE);
		arrowTopImg.setBackgroundResource(entity.isTopExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
		
		// Rebinds the cached bills so a recycled row shows this position's list without another
		// request, and no list when this position has none yet.
		if(sparseArray.get(position)!=null){
			LoanBillAdapter adapter=new LoanBillAdapter(ct,sparseArray.get(position));
			expandList.setAdapter(adapter);
		}else {
			expandList.setAdapter(null);
		}
		tvBillCount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (MyLoanInfo ent : list) {
					int index=list.indexOf(ent);
					if (index!=position) {
						ent.isTopExpand=false;
						ent.isBottomExpand=false;
					}
				}
				entity.isBottomExpand=!entity.isBottomExpand;
				expandList.setVisibility(entity.isTopExpand?View.VISIBLE:View.GONE);
				arrowBottomImg.setBackgroundResource(entity.isTopExpand?R.drawable.arrow_white_up:R.drawable.arrow_white_down);
				// Sends a request only when this position has no cached bills. A cached list was
				// already bound to expandList above.
				if(sparseArray.get(position)==null){
					loadingBill(position, expandList);
				}
				AccountLoanAdapter.this.notifyDataSetChanged();
			}
		});
		// Each rebind sets the bill list's arrow and visibility from isBottomExpand. This
		// overrides whatever the click handler set before notifyDataSetChanged.
		arrowBottomImg.setBackgroundResource(entity.isBottomExpand?R.drawable.up_arrow:R.drawable.down_arrow);
		expandList.setVisibility(entity.isBottomExpand?View.VISIBLE:View.GONE);
		expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int subPos,
					long id) {
				// The tapped bill comes from this position's cached list. loadingBill puts the
				// list in the cache before it sets the list's adapter.
				LoanBillInfo  loanBillInfo=sparseArray.get(position).get(subPos);
				if (null!=loanBillInfo) {
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("billIdSign", loanBillInfo.getBillIdSign());
					map.put("bidId", loanBillInfo.getBidId());
					UiManager.switcher(ct, map, LoanBillDetailsActivity.class);
				}			
			}
		});
		
		
		//点击查看合同
		contractTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Title and bid id for WebView2Activity, used when the server gives no usable
				// viewUrl.
				final Map<String, Object> map=new HashMap<String, Object>();
				map.put("title", BaseApplication.getInstance().getString(R.string.contract));
				map.put("bidId",entity.getBidId());
				/**通过网络请求获取合同*/
				if (entity.getBidId()!=null) {
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("userId", BaseApplication.getInstance().getUserId_2());
					maps.put("OPT", "236");
					maps.put("bidId", entity.getBidId());
					NetWorkUtil.volleyHttpGet(ct, maps, new NetWorkUtil.ResponseCallBack() {
						
						@Override
						public void response(JSONObject object) {
							// A null response ends with no screen opened.
							if (object!=null) {	
								String  viewUrl =object.optString("viewUrl");
								// A null, blank or literal "null" viewUrl counts as missing.
								// org.json's optString returns "null" for a JSON null value, so
								// the string is compared as well.
								if (viewUrl!=null&&viewUrl.trim().length()>0&&!viewUrl.equals("null")) {
									Map<String, Object> urlMap=new HashMap<String, Object>();
									urlMap.put("url",viewUrl );
									urlMap.put("title", "合同");
									UiManager.switcher(ct, urlMap, CommonWebViewActivity.class);
								}else {
									UiManager.switcher(ct, map, WebView2Activity.class);
								}
							}
						}
					}, null);
					
				}
				
							}
		});
		
		return convertView;
	}
	/**
	 * Call with true before refreshing the list so the next bind of position 0 expands it.
	 */
	public void setInitStatus(boolean init) {
		this.isInit=init;		
	}
	/**
	 * 加载账单列表
	 */
	private void loadingBill(final int position,final ListViewForScrollView expandList) 
	{
		// The request uses the bid id of the entity at this position when the click happens.
		MyLoanInfo myLoanInfo =list.get(position);
		LoginManager.isLogin(ct);
		Map<String, String> map=new HashMap<String, String>();
		map.put("OPT", "234");
		map.put("bidId", myLoanInfo.getBidId());
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject object) 
			{
				// If "records" is missing or parsing returns null, the cache stays empty, so the
				// next tap on the bill count requests again.
				JSONArray array=object.optJSONArray("records");
				if(array!=null)
				{
				List<LoanBillInfo> assertBillList =FastJsonUtils.getBeans(array.toString(), LoanBillInfo.class);
				if(assertBillList!=null)	
				{
					// The list is cached before the rebind so getView's sparseArray branch finds
					// it.
					sparseArray.put(position, assertBillList);
					LoanBillAdapter adapter=new LoanBillAdapter(ct,assertBillList);
					expandList.setAdapter(adapter);
					AccountLoanAdapter.this.notifyDataSetChanged();
				}
				}
			}
		}, null);
	}
}
