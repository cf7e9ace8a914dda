/*
 * Binds the annotated fields of TotalAssertActivity to views found by id in the given source, and
 * routes taps on the customer-service button to the activity's onClick. findRequiredView makes
 * each lookup mandatory, and castView converts the found view to the field's type. unbind clears
 * the same eight fields so the activity holds no views after unbinding.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class TotalAssertActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.mywealth.TotalAssertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the error text when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_total_assert, "field 'mTvTotalAssert'");
    target.mTvTotalAssert = finder.castView(view, R.id.tv_total_assert, "field 'mTvTotalAssert'");
    view = finder.findRequiredView(source, R.id.tv_zhye, "field 'mTvZhye'");
    target.mTvZhye = finder.castView(view, R.id.tv_zhye, "field 'mTvZhye'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance'");
    target.mTvBalance = finder.castView(view, R.id.tv_balance, "field 'mTvBalance'");
    view = finder.findRequiredView(source, R.id.tv_dsbj, "field 'mTvDsbj'");
    target.mTvDsbj = finder.castView(view, R.id.tv_dsbj, "field 'mTvDsbj'");
    view = finder.findRequiredView(source, R.id.iv_djzj, "field 'mIvDjzj'");
    target.mIvDjzj = finder.castView(view, R.id.iv_djzj, "field 'mIvDjzj'");
    view = finder.findRequiredView(source, R.id.tv_djzj, "field 'mTvDjzj'");
    target.mTvDjzj = finder.castView(view, R.id.tv_djzj, "field 'mTvDjzj'");
    view = finder.findRequiredView(source, R.id.btn_custom_service, "field 'mBtnCustomService' and method 'onClick'");
    target.mBtnCustomService = finder.castView(view, R.id.btn_custom_service, "field 'mBtnCustomService'");
    // DebouncingOnClickListener passes the tap on through doClick, so quick repeated taps collapse
    // into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hb, "field 'tv_hb'");
    target.tv_hb = finder.castView(view, R.id.tv_hb, "field 'tv_hb'");
  }

  /**
   * Only the fields are nulled; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mTvTotalAssert = null;
    target.mTvZhye = null;
    target.mTvBalance = null;
    target.mTvDsbj = null;
    target.mIvDjzj = null;
    target.mTvDjzj = null;
    target.mBtnCustomService = null;
    target.tv_hb = null;
  }
}
