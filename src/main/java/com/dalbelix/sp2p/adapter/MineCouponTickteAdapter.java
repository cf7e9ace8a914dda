/*
 * Fills a coupon-ticket row from a MineRewardEntity. The row shows the coupon's rate with a
 * percent sign instead of an amount, plus its name, expiry date, applicable bid term, minimum
 * single investment and source. The status icon comes from the type string given at construction,
 * so every row shows the same icon.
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

public class MineCouponTickteAdapter extends BaseP2pAdapter {
	/**
	 * "0" picks icon_used, "1" icon_unused, and any other value, including null, icon_due.
	 */
	private String mType;

	public MineCouponTickteAdapter(Context context, List list, String type) {
		super(context, list);
		mType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The raw list must hold only MineRewardEntity items, since each one is cast here.
		MineRewardEntity couponTickte = (MineRewardEntity) list.get(position);
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_coupon_tickte, null);
		}
		TextView tv_amount = ViewHolderUtil.get(convertView, R.id.tv_amount);
		TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView tv_data = ViewHolderUtil.get(convertView, R.id.tv_data);
		TextView tv_use_project = ViewHolderUtil.get(convertView, R.id.tv_use_project);
		TextView tv_user_demand = ViewHolderUtil.get(convertView, R.id.tv_user_demand);
		TextView tv_source = ViewHolderUtil.get(convertView, R.id.tv_source);
		ImageView iv_status = ViewHolderUtil.get(convertView, R.id.iv_status);

		//收益券的百分比收益
		tv_amount.setText(couponTickte.rate + "%");
		tv_name.setText(couponTickte.name);
		// end_time must be non-null; its time field is formatted as the expiry date.
		tv_data.setText("有效期至：" + TimeUtils.getTimeForHoursS(couponTickte.end_time.time));

		String use_project;
		// A zero term means no restriction; otherwise the term is in months, so bid_period 6 gives
		// "6月标".
		if (couponTickte.bid_period == 0) {
			use_project = "无限制";
		} else {
			use_project = couponTickte.bid_period + "月标";
		}
		tv_use_project.setText("适用项目：" + use_project);

		String use_demand;
		// A zero use_rule means no minimum; otherwise StringUtils.parseAmount formats the amount
		// into the minimum-investment text.
		if (couponTickte.use_rule == 0) {
			use_demand = "无限制";
		} else {
			use_demand = "单笔投资满" + StringUtils.parseAmount(couponTickte.use_rule) + "元可用";
		}
		tv_user_demand.setText("使用要求：" + use_demand);

		String source = "";
		// Only codes 1 and 2 are mapped here, to batch and exchange issue, which differs from the
		// cash and red-packet adapters where 1 is account opening. Other codes leave the source
		// empty.
		switch (couponTickte.type) {
		case 1:
			source = "批量发放";
			break;
		case 2:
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
