/*
 * Shows bid records as rows of bidder name, time, amount and a client icon. Each element of the
 * untyped list is read as a BidRecordsInfo.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.Date;
import java.util.List;

public class BidRecordsAdapter extends BaseP2pAdapter{	
	public BidRecordsAdapter(Context ct, List<BidRecordsInfo> list) {
		super(ct, list);		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) 
	{
		BidRecordsInfo bidRecordsInfo=(BidRecordsInfo) list.get(position);
		if(convertView==null)
			convertView = inflater.inflate(R.layout.item_bid_records, null);
		TextView nameTxt=ViewHolderUtil.get(convertView, R.id.name_txt);
		TextView timeTxt=ViewHolderUtil.get(convertView, R.id.time_txt);
		TextView amountTxt=ViewHolderUtil.get(convertView, R.id.purchase_amount_txt);
		TextView clientTxt=ViewHolderUtil.get(convertView, R.id.client_txt);
		nameTxt.setText(bidRecordsInfo.getName());
		// getTime is treated as epoch milliseconds when it is wrapped in a Date for
		// TimeUtils.getTimeLine.
		timeTxt.setText(TimeUtils.getTimeLine(new Date(bidRecordsInfo.getTime())));
		amountTxt.setText(StringUtils.setAmount(bidRecordsInfo.getAmount()));		
		// Matching is exact and case-sensitive. Calling equals on the literal handles a null
		// client, and anything other than "PC" or "iOS", null included, gets the Android icon.
		if ("PC".equals(bidRecordsInfo.getClient())) {
			clientTxt.setBackgroundResource(R.drawable.icon_pc);
		} else if ("iOS".equals(bidRecordsInfo.getClient())) {
			clientTxt.setBackgroundResource(R.drawable.icon_ios);
	}else {
			clientTxt.setBackgroundResource(R.drawable.icon_android);
		}
		return convertView;
}
}
