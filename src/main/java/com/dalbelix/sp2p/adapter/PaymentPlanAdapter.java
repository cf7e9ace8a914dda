/*
 * Lists the repayment plan of an investor's bill, one row per entry, with its bill number, total
 * amount received and receive time, all read from the inherited list.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.InvestDetailsInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/** 出资人--账单详情--当期还款计划 */
public class PaymentPlanAdapter extends BaseP2pAdapter {

    public PaymentPlanAdapter(Context ct, List<InvestDetailsInfo> paymentPlanInfos) {
        super(ct, paymentPlanInfos);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element is cast to InvestBillInfo when its row is bound.
        InvestBillInfo paymentPlanInfo = (InvestBillInfo) this.list.get(position);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_invest_info, null);
        }

        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timetxt = ViewHolderUtil.get(convertView, R.id.time_txt);

        numberTxt.setText(paymentPlanInfo.getBillInvestNo());
        // The amount is corpus plus interest plus the extra amount, summed before formatting. For
        // example, 1000 + 12.5 + 0.5 gives 1013, which is passed to StringUtils.setAmount.
        String amount = StringUtils.setAmount(paymentPlanInfo.getReceiveCorpus() + paymentPlanInfo.getReceiveInterest()
                + paymentPlanInfo.getAddAmount());
        amountTxt.setText(amount);
        // The receive time is formatted by TimeUtils.getTime with no placeholder for a zero value.
        timetxt.setText(TimeUtils.getTime(paymentPlanInfo.getReceiveTime()));

        return convertView;
    }
}
