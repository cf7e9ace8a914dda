/*
 * Binds the views of ExperienceDetailActivity to its fields. bind finds each id with
 * findRequiredView, which fails with a message naming the field if the view is missing, casts the
 * view into the matching field and routes taps on five views to target.click. unbind clears only
 * the seven fields.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.tvMinInvest, "field 'tvMinInvest'");
    target.tvMinInvest = finder.castView(view, R.id.tvMinInvest, "field 'tvMinInvest'");
    view = finder.findRequiredView(source, R.id.tvProfit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tvProfit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edtInput, "field 'edtInput'");
    // btnBuy is both a field and a click source, so the same looked-up view also gets the
    // listener.
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // DebouncingOnClickListener ignores further taps until the main thread re-enables clicks, so a
    // fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views call the same click method, so it must tell them apart by the id of p0.
        target.click(p0);
      }
    });
    // reduce_img, add_img, tvRecords and tvDetails only get listeners; no fields hold them.
    view = finder.findRequiredView(source, R.id.reduce_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_img, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRecords, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDetails, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Listeners stay on the views and only the fields are nulled, so the target must not use those
   * fields after unbind.
   */
  @Override public void unbind(T target) {
    target.tvApr = null;
    target.tvPeriod = null;
    target.tvMode = null;
    target.tvMinInvest = null;
    target.tvProfit = null;
    target.edtInput = null;
    target.btnBuy = null;
  }
}
