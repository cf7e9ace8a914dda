/*
 * Binds an AddressActivity's list, add-address button and blank layout by resource id, and routes
 * the button's clicks to the activity's onClick through a debouncing listener. unbind sets those
 * three fields back to null.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class AddressActivity$$ViewBinder<T extends com.dalbelix.sp2p.ui.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    // The description names both the field and the method because this one view fills
    // mBtnAddAddress and also triggers onClick.
    view = finder.findRequiredView(source, R.id.btn_add_address, "field 'mBtnAddAddress' and method 'onClick'");
    target.mBtnAddAddress = finder.castView(view, R.id.btn_add_address, "field 'mBtnAddAddress'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Clicks are funnelled through DebouncingOnClickListener, which calls doClick only for a
        // click it lets through; doClick passes the clicked view on to the activity.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blank_layout, "field 'blank_layout'");
    target.blank_layout = finder.castView(view, R.id.blank_layout, "field 'blank_layout'");
  }

  /**
   * Only the three fields are cleared here; the listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mListview = null;
    target.mBtnAddAddress = null;
    target.blank_layout = null;
  }
}
