/*
 * Hosts three cash-ticket list pages in a ViewPager, with a RadioGroup acting as tabs. initView
 * styles the title bar, whose right button finishes the activity. It creates one
 * MineCashTickteFragment per page with type strings "1", "0" and "2" in page order, then registers
 * this class as listener on both widgets. onCheckedChanged moves the pager when a button is
 * checked, and onPageSelected checks the matching button after a swipe, keeping the two in step.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的现金券
 */

public class MineCashTicketActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Package-private rather than private so the binder class in the same package can assign it
     * directly.
     */
    @Bind(R.id.rg)
    RadioGroup mRg;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    private List<Fragment> mFragments;
    private String mType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cash_tickte;
    }

    @Override
    protected void initView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_cash_ticket_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mFragments = new ArrayList<>();
        mFragments.add(MineCashTickteFragment.getInstance("1"));
        mFragments.add(MineCashTickteFragment.getInstance("0"));
        mFragments.add(MineCashTickteFragment.getInstance("2"));
        mViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragments));
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate a page and reload its data.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mRg.setOnCheckedChangeListener(this);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_used:
                // Passing false jumps to the page without the scroll animation.
                mViewpager.setCurrentItem(0, false);
                break;
            case R.id.rb_unused:
                mViewpager.setCurrentItem(1, false);
                break;
            case R.id.rb_due:
                mViewpager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // Checking the button that is already checked does nothing in RadioGroup, so the
                // round trip through onCheckedChanged stops after one step.
                mRg.check(R.id.rb_used);
                break;
            case 1:
                mRg.check(R.id.rb_unused);
                break;
            case 2:
                mRg.check(R.id.rb_due);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
