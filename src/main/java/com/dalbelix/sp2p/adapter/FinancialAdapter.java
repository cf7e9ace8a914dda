/*
 * Fills each loan-offer row from a FinancialInfo: title, rate, term, remaining amount, progress,
 * bid type, an optional reward rate and a badge picked by bid type or VIP level. It sets the buy
 * button's label and enabled state by comparing the pre-release timestamp with now, and sends taps
 * to the bid detail screen. The comparison passes through fields that getView rewrites for each
 * row just before isBiggerts reads them, so that order must hold.
 */
package com.dalbelix.sp2p.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.FinancialInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.financial.BidInfoActivity;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialAdapter extends BaseP2pAdapter {
    /**
     * Shared by all rows and overwritten on each bind: the current row's release time minus now,
     * in milliseconds, held in a Date.
     */
    private Date mTime_Difference;
    private long mTimDifference;
    private boolean isBigger;
    private long preReleaseTime;

    public FinancialAdapter(Activity ct, List<FinancialInfo> list) {
        super(ct, list);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The list is raw, so each entry must be a FinancialInfo or this cast throws
        // ClassCastException.
        final FinancialInfo financialInfo = (FinancialInfo) list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_finacial, null);
        }

        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView availableBalanceTxt = ViewHolderUtil.get(convertView, R.id.available_balance_txt);
        ProgressBar purchaseProgress = ViewHolderUtil.get(convertView, R.id.purchase_progress);
        TextView tv_progress = ViewHolderUtil.get(convertView, R.id.tv_progress);
        TextView tv_invest_reward_apr = ViewHolderUtil.get(convertView, R.id.tv_invest_reward_apr);
        TextView reserve_for = ViewHolderUtil.get(convertView, R.id.reserve_for);
        TextView mbidType = ViewHolderUtil.get(convertView, R.id.tv_bidType);
        TextView tv_pj = ViewHolderUtil.get(convertView, R.id.tv_pj);
        Button buybBtn = ViewHolderUtil.get(convertView, R.id.buy);

        tv_invest_reward_apr.setVisibility(financialInfo.is_invest_reward() ? View.VISIBLE : View.GONE);
        tv_invest_reward_apr.setText("+" + StringUtils.formatDouble(financialInfo.getReward_rate()) + "%");
        titleTxt.setText(financialInfo.getBidNo() + " " + financialInfo.getTitle());
        aprTxt.setText(financialInfo.getApr() + "");
        periodTxt.setText(financialInfo.getPeriod() + financialInfo.getPeriodUnit());
        // Remaining balance is amount minus amount already invested; 10000 and 2500 give 7500 for
        // parseAmount to format.
        availableBalanceTxt.setText("(剩余" + StringUtils.parseAmount(
                financialInfo.getAmount() - financialInfo.getHasInvestedAmount()) + "元)");
        purchaseProgress.setProgress(financialInfo.getLoanSchedule());
        tv_progress.setText(financialInfo.getLoanSchedule() + "%");
        mbidType.setText(financialInfo.getBidType());
        int vipLevel = financialInfo.getVipLevel();

        tv_pj.setText(StringUtils.getSpecificFormat("#0.00", financialInfo.getAmount()));
        // The bid type check wins over any VIP level; otherwise levels 1 to 9 pick the badge of
        // that number, and 0 or any other value hides it. Each branch sets visibility, so a
        // recycled row keeps no old badge.
        if (financialInfo.getBidType().equals("新虹投")) {
            reserve_for.setBackgroundResource(R.drawable.xinshou_1);
            reserve_for.setVisibility(View.VISIBLE);

        } else if (vipLevel == 0) {
            reserve_for.setVisibility(View.GONE);

        } else if (vipLevel == 1) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip1_1);
        } else if (vipLevel == 2) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip2_2);
        } else if (vipLevel == 3) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip3_3);
        } else if (vipLevel == 4) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip4_4);
        } else if (vipLevel == 5) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip5_5);
        } else if (vipLevel == 6) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip6_6);
        } else if (vipLevel == 7) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip7_7);
        } else if (vipLevel == 8) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip8_8);
        } else if (vipLevel == 9) {
            reserve_for.setVisibility(View.VISIBLE);
            reserve_for.setBackgroundResource(R.drawable.vip9_9);

        } else {
            reserve_for.setVisibility(View.GONE);

        }
        String preRelease = financialInfo.getPreRelease();

        // A null or non-numeric value makes Long.parseLong throw NumberFormatException out of
        // getView; the number is compared with Date.getTime, so it is taken as epoch milliseconds.
        preReleaseTime = Long.parseLong(preRelease);
        long now = new Date().getTime();
        mTime_Difference = new Date();
        mTimDifference = preReleaseTime - now;
        mTime_Difference.setTime(mTimDifference);
        // A release 60000 ms away gives a positive difference and a disabled pre-sale button; once
        // the release time is reached or past, status 1 enables lending and any other status shows
        // sold out.
        if (isBiggerts()) {
            buybBtn.setText("预发售");
            buybBtn.setEnabled(false);
        } else {
            if (financialInfo.getStatus() == 1) {
                buybBtn.setEnabled(true);
                buybBtn.setText("出借");
            } else {
                buybBtn.setText("已售罄");
                buybBtn.setEnabled(false);

            }
        }


        // Each bind replaces the listener, so a recycled view opens the offer it now shows; that
        // offer's signed bid id goes to BidInfoActivity.
        buybBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bidId", financialInfo.getBidIdSign());
                UiManager.switcher((Activity) ct, map, BidInfoActivity.class, 0);
            }
        });

        return convertView;
    }

    /**
     * Valid only right after getView sets mTime_Difference for the current row; a difference of
     * exactly zero returns false.
     */
    private boolean isBiggerts() {
        if (mTime_Difference.getTime() > 0) {
            isBigger = true;
        } else {
            isBigger = false;
        }
        return isBigger;
    }

}
