/*
 * Binds the views of the product details screen to the fields of ProductDetailsActivity and sends
 * their clicks to it. bind looks up each view by id in the source and casts it to the type of its
 * field. Five of those views get a listener that calls the activity's single onClick handler.
 * unbind sets the same fifteen fields back to null, so bind must run before the fields are used,
 * and unbind releases them again.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

/**
 * The type parameter lets this binder also serve subclasses of the activity, since T only has to
 * extend ProductDetailsActivity.
 */
public class ProductDetailsActivity$$ViewBinder<T extends ProductDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the given description if the id is not in
   * the source layout. castView fails the same way if the view's class does not match the field.
   * The description names both the field and onClick when the view also takes clicks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before view is
    // reassigned by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.rl_user_address_container, "field 'rl_user_address_container' and method 'onClick'");
    target.rl_user_address_container = finder.castView(view, R.id.rl_user_address_container, "field 'rl_user_address_container'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Every listener passes the clicked view through, and the activity tells the five views
        // apart by v.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_product_bg, "field 'mIvProductBg'");
    target.mIvProductBg = finder.castView(view, R.id.iv_product_bg, "field 'mIvProductBg'");
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'mTvAddressName'");
    target.mTvAddressName = finder.castView(view, R.id.tv_address_name, "field 'mTvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    target.mTvPhoneNum = finder.castView(view, R.id.tv_phone_num, "field 'mTvPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_details_address, "field 'mTvDetailsAddress'");
    target.mTvDetailsAddress = finder.castView(view, R.id.tv_details_address, "field 'mTvDetailsAddress'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'");
    target.mTvProductName = finder.castView(view, R.id.tv_product_name, "field 'mTvProductName'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.reduce_img, "field 'mReduceImg' and method 'onClick'");
    target.mReduceImg = finder.castView(view, R.id.reduce_img, "field 'mReduceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_img, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = finder.castView(view, R.id.add_img, "field 'mAddImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_can_use_point, "field 'mTvCanUsePoint'");
    target.mTvCanUsePoint = finder.castView(view, R.id.tv_can_use_point, "field 'mTvCanUsePoint'");
    view = finder.findRequiredView(source, R.id.tv_can_conversion, "field 'mTvCanConversion'");
    target.mTvCanConversion = finder.castView(view, R.id.tv_can_conversion, "field 'mTvCanConversion'");
    view = finder.findRequiredView(source, R.id.tv_already_conversion, "field 'mTvAlreadyConversion'");
    target.mTvAlreadyConversion = finder.castView(view, R.id.tv_already_conversion, "field 'mTvAlreadyConversion'");
    view = finder.findRequiredView(source, R.id.rl_product_details, "field 'mRlProductDetails' and method 'onClick'");
    target.mRlProductDetails = finder.castView(view, R.id.rl_product_details, "field 'mRlProductDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_conversion, "field 'mBtnConversion' and method 'onClick'");
    target.mBtnConversion = finder.castView(view, R.id.btn_conversion, "field 'mBtnConversion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The quantity field is bound last and gets no listener; the activity reads and writes its
    // text from the plus, minus and exchange handlers.
    view = finder.findRequiredView(source, R.id.edt_buy, "field 'mEdt_buy'");
    target.mEdt_buy = finder.castView(view, R.id.edt_buy, "field 'mEdt_buy'");
  }

  /**
   * Clears exactly the fifteen fields that bind set, so the activity keeps no view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.rl_user_address_container = null;
    target.mIvProductBg = null;
    target.mTvAddressName = null;
    target.mTvPhoneNum = null;
    target.mTvDetailsAddress = null;
    target.mTvProductName = null;
    target.mTvAmount = null;
    target.mReduceImg = null;
    target.mAddImg = null;
    target.mTvCanUsePoint = null;
    target.mTvCanConversion = null;
    target.mTvAlreadyConversion = null;
    target.mRlProductDetails = null;
    target.mBtnConversion = null;
    target.mEdt_buy = null;
  }
}
