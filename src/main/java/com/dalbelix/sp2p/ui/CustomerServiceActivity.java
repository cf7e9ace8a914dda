/*
 * Shows a customer service screen with a hotline row, an email row and a social account row, each
 * tappable. initView reads a MoreInfoEntity passed in the launching intent under "customer" and
 * fills the hotline and account text from it. onClick routes a tap by view id to the dialer, to a
 * mail chooser, or to launching an installed app. The dialer path depends on mInfo, so without the
 * extra the hotline row ignores taps. The title bar's right button closes the screen through
 * rightOnListener.
 */
package com.dalbelix.sp2p.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MoreInfoEntity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.List;

// 客服中心
public class CustomerServiceActivity extends BaseActivity implements
		TitleManager2.RightLayoutListener {

	@Bind(R.id.customer_service_hotline_layout)
	RelativeLayout mCustomerServiceHotlineLayout;
	@Bind(R.id.customer_service_hotline_txt)
	TextView mCustomer_service_hotline_txt;

	@Bind(R.id.customer_service_email_layout)
	RelativeLayout mCustomerServiceEmailLayout;

	@Bind(R.id.customer_service_weibo_layout)
	RelativeLayout mCustomerServiceWeiboLayout;
	@Bind(R.id.customer_service_weibo_txt)
	TextView customer_service_weibo_txt;

	@Bind(R.id.customer_service_email_txt)
	TextView customer_service_email_txt;

	/**
	 * Replaced by openApp each time it runs.
	 */
	private PackageManager mPackageManager;
	private List<ResolveInfo> mAllApps;

	private MoreInfoEntity mInfo;

	/**
	 * Besides returning the layout id, this tints the status bar, so the tint is applied whenever
	 * the layout is requested.
	 */
	@Override
	protected int getLayoutRes() {
		SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
		return R.layout.activity_service;
	}

	@Override
	protected void initView() {
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.activity_service_title);
		titleManager2.setRightLayout(R.string.close, -1, this);

		// The extra may be absent. mInfo then stays null, both texts keep their layout defaults,
		// and the hotline case in onClick does nothing.
		mInfo = (MoreInfoEntity) getIntent().getSerializableExtra("customer");
		if (mInfo != null) {
			mCustomer_service_hotline_txt.setText(mInfo.tel);
			customer_service_weibo_txt.setText("@示例平台");
		}
	}

	@Override
	public void rightOnListener() {
		finish();
	}

	@OnClick({ R.id.customer_service_hotline_layout,
			R.id.customer_service_email_layout,
			R.id.customer_service_weibo_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_service_hotline_layout:
			if (mInfo != null) {
				dialPhoneNumber(mInfo.tel);
			}
			break;
		case R.id.customer_service_email_layout:
			// The recipient is read from the on-screen email text, not from mInfo. The rfc822 type
			// and the chooser let the user pick a mail app.
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { customer_service_email_txt.getText().toString() });
			intent.putExtra(Intent.EXTRA_SUBJECT, "您的建议");
			intent.putExtra(Intent.EXTRA_TEXT, "我们很希望能得到您的建议！！！");
			startActivity(Intent.createChooser(intent,
					"Select email application."));
			break;
		case R.id.customer_service_weibo_layout:
			// Checking the package first shows a toast for a missing app instead of reaching
			// openApp's NameNotFoundException.
			if (isPkgInstalled("com.sina.weibo")) {
				Log.d("TAG", "####");
				try {
					openApp("com.sina.weibo");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				T.showToast(context, "未找到新浪微博客户端");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 判断指定包名程序是否安装
	 */
	public boolean isInstalled(Context context, String packageName) {
		// Null or empty names return false without a query. Otherwise a successful
		// getApplicationInfo means installed and NameNotFoundException means not.
		// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
		boolean installedFlag = false;
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installedFlag = true;
		} catch (PackageManager.NameNotFoundException e) {
			installedFlag = false;
		}

		return installedFlag;

	}

	/**
	 * 打开拨号界面并填入指定号码
	 */
	public void dialPhoneNumber(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// resolveActivity returns null when no app handles ACTION_DIAL. Skipping startActivity in
		// that case avoids an ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * 判断相应的App是否安装
	 */
	private boolean isPkgInstalled(String pkgName) {
		// getPackageInfo throws NameNotFoundException for an absent package, and that becomes
		// false. The stack trace is printed in that ordinary not-installed case too.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
			e.printStackTrace();
		}
		return pi != null;
	}

	/**
	 * Finds a launcher activity of the package by querying ACTION_MAIN with CATEGORY_LAUNCHER,
	 * limited to that package. It then starts that activity through an explicit ComponentName.
	 * Throws NameNotFoundException when the package is not installed.
	 */
	private void openApp(String packageName) throws PackageManager.NameNotFoundException {
		mPackageManager = getPackageManager();
		PackageInfo pi = mPackageManager.getPackageInfo(packageName, 0);
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = mPackageManager.queryIntentActivities(
				resolveIntent, 0);

		// When the package declares several launcher activities, only the first match is used.
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String packageNames = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			//组件名
			ComponentName cn = new ComponentName(packageNames, className);

			intent.setComponent(cn);
			startActivity(intent);
		}
	}

}
