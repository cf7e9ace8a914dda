/*
 * Binds the views of a CustomerServiceActivity and later releases them. bind looks up each view by
 * resource id through the finder and casts it into the matching field of the target. For the three
 * layout rows it also attaches a debouncing click listener that forwards to the target's onClick.
 * unbind nulls the same six fields, so a field added to bind needs a matching line there.
 */
package com.dalbelix.sp2p.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so a layout without this row stops binding here rather than leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.customer_service_hotline_layout, "field 'mCustomerServiceHotlineLayout' and method 'onClick'");
        target.mCustomerServiceHotlineLayout = finder.castView(view, R.id.customer_service_hotline_layout, "field 'mCustomerServiceHotlineLayout'");
        // The debouncing listener drops clicks that come too close together, so a double tap acts
        // only once. Each row gets its own listener, but all of them call the same onClick, which
        // tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = (View) finder.findRequiredView(source, R.id.customer_service_hotline_txt, "field 'mCustomer_service_hotline_txt'");
        target.mCustomer_service_hotline_txt = finder.castView(view, R.id.customer_service_hotline_txt, "field 'mCustomer_service_hotline_txt'");
        view = (View) finder.findRequiredView(source, R.id.customer_service_email_layout, "field 'mCustomerServiceEmailLayout' and method 'onClick'");
        target.mCustomerServiceEmailLayout = finder.castView(view, R.id.customer_service_email_layout, "field 'mCustomerServiceEmailLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = (View) finder.findRequiredView(source, R.id.customer_service_weibo_layout, "field 'mCustomerServiceWeiboLayout' and method 'onClick'");
        target.mCustomerServiceWeiboLayout = finder.castView(view, R.id.customer_service_weibo_layout, "field 'mCustomerServiceWeiboLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        view = (View) finder.findRequiredView(source, R.id.customer_service_weibo_txt, "field 'customer_service_weibo_txt'");
        target.customer_service_weibo_txt = finder.castView(view, R.id.customer_service_weibo_txt, "field 'customer_service_weibo_txt'");
        view = (View) finder.findRequiredView(source, R.id.customer_service_email_txt, "field 'customer_service_email_txt'");
        target.customer_service_email_txt = finder.castView(view, R.id.customer_service_email_txt, "field 'customer_service_email_txt'");
    }

    /**
     * Nulling the fields drops the activity's references to its views. The click listeners set in
     * bind are not removed here and stay on the views.
     */
    @Override public void unbind(T target) {
        target.mCustomerServiceHotlineLayout = null;
        target.mCustomer_service_hotline_txt = null;
        target.mCustomerServiceEmailLayout = null;
        target.mCustomerServiceWeiboLayout = null;
        target.customer_service_weibo_txt = null;
        target.customer_service_email_txt = null;
    }
}
