/*
 * ButterKnife binder: bind looks up the required view R.id.pullLv in source and casts it into the
 * activity's pullLv field, and unbind sets that field back to null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

public class ExperGoldActivity$$ViewBinder<T extends ExperGoldActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
