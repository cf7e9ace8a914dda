/*
 * Shows one transaction record, read from the "transactionInfo" intent extra, which is the key
 * TransactionRecordsActivity puts in its param map for a tapped row. StringUtils.setAmount formats
 * the amounts and the balance, and TimeUtils.getTime formats the time as a date.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;

/**
 * 我的(交易)详情
 */
public class TransactionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_transaction_details);

        setupView();
        initData();
    }

    private void setupView() {
        // The title bar uses the same rad_t background and f4 text colors as
        // TransactionRecordsActivity.
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.transaction_details);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
    }

    private void initData() {
        TransactionInfo transactionInfo = (TransactionInfo) getIntent().getSerializableExtra("transactionInfo");

        // Without the extra, the layout keeps its default texts.
        if (transactionInfo != null) {
            setText(R.id.summary_txt, transactionInfo.getSummary());
            setText(R.id.deal_type_txt, transactionInfo.getDealType());
            setText(R.id.amount_txt, StringUtils.setAmount(transactionInfo.getAmount()));
            setText(R.id.time_txt, TimeUtils.getTime(transactionInfo.getTime(), TimeUtils.DATE_FORMAT_DATE));
            setText(R.id.order_no_txt, transactionInfo.getOrderNo());
            setText(R.id.account_balance_txt, StringUtils.setAmount(transactionInfo.getBalance()));

            // A freeze of exactly 0 shows the blank string instead of a formatted zero amount; any
            // other value, negative included, is formatted.
            double freezeAmount = transactionInfo.getFreeze();
            setText(
                    R.id.amount_frozen_txt,
                    freezeAmount == 0 ? rs.getString(R.string.blank)
                            : StringUtils.setAmount(freezeAmount)
            );
        }

    }
}
