/*
 * Hosts three loan-category fragments in a ViewPager, with a RadioGroup of tabs and a cursor image
 * that slides under the selected tab. Checking a radio button moves the pager to the matching
 * page. A page change reaches onPageSelected, which animates the cursor from the previous tab and
 * checks the matching radio button. initCursorAnim runs during view setup and computes the cursor
 * shifts that the animations use.
 */
package com.dalbelix.sp2p.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.ui.loan.CarLoanFragment;
import com.dalbelix.sp2p.ui.loan.EnterpriseLoanFragment;
import com.dalbelix.sp2p.ui.loan.SchoolLoanFragment;
import com.dalbelix.sp2p.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private List<Fragment> frags;
	
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected reads it to choose the animation start
	 * and then updates it.
	 */
	private int currIndex = 0;// 当前页卡编号
	Animation animation;
	private int bmpW;// 动画图片宽度
	private RadioGroup group;
	/**
	 * Cursor shifts for the second and third tabs, both set by initCursorAnim.
	 */
	private int one;
	private int two;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_main_loan, container, false);
		setupView(view);
		setupFragment();
		return view;
	}

	private void setupView(View view) {
		new TitleManager(view).setTitleTxt(R.string.main_tab_loan);
		cursor = (ImageView) find(R.id.cursor, view);
		group = (RadioGroup) find(R.id.financial_group, view);
		mViewPager = (ViewPager) find(R.id.financial_viewpager, view);
		mViewPager.setOnPageChangeListener(this);
		group.setOnCheckedChangeListener(this);
		initCursorAnim();
	}

	private void setupFragment() {
		CarLoanFragment mCarLoanFragment = new CarLoanFragment();
		EnterpriseLoanFragment mEnterpriseFragment = new EnterpriseLoanFragment();
		SchoolLoanFragment mSchoolLoanFragment = new SchoolLoanFragment();
		// The order here fixes the page indices: car loans 0, enterprise 1, school 2, the same
		// values as the TAB constants.
		frags = new ArrayList<Fragment>();
		frags.add(mCarLoanFragment);
		frags.add(mEnterpriseFragment);
		frags.add(mSchoolLoanFragment);
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), frags);
		mViewPager.setAdapter(adapter);
	}

	private void initCursorAnim() {
		bmpW = BitmapFactory.decodeResource(rs, R.drawable.cursor).getWidth();// 获取图片宽度
		int screenW = ScreenUtil.getScreenWidth(ac);// 获取分辨率宽度
		// Centres the cursor in the first third of the screen: with a 1080-pixel screen and a
		// 120-pixel cursor, offset is (360 - 120) / 2 = 120, one is 120 * 2 + 120 = 360 and two is
		// 720, one tab width per step.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
	}


	@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.car_loan_rbn:
				// Changing the pager page leads to onPageSelected, which moves the cursor and
				// keeps the radio button in step.
				mViewPager.setCurrentItem(TAB_CAR_LOAN);
				break;
			case R.id.enterprise_loan_rbn:
				mViewPager.setCurrentItem(TAB_ENTERPRISE);
				break;
			case R.id.school_loan_rbn:
				mViewPager.setCurrentItem(TAB_SCHOOL_LOAN);
				break;
			default:
				break;
		}
	}
	
	@Override public void onPageScrollStateChanged(int state) {}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	//手指滑动viewpager改变radioButtonChecked状态
	@Override public void onPageSelected(int page) {
		// Each case starts the animation at the previous tab's shift, chosen from currIndex, and
		// ends at the new tab's shift.
		switch (page) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			group.check(R.id.car_loan_rbn);
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			group.check(R.id.enterprise_loan_rbn);
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			group.check(R.id.school_loan_rbn);
			break;
		default:
			break;
		}

		// currIndex must be updated here so the next selection starts its animation from this tab;
		// the slide lasts 300 ms.
		currIndex = page;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	/**
	 * Page indices in the order the fragments are added in setupFragment.
	 */
	public static final int TAB_CAR_LOAN = 0; //车贷
	public static final int TAB_ENTERPRISE = 1; //企业
	public static final int TAB_SCHOOL_LOAN = 2; //校园

}
