/*
 * Connects MineCashTicketActivity's mRg and mViewpager fields to the views with ids rg and
 * viewpager. bind looks up each view through the finder and casts it, naming the field if a view
 * is missing. unbind sets both fields back to null so the activity no longer holds them.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class MineCashTicketActivity$$ViewBinder<T extends MineCashTicketActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rg, "field 'mRg'");
        target.mRg = (RadioGroup) finder.castView(view, R.id.rg, "field 'mRg'");
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewpager'");

    }

    @Override
    public void unbind(T target) {
        target.mRg = null;
        target.mViewpager = null;
    }
}
