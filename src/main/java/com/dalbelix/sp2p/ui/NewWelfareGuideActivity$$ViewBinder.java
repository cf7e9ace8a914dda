/*
 * Wires the activity's layout views into its fields, and its buy button and details row to its
 * click handler, then clears those fields again on unbind. bind must run after the layout is set,
 * since each lookup is required and fails when an id is missing. unbind drops the references the
 * activity would otherwise keep to the views.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

public class NewWelfareGuideActivity$$ViewBinder<T extends NewWelfareGuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup finds the view by id in source and casts it to the field's type, so a
   * missing id or a view of another type stops binding with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ls, "field 'mLS'");
    target.mLS = finder.castView(view, R.id.ls, "field 'mLS'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.apr_txt, "field 'mAprTxt'");
    target.mAprTxt = finder.castView(view, R.id.apr_txt, "field 'mAprTxt'");
    view = finder.findRequiredView(source, R.id.tv_invest_reward_apr, "field 'mTvInvestRewardApr'");
    target.mTvInvestRewardApr = finder.castView(view, R.id.tv_invest_reward_apr, "field 'mTvInvestRewardApr'");
    view = finder.findRequiredView(source, R.id.period_txt, "field 'mPeriodTxt'");
    target.mPeriodTxt = finder.castView(view, R.id.period_txt, "field 'mPeriodTxt'");
    view = finder.findRequiredView(source, R.id.available_balance_txt, "field 'mAvailableBalanceTxt'");
    target.mAvailableBalanceTxt = finder.castView(view, R.id.available_balance_txt, "field 'mAvailableBalanceTxt'");
    view = finder.findRequiredView(source, R.id.purchase_progress, "field 'mPurchaseProgress'");
    target.mPurchaseProgress = finder.castView(view, R.id.purchase_progress, "field 'mPurchaseProgress'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
    // The buy button is both stored and given a click handler; the debouncing listener passes the
    // clicked view to onClick, which the details row shares.
    view = finder.findRequiredView(source, R.id.buy, "field 'mBuy' and method 'onClick'");
    target.mBuy = finder.castView(view, R.id.buy, "field 'mBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The details row calls the same onClick as the buy button, so tapping either one takes the
    // same path.
    view = finder.findRequiredView(source, R.id.details_layout, "field 'details_layout' and method 'onClick'");
    target.details_layout = finder.castView(view, R.id.details_layout, "field 'details_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mLS = null;
    target.mTitleTxt = null;
    target.mAprTxt = null;
    target.mTvInvestRewardApr = null;
    target.mPeriodTxt = null;
    target.mAvailableBalanceTxt = null;
    target.mPurchaseProgress = null;
    target.mTvProgress = null;
    target.mBuy = null;
    target.details_layout = null;
  }
}
