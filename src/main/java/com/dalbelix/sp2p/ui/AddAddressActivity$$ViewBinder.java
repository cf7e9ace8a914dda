/*
 * Binds AddAddressActivity's annotated fields. bind looks up each view by id in source, casts it
 * into the target field of the same name, and gives the province, city and save views a debouncing
 * listener that forwards to target.onClick. unbind nulls the same eight fields. findRequiredView
 * fails with the given description when an id is absent, so every id here must exist in the layout
 * the activity inflates.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class AddAddressActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for each lookup, and a view's listener is attached right after its
    // field is set.
    View view;
    view = finder.findRequiredView(source, R.id.edt_person_name, "field 'mEdtPersonName'");
    target.mEdtPersonName = finder.castView(view, R.id.edt_person_name, "field 'mEdtPersonName'");
    view = finder.findRequiredView(source, R.id.edt_person_phone, "field 'mEdtPersonPhone'");
    target.mEdtPersonPhone = finder.castView(view, R.id.edt_person_phone, "field 'mEdtPersonPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'mTvProvince' and method 'onClick'");
    target.mTvProvince = finder.castView(view, R.id.tv_province, "field 'mTvProvince'");
    // ButterKnife's debouncer uses one flag shared by all such listeners, so a second click on any
    // bound view is ignored until the flag is re-enabled after the current click. A double tap on
    // save therefore calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onClick'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Edt_address, "field 'mEdtAddress'");
    target.mEdtAddress = finder.castView(view, R.id.Edt_address, "field 'mEdtAddress'");
    view = finder.findRequiredView(source, R.id.tb, "field 'mTb'");
    target.mTb = finder.castView(view, R.id.tb, "field 'mTb'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mEdtPersonName = null;
    target.mEdtPersonPhone = null;
    target.mTvAddress = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mEdtAddress = null;
    target.mTb = null;
    target.mBtnSave = null;
  }
}
