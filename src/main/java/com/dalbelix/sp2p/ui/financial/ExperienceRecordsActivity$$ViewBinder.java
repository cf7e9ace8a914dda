/*
 * Binds the single view pullLv of ExperienceRecordsActivity, failing with a message naming the
 * field if it is missing, and nulls the field in unbind.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class ExperienceRecordsActivity$$ViewBinder<T extends ExperienceRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
