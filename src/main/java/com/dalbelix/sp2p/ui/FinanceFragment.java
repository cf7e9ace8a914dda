/*
 * Hosts the finance tab: a two-page ViewPager, with InvestFragment at position 0 and
 * TransferFragment at position 1, kept in step with a RadioGroup. Checking rbBids shows page 0,
 * and checking any other button shows page 1. Selecting a page checks the matching button, so
 * either control drives the other. After both listeners are wired, a click on rbBids opens the
 * first page.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.SpUtils;

public class FinanceFragment extends BaseFragment {

	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		layout = inflater.inflate(R.layout.ly_finance, container, false);
		
		SpUtils.get(ac, "first_enter_2", false);
		
		initView();
		
		return layout;
	}

	void initView() {

		new TitleManager(layout).setTitleTxt(R.string.main_tab_financial);
		new TitleManager(layout).setBackground(R.color.rad_t);
		new TitleManager(layout).setFontBackground(R.color.f4);
		final RadioGroup radiogroup = find(R.id.radiogroup, layout);
		final ViewPager viewpager = find(R.id.viewpager, layout);

		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Any checked id other than rbBids maps to page 1, including -1 when the group is
				// cleared.
				viewpager.setCurrentItem(id == R.id.rbBids ? 0 : 1);
			}
		});
		viewpager.setAdapter(new FinancePageAdapter(getChildFragmentManager()));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Checking a button fires onCheckedChanged, which sets the page already shown, so
				// the two listeners settle instead of looping.
				radiogroup.check(position == 0 ? R.id.rbBids : R.id.rbTransfer);
			}
		});

		// The click comes after both listeners are set, so it checks rbBids and moves the pager to
		// page 0 through the listener.
		find(R.id.rbBids, layout).performClick();
	}

	class FinancePageAdapter extends FragmentPagerAdapter{

		public FinancePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position
			// yet. A new instance is therefore made once per position while the pager keeps it.
			return position == 0 ? new InvestFragment() : new TransferFragment();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
