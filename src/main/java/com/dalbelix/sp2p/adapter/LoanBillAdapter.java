/*
 * Renders each loan bill row in the item_invest_info layout. The period label, the repayment
 * amount formatted by StringUtils.setAmount, and the repayment date in TimeUtils.DATE_FORMAT_DATE
 * are all rewritten on every call. A recycled row therefore never keeps text from the bill it
 * showed before.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 借款的还款账单：期数、应还本息、到期时间
 */
public class LoanBillAdapter extends BaseP2pAdapter<LoanBillInfo> {

    public LoanBillAdapter(Context ct, List<LoanBillInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one; a row is inflated only on first
        // display.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invest_info, parent, false);
        }
        LoanBillInfo bill = list.get(position);
        TextView numberTxt = ViewHolderUtil.get(convertView, R.id.number_txt);
        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        // Example: period 3 is shown as 第3期.
        numberTxt.setText("第" + bill.getPeriod() + "期");
        amountTxt.setText(StringUtils.setAmount(bill.getRepaymentAmount()));
        timeTxt.setText(TimeUtils.getTime(bill.getRepaymentTime(), TimeUtils.DATE_FORMAT_DATE));
        return convertView;
    }
}
