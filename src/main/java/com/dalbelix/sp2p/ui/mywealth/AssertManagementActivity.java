/*
 * Hosts four list fragments in a ViewPager and keeps a RadioGroup and a sliding cursor image in
 * step with it. A radio button selection moves the pager to the matching page. A page change,
 * whether from a swipe or from that move, checks the matching button and slides the cursor under
 * it. Each of the four tabs takes a quarter of the screen width, and the cursor is centred in its
 * quarter. lastPos holds the cursor's settled tab, and each animation reads it and updates it.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.FragmentAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产管理页面
 */
public class AssertManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * These page indices must match the order in which setupFragment adds fragments to mFrags.
	 */
	public static final int TAB_MYINVESTMENT = 0;
	public static final int TAB_LOAN = 1;
	public static final int TAB_ASSIGN = 2;
	public static final int TAB_TRANSFERS = 3;
	private RadioGroup mAssertGroup;
	private ViewPager mViewPager;
	private List<Fragment> mFrags;
	private MyInvestFragment mMyInvestmentFragment;
	private MyLoanFragment mMyLoanFragment;
	private AssignOfMineFragment mAssignFragment;
	private TransferOfMineFragment mTransferFragment;
	private int bmpW; // 动画图片宽度
	/**
	 * Left margin that centres the cursor bitmap inside the first quarter of the screen.
	 */
	private int offset = 0;
	/**
	 * Tab index the cursor rests under, changed only when a slide animation ends.
	 */
	private int lastPos = 0;
	private ImageView cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth_assert_management);
		// setupView must run first because it finds the pager that setupFragment gives an adapter.
		// initImageView places the cursor before any page change can animate it.
		setupView();
		initImageView();
		setupFragment();
	}

	/**
	 * 装载View
	 */
	private void setupView()
	{
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.asset_management);
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setFontBackground(R.color.f4);
		// The right title button closes the screen. The -1 is passed as given.
		titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				finish();
			}
		});
		mAssertGroup = (RadioGroup) find(R.id.assert_group);
		
		mViewPager = (ViewPager) find(R.id.assert_manage_viewpager);
		mAssertGroup.setOnCheckedChangeListener(this);
	}

	private void setupFragment()
	{
		mMyInvestmentFragment = new MyInvestFragment();
		mMyLoanFragment = new MyLoanFragment();
		mAssignFragment = new AssignOfMineFragment();
		mTransferFragment = new TransferOfMineFragment();
		mFrags = new ArrayList<Fragment>();
		mFrags.add(mMyInvestmentFragment);
		mFrags.add(mMyLoanFragment);
		mFrags.add(mAssignFragment);
		mFrags.add(mTransferFragment);

		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFrags);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new AssertOnPageChangeListener());
	}

	/** * 初始化动画 */
	private void initImageView()
	{
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		//计算偏移量
		int screenW = ScreenUtil.getScreenWidth(this);
		// Example: on a 1080-pixel-wide screen with a 60-pixel cursor, (1080/4 − 60)/2 = 105, so
		// the cursor starts 105 pixels in.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 设置动画
	 * 
	 * @param target
	 */
	private void startImgAnimation(final int target)
	{
		int screenWPart = ScreenUtil.getScreenWidth(this) / 4;
		// Deltas are measured from the matrix-shifted start, so with a 1080 screen, moving from
		// tab 0 to tab 2 animates from 0 to 540 pixels.
		int fromX = lastPos * screenWPart;
		int endX = target * screenWPart;
		TranslateAnimation anim = new TranslateAnimation(fromX, endX, 0, 0);
		anim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// A page chosen before this runs starts its slide from the previous settled tab,
				// not from where the cursor currently is.
				lastPos = target;
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		// Keeps the cursor drawn at its end position after the animation, because the view itself
		// never moves.
		anim.setFillAfter(true);
		anim.setDuration(300);
		cursor.startAnimation(anim);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.my_investment_rbtn:
			mViewPager.setCurrentItem(TAB_MYINVESTMENT);
			break;
		case R.id.my_borrow_rbtn:
			mViewPager.setCurrentItem(TAB_LOAN);
			break;
		case R.id.my_assign_rbtn:
			mViewPager.setCurrentItem(TAB_ASSIGN);
			break;
		case R.id.my_transfer_rbtn:
			mViewPager.setCurrentItem(TAB_TRANSFERS);
			break;
		default:
			break;
		}
	}

	public class AssertOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageSelected(int page)
		{
			switch (page)
			{
			case TAB_MYINVESTMENT:
				// Checking a button fires onCheckedChanged, which asks the pager for the page it
				// is already on.
				mAssertGroup.check(R.id.my_investment_rbtn);
				break;
			case TAB_LOAN:
				mAssertGroup.check(R.id.my_borrow_rbtn);
				break;
			case TAB_ASSIGN:
				mAssertGroup.check(R.id.my_assign_rbtn);
				break;
			case TAB_TRANSFERS:
				mAssertGroup.check(R.id.my_transfer_rbtn);
				break;
			default:
				break;
			}
			// Runs for every selected index, including those the switch ignores.
			startImgAnimation(page);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	}
}
