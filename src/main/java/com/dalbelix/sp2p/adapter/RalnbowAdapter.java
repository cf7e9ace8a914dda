/*
 * Lists score records, each row showing a signed score change, its summary and its time, all read
 * from the Records entry at that position.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.Records;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class RalnbowAdapter extends BaseP2pAdapter {

	public RalnbowAdapter(Context ct) {
		super(ct);
	}

	public RalnbowAdapter(Context ct, List list) {
		super(ct, list);
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Records record = (Records) this.list.get(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_ralnbow, null);
		}
		TextView tv_score = ViewHolderUtil.get(convertView, R.id.tv_score);
		TextView tv_summary = ViewHolderUtil.get(convertView, R.id.tv_summary);
		TextView tv_time = ViewHolderUtil.get(convertView, R.id.tv_time);
		
		String dealType=record.getDealType();
		// A null, empty or all-space deal type shows a fixed no-use text instead of a score.
		if (dealType==null||dealType.trim().equals("")) {
			tv_score.setText("暂无使用");
		} else {
			// Only the exact string INCOME gets a plus sign, and every other non-blank type gets a
			// minus. A score of 50 shows as "+50" for income and "-50" otherwise.
			if (dealType.equals("INCOME")) {
				tv_score.setText("+"+record.getScore());
			} else {
				tv_score.setText("-"+record.getScore());
			}
		}
		
		// The time is read from the nested time field of the record's time object and formatted by
		// TimeUtils.getTimeForHours.
		tv_time.setText(TimeUtils.getTimeForHours(record.getTime().time));
		tv_summary.setText(record.getSummary());
		return convertView;
	}
}
