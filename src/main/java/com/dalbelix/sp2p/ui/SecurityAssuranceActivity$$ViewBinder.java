/*
 * Fills the two bound view fields of SecurityAssuranceActivity. bind finds R.id.ls and R.id.ns in
 * source, requires both to exist, and casts them to ListViewForScrollView and NestedScrollView.
 * unbind sets both fields back to null.
 */
package com.dalbelix.sp2p.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

public class SecurityAssuranceActivity$$ViewBinder<T extends SecurityAssuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ls, "field 'mLs'");
    target.mLs = (ListViewForScrollView) finder.castView(view, R.id.ls, "field 'mLs'");
    view = (View) finder.findRequiredView(source, R.id.ns, "field 'mNs'");
    target.mNs = (NestedScrollView) finder.castView(view, R.id.ns, "field 'mNs'");
  }

  @Override public void unbind(T target) {
    target.mLs = null;
    target.mNs = null;
  }
}
