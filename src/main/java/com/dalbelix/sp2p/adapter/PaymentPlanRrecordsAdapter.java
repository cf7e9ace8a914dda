/*
 * Renders each repayment-plan row in the shared item_record layout. The row shows the period
 * label, the date-only repayment time, the corpus and interest values formatted as one amount, and
 * the status text. Every field is rewritten per call, so recycled rows stay consistent.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 标的还款计划：期数、还款时间、本息、状态
 */
public class PaymentPlanRrecordsAdapter extends BaseP2pAdapter<PaymentPlayInfo> {

    public PaymentPlanRrecordsAdapter(Context ct, List<PaymentPlayInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record, parent, false);
        }
        PaymentPlayInfo info = list.get(position);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.record_title);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.record_time);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.record_amount);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.record_status);
        // Example: period 2 is shown as 第2期.
        titleTxt.setText("第" + info.getPeriod() + "期");
        // Date-only format, the same as the loan bill list.
        timeTxt.setText(TimeUtils.getTime(info.getRepaymentTime(), TimeUtils.DATE_FORMAT_DATE));
        amountTxt.setText(StringUtils.setAmount(info.getRepaymentCorpus() + info.getRepaymentInterest()));
        statusTxt.setText(info.getStatusStr());
        return convertView;
    }
}
