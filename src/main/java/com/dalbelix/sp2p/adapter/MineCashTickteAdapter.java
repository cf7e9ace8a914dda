/*
 * Fills a cash-ticket row from a MineRewardEntity: amount, name, expiry date, the bid term and
 * minimum single investment it applies to, and its source. The status icon is the same for every
 * row, because it comes from the type string given at construction rather than from the entity.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MineRewardEntity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 我的现金券
 */
public class MineCashTickteAdapter extends BaseP2pAdapter {
	/**
	 * "0" picks icon_used, "1" icon_unused, and any other value, including null, icon_due.
	 */
	private String mType;

	/**
	 * The raw list must hold only MineRewardEntity items, since getView casts each one.
	 */
	public MineCashTickteAdapter(Context context, List list, String type) {
		super(context, list);
		mType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineRewardEntity entity = (MineRewardEntity) list.get(position);
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_cash_tickte, null);
		}
		TextView tv_amount = ViewHolderUtil.get(convertView, R.id.tv_amount);
		TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView tv_data = ViewHolderUtil.get(convertView, R.id.tv_data);
		TextView tv_use_project = ViewHolderUtil.get(convertView, R.id.tv_use_project);
		TextView tv_user_demand = ViewHolderUtil.get(convertView, R.id.tv_user_demand);
		TextView tv_source = ViewHolderUtil.get(convertView, R.id.tv_source);
		ImageView iv_status = ViewHolderUtil.get(convertView, R.id.iv_status);

		tv_amount.setText(entity.amount + "");
		tv_name.setText(entity.name);
		// end_time must be non-null; its time field is formatted as the expiry date.
		tv_data.setText("有效期至：" + TimeUtils.getTimeForHoursS(entity.end_time.time));

		String use_project;
		// A zero term means no restriction (无限制); otherwise the term is in months, so bid_period 3
		// gives "3月标".
		if (entity.bid_period == 0) {
			use_project = "无限制";
		} else {
			use_project = entity.bid_period + "月标";
		}
		tv_use_project.setText("适用项目：" + use_project);

		String use_demand;
		// A zero use_rule means no minimum; otherwise StringUtils.parseAmount formats the amount
		// into "单笔投资满…元可用".
		if (entity.use_rule == 0) {
			use_demand = "无限制";
		} else {
			use_demand = "单笔投资满" + StringUtils.parseAmount(entity.use_rule) + "元可用";
		}
		tv_user_demand.setText("使用要求：" + use_demand);

		String source = "";
		// Codes 1 to 3 name the source; any other code leaves source empty, so the row shows only
		// the "来源：" prefix.
		switch (entity.type) {
		case 1:
			source = "开户发放";
			break;
		case 2:
			source = "批量发放";
			break;
		case 3:
			source = "兑换发放";
			break;
		}
		tv_source.setText("来源：" + source);

		if ("0".equals(mType)) {
			iv_status.setImageResource(R.drawable.icon_used);
		} else if ("1".equals(mType)) {
			iv_status.setImageResource(R.drawable.icon_unused);
		} else {
			iv_status.setImageResource(R.drawable.icon_due);
		}

		return convertView;
	}

}
