/*
 * Binds the views of PubTransferActivity's layout to its fields and wires its two click handlers.
 * bind looks up each required view by id and casts it into the matching target field. It also
 * attaches debounced listeners that call click for btnPub and choosePeriod for llPeriod. unbind
 * nulls the same eight fields, so the activity stops holding the views.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class PubTransferActivity$$ViewBinder<T extends PubTransferActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for each lookup. A view that is not found makes
   * findRequiredView throw, with the quoted field or method description in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.edtPrice, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edtPrice, "field 'edtPrice'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    // btnPub is looked up once and gets both its field and its click listener from that one view.
    view = finder.findRequiredView(source, R.id.btnPub, "field 'btnPub' and method 'click'");
    target.btnPub = finder.castView(view, R.id.btnPub, "field 'btnPub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    target.tvTransferAmt = finder.castView(view, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    view = finder.findRequiredView(source, R.id.tvCorpus, "field 'tvCorpus'");
    target.tvCorpus = finder.castView(view, R.id.tvCorpus, "field 'tvCorpus'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    target.tvPeriodSum = finder.castView(view, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    // llPeriod has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.llPeriod, "method 'choosePeriod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePeriod();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtTitle = null;
    target.edtPrice = null;
    target.tvPeriod = null;
    target.btnPub = null;
    target.tvTransferAmt = null;
    target.tvCorpus = null;
    target.tvInterest = null;
    target.tvPeriodSum = null;
  }
}
