/*
 * Renders recharge and withdrawal records in the shared item_record layout. These records have no
 * title, so the title slot is hidden. The time is formatted with hours, followed by the formatted
 * amount and the status text.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.RechargeWithDrawInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 充值、提现记录：时间、金额、状态
 */
public class RechargeWithDrawRecordsAdapter extends BaseP2pAdapter<RechargeWithDrawInfo> {

    public RechargeWithDrawRecordsAdapter(Context ct, List<RechargeWithDrawInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record, parent, false);
        }
        RechargeWithDrawInfo info = list.get(position);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.record_title);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.record_time);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.record_amount);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.record_status);
        // The title is hidden on every bind and never shown again by this adapter, so every row
        // looks the same whether it is new or recycled.
        titleTxt.setVisibility(View.GONE);
        // Uses the with-hours format, unlike the date-only format of the plan and transaction
        // lists.
        timeTxt.setText(TimeUtils.getTimeForHours(info.getTime()));
        amountTxt.setText(StringUtils.setAmount(info.getAmount()));
        statusTxt.setText(info.getStatusStr());
        return convertView;
    }
}
