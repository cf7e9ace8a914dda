/*
 * Renders fund transaction rows in the shared item_record layout. The title slot carries the
 * summary and the status slot carries the deal type. The time is shown in the date-only format and
 * the amount is formatted by StringUtils.setAmount.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 资金交易记录：摘要、时间、金额、交易类型
 */
public class TransactionRecordsAdapter extends BaseP2pAdapter<TransactionInfo> {

    public TransactionRecordsAdapter(Context ct, List<TransactionInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record, parent, false);
        }
        TransactionInfo info = list.get(position);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.record_title);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.record_time);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.record_amount);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.record_status);
        // The summary goes into the slot that other lists use for a period label or hide.
        titleTxt.setText(info.getSummary());
        timeTxt.setText(TimeUtils.getTime(info.getTime(), TimeUtils.DATE_FORMAT_DATE));
        amountTxt.setText(StringUtils.setAmount(info.getAmount()));
        // The status slot shows the deal type, not a processing status.
        statusTxt.setText(info.getDealType());
        return convertView;
    }
}
