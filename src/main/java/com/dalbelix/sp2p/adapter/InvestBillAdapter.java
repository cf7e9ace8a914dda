/*
 * Lists investment bill entries, each row showing the bill number, an amount formed from the
 * corpus, interest and added amount to receive, and the receive time formatted by TimeUtils.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class InvestBillAdapter extends BaseP2pAdapter {
    public InvestBillAdapter(Context ct, List<InvestBillInfo> paymentPlanInfos) {
        super(ct, paymentPlanInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries come from a raw list and must be InvestBillInfo objects for this cast to
        // succeed.
        InvestBillInfo paymentPlanInfo = (InvestBillInfo) list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_info, null);
        }
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timetxt = ViewHolderUtil.get(convertView, R.id.time_txt);

        numberTxt.setText(paymentPlanInfo.getBillInvestNo());
        // The three parts are combined with + into a single value before setAmount formats it for
        // the amount cell.
        String amount = StringUtils.setAmount(paymentPlanInfo.getReceiveCorpus()
                + paymentPlanInfo.getReceiveInterest() + paymentPlanInfo.getAddAmount());
        amountTxt.setText(amount);
        timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getReceiveTime()));
        return convertView;
    }
}
