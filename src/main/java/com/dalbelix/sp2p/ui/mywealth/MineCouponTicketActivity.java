/*
 * Hosts three coupon list pages in a ViewPager driven by a RadioGroup of tabs. initView styles the
 * title bar, where the right button closes the activity. It builds one MineCouponTickteFragment
 * per page with type strings "1", "0" and "2" in page order and registers this class with both
 * widgets. Checking a button moves the pager through onCheckedChanged, and swiping checks the
 * matching button through onPageSelected, so tabs and pages stay in step.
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
 * 我的优惠券
 */

public class MineCouponTicketActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Not private, because the binder class in this package assigns the field directly.
     */
    @Bind(R.id.rg)
    RadioGroup mRg;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;

    private List<Fragment> mFragments;
    private String mType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_coupon_tickte;
    }

    @Override
    protected void initView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_coupon_ticket_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mFragments = new ArrayList<>();
        mFragments.add(MineCouponTickteFragment.getInstance("1"));
        mFragments.add(MineCouponTickteFragment.getInstance("0"));
        mFragments.add(MineCouponTickteFragment.getInstance("2"));
        mViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragments));
        // A limit equal to the page count, here 3, keeps all three fragments alive, so changing
        // tabs never reloads a page.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mRg.setOnCheckedChangeListener(this);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_used:
                // The false argument switches pages without animating the scroll.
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
                // RadioGroup ignores check() for the button already checked, so the change sent
                // back to onCheckedChanged does not bounce again.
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
