/*
 * Binds TransferInfoActivity's views: bind looks up seven views by id in source and casts each
 * into the matching activity field. It also gives btnBuy and mobile_layout debounced listeners
 * that both call the activity's click method, and unbind clears the same seven fields.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class TransferInfoActivity$$ViewBinder<T extends TransferInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so every
    // bound id must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    target.tvTransferPrice = finder.castView(view, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    view = finder.findRequiredView(source, R.id.tvTransferSum, "field 'tvTransferSum'");
    target.tvTransferSum = finder.castView(view, R.id.tvTransferSum, "field 'tvTransferSum'");
    view = finder.findRequiredView(source, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    target.tvTransferBillSum = finder.castView(view, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'click'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // DebouncingOnClickListener drops taps that arrive right after one it has passed on, which
    // keeps a fast double tap from calling click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_assignor, "field 'tv_assignor'");
    target.tv_assignor = finder.castView(view, R.id.tv_assignor, "field 'tv_assignor'");
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.mobile_layout, "field 'mobile_layout' and method 'click'");
    target.mobile_layout = finder.castView(view, R.id.mobile_layout, "field 'mobile_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to the views; listeners set in bind stay
   * on the views.
   */
  @Override public void unbind(T target) {
    target.tvTransferPrice = null;
    target.tvTransferSum = null;
    target.tvTransferBillSum = null;
    target.btnBuy = null;
    target.tv_assignor = null;
    target.tvApr = null;
    target.mobile_layout = null;
  }
}
