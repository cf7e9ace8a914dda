/*
 * Runs the app's main screen: a radio group of five tabs swaps fragments in one container, and on
 * start it asks the server for the newest version so it can offer an update. onCreate builds the
 * fragments, then checks the tab named by the "targetTab" extra, and onNewIntent does the same for
 * later intents. Every check ends in onCheckedChanged, which hides one fragment and adds or shows
 * another in a single transaction and then moves last along. The update check keeps the update
 * flag and download path in fields, so the permission callback can open the same dialog once
 * storage access is granted.
 */
package com.dalbelix.sp2p.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.ui.mywealth.MyWealthHomeFragment;
import com.dalbelix.sp2p.utils.AppUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts the five tabs as fragments. Each fragment is added once and afterwards only hidden or
 * shown. The radio group drives every switch. mCurrentTab holds the tab being shown and last holds
 * the one shown before it.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mTabGroup;
	/**
	 * Tab indices are also the slots of mFragments and, as strings, the fragment tags, so they
	 * must stay distinct and within 0 to 4.
	 */
	public static final int TAB_INDEX = 0;
	public static final int TAB_FINANCIAL = 1;
	public static final int TAB_MYWEALTH = 2;
	
	public static final int TAB_MORE = 3;
	public static final int TAB_LOAN = 4;
	private Fragment[] mFragments;
	private int mCurrentTab = TAB_INDEX;
	/**
	 * A value of -1 means nothing has been shown yet, so onCheckedChanged has no previous fragment
	 * to hide.
	 */
	private int last = -1;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private String apkPath;
	/**
	 * Filled from the version response together with apkPath, and read again when the storage
	 * permission result arrives.
	 */
	private boolean promotionType = true;

	/**
	 * Opens the main screen on a tab index from TAB_INDEX to TAB_LOAN, passed in the "targetTab"
	 * extra.
	 */
	public static void startMainWithTab(Context context, int targetTab){
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP removes activities above an existing MainActivity; if that instance receives
		// the intent in onNewIntent the tab is switched there, otherwise onCreate reads the same
		// extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("targetTab", targetTab);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// Checking the button fires onCheckedChanged, which does the actual swap; a missing
			// extra falls back to the home tab.
			mTabGroup.check(getCheckId(intent.getIntExtra("targetTab", TAB_INDEX)));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isSetStatusBar = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SpUtils.get(context, "first_enter_2", false);
		UMShareAPI.get(this);
		uiSwitch();
		// setupFragment has already checked the home button, so checking it again fires no change,
		// while any other tab swaps away from home.
		mTabGroup.check(getCheckId(getIntent().getIntExtra("targetTab", TAB_INDEX)));
	}
	
	private void uiSwitch(){
		setupFragment();
		// The update check runs only outside debug mode.
		if(!ServiceConfig.isDebugMode()){
			upgrade();
		}
	}
	
	private void setupFragment() {
		fragmentManager = getSupportFragmentManager();
		mFragments = new Fragment[5];
		mFragments[TAB_INDEX] = new IndexFragment();
		mFragments[TAB_FINANCIAL] = new FinanceFragment();

		mFragments[TAB_MYWEALTH] = new MyWealthHomeFragment();
		mFragments[TAB_MORE] = new MyWealthFragment();
		mFragments[TAB_LOAN] = new LoanFragment();
		// Array slots are tab indices, and each fragment's tag is its index as a string, e.g. "2"
		// for TAB_MYWEALTH. After a recreation the fragments the manager restored take their slots.
		for (int i = 0; i < 5; i++) {
			if (fragmentManager.findFragmentByTag(Integer.toString(i)) != null) {
				mFragments[i] = fragmentManager.findFragmentByTag(Integer.toString(i));
			}
			// Retaining keeps each fragment object alive when the activity is rebuilt, so the tag
			// lookup above finds the same instances.
			mFragments[i].setRetainInstance(true);
		}

		mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mTabGroup.setOnCheckedChangeListener(this);
		RadioButton radio = (RadioButton) findViewById(R.id.main_tab_index);
		// The click checks the home button and fires onCheckedChanged, which adds the home
		// fragment while last is still -1, so nothing is hidden and last becomes 0.
		radio.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		    mCurrentTab = TAB_INDEX;	
			break;
		case R.id.main_tab_financial:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			mCurrentTab = TAB_FINANCIAL;
			break;
		case R.id.main_tab_my_wealth:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			mCurrentTab = TAB_MYWEALTH;
			break;
		case R.id.main_tab_loan:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			mCurrentTab = TAB_LOAN;
			break;
		case R.id.main_tab_more:
			SystemStatusUtil.setTranslucentStatus(this, R.color.r_e);
			// Without a login the group is set back to the current tab's button; that check
			// re-enters this method, finds last equal to mCurrentTab and commits nothing, and the
			// outer call returns before any swap.
			if (LoginManager.isLogin(this)) {
				mCurrentTab = TAB_MORE;
			} else {
				group.check(getCheckId(mCurrentTab));
				return;
			}
			break;
		}

		// Checking the tab that is already shown commits no transaction.
		if (last != mCurrentTab) {
			fragmentTransaction = fragmentManager.beginTransaction();
			// A tab whose tag the manager does not know has never been added, so it is added under
			// its index as tag after the previous fragment is hidden.
			if (fragmentManager.findFragmentByTag(Integer
					.toString(mCurrentTab)) == null) {
				if (last >= 0) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.add(R.id.fragment1,
						mFragments[mCurrentTab],
						Integer.toString(mCurrentTab));
			} else {
				// Reaching here with last at -1 means the manager restored this tab's fragment but
				// this instance has shown nothing yet; tab 1 is then taken as the one to hide.
				if (last < -1 || last == -1) {
					last = 1;
				}
				// After a recreation that slot may hold a new fragment never added; hidden, it
				// would come in hidden when its tab is first opened.
				if (mFragments[last].isAdded()) {
					fragmentTransaction.hide(mFragments[last]);
				}
				fragmentTransaction.show(mFragments[mCurrentTab]);
			}
			fragmentTransaction.commit();
			last = mCurrentTab;
		}
	}

	/**
	 * Maps a tab index to its radio button id and, as a side effect, sets the status bar colour
	 * for that tab; any unknown index, such as 7, gives the home button.
	 */
	private int getCheckId(int targetTab) {
		int checkId;
		switch (targetTab) {
		case TAB_FINANCIAL:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			checkId = R.id.main_tab_financial;
			break;
		case TAB_MYWEALTH:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			checkId = R.id.main_tab_my_wealth;
			break;
		case TAB_LOAN:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			checkId = R.id.main_tab_loan;
			break;
		case TAB_MORE:
			SystemStatusUtil.setTranslucentStatus(this, R.color.r_e);
			checkId = R.id.main_tab_more;
			break;
		case TAB_INDEX:
		default:
			SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
			checkId = R.id.main_tab_index;
			break;
		}
		return checkId;
	}

	//	判断所手机版本
	private void upgrade() {
		Map<String , String> param = new HashMap<>();
		// The request names operation 423 and device type 2; the response must carry "version",
		// "promotionType" and "apk_path".
		param.put("OPT", "423");
		param.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(this, param, new NetWorkUtil.ResponseCallBack() {
			
			@Override
			public void response(JSONObject obj) {
				String version = obj.optString("version");
				promotionType = obj.optBoolean("promotionType");
				apkPath = obj.optString("apk_path");
				String versionName = AppUtils.getVersionName(MainActivity.this);
				// Compared part by part as integers, e.g. "2.10" is above "2.9.1"; a missing part
				// counts as 0, and a missing version as no update.
				String[] newParts = version.split("\\."), oldParts = versionName.split("\\.");
				int newVersion = 0, oldVersion = 0;
				// The loop stops at the first part that differs, so "3.1" against "3.0.9" is
				// decided at the second part; equal versions such as "3.0" and "3.0.0" leave both
				// values equal and no dialog opens.
				for (int i = 0; newVersion == oldVersion && i < Math.max(newParts.length, oldParts.length); i++) {
					newVersion = i < newParts.length && !newParts[i].isEmpty() ? Integer.parseInt(newParts[i]) : 0;
					oldVersion = i < oldParts.length && !oldParts[i].isEmpty() ? Integer.parseInt(oldParts[i]) : 0;
				}

				if (newVersion > oldVersion) {
					if (ContextCompat.checkSelfPermission(MainActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Request code 301 is what onRequestPermissionsResult matches to reopen
						// the update flow.
						ActivityCompat
								.requestPermissions(
										MainActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										301);
					} else {
						DialogManager.updateDialog(MainActivity.this,
								promotionType, apkPath);
					}
				}
			}
		}, null);	
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 301){//读写权限回调
			// Only a grant opens the dialog; a denial or an empty result drops the update offer
			// until the next check.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				DialogManager.updateDialog(MainActivity.this, promotionType, apkPath);
			}
		}
	}
	
	private void setRootView(Activity act, boolean flag){
		RelativeLayout root_view = (RelativeLayout)act.findViewById(R.id.root_view);
		root_view.setFitsSystemWindows(flag);
		root_view.setClipToPadding(flag);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session opened here is closed again in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onKillProcess(this);
	}
}
