/*
 * Recharge screen with two tabs, quick recharge and online-bank recharge, each a fragment in a
 * ViewPager whose tab titles come from TITLES. The title bar's right button opens the recharge
 * records. Results with code 1 show a toast for account opening or card binding. For any other
 * request, they open the result page, post BusUser, return result 1 to the caller and close.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值
 *
 */
public class MainRecharge extends BaseActivity {
	private TabLayout mTabLayout;
	private ViewPager mViewPager;

	/**
	 * Its length sets the page count, so a tab added here also needs a case in getItem.
	 */
	private static final String[] TITLES = {"快捷充值","网银充值"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_recharge);
		upView();
	}

	private void upView(){
		SystemStatusUtil.setTranslucentStatus(this,R.color.rad_t);
		mTabLayout=(TabLayout)findViewById(R.id.tl_container);
		mViewPager=(ViewPager)findViewById(R.id.vp_container);
		mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		mTabLayout.setupWithViewPager(mViewPager);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.recharge);


		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setFontBackground(R.color.f4);
		titleManager2.setRightLayout(R.string.recharge_records, 0,
				new TitleManager2.RightLayoutListener() {
					@Override
					public void rightOnListener() {
						Map<String, Object> map = new HashMap<>();
						map.put("type", "recharge");
						UiManager.switcher(MainRecharge.this, map,
								RechargeWithDrawRecordsActivity.class);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored even when the result code is 1.
		if (data != null && resultCode == 1) {
			switch (requestCode) {
			case 102:
				T.showToast(context, "开户成功");
				break;
			case 104:
				T.showToast(context, "绑卡成功");
				break;
			// Any request other than 102 and 104 that ends with code 1 is treated as a finished
			// recharge.
			default:
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "recharge");
				UiManager.switcher(this, map, ResultDetailsActivity.class);
				EventBus.getDefault().post(new BusUser());
				setResult(1);
				context.finish();
				break;
			}
		}
	}

	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Position 0 is the quick recharge fragment and 1 the online-bank one. Other positions
			// return null, which the count of two keeps the ViewPager from asking for.
			Fragment fragment=null;
			switch (position){
				case 0:
					fragment=new FastpaymentFragment();
					break;
				case 1:
					fragment=new CurrencyPaymentFragment();
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}
}
