/*
 * Shows a breakdown of the member's assets, passed in as a MemberInfo under the "assert" intent
 * extra, and lets the user call customer service. initView formats each amount with
 * StringUtils.parseAmount and appends 元. The service button dials the number carried in the same
 * MemberInfo.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.utils.StringUtils;

public class TotalAssertActivity extends BaseActivity {

	private MemberInfo mInfo;

	/**
	 * These fields are package-private so the generated binder in the same package can assign them
	 * directly.
	 */
	@Bind(R.id.tv_total_assert) TextView mTvTotalAssert;
	@Bind(R.id.tv_zhye) ImageView mTvZhye;
	@Bind(R.id.tv_balance) TextView mTvBalance;
	@Bind(R.id.tv_dsbj) TextView mTvDsbj;
	@Bind(R.id.iv_djzj) ImageView mIvDjzj;
	@Bind(R.id.tv_djzj) TextView mTvDjzj;
	@Bind(R.id.btn_custom_service) TextView mBtnCustomService;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_total_assert;
	}

	@Override
	protected void initView() {
		// The extra must be present, because a null mInfo fails on the first amount below.
		mInfo = (MemberInfo) getIntent().getSerializableExtra("assert");
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.activity_assert_title);
		mTvTotalAssert.setText(StringUtils.parseAmount(mInfo.totalAssets)+"元");
		mTvBalance.setText(StringUtils.parseAmount(mInfo.balance)+"元");
		mTvDsbj.setText(StringUtils.parseAmount(mInfo.noReceive)+"元");
		tv_hb.setText(StringUtils.parseAmount(mInfo.totalUserRedPacket)+"元");
		mTvDjzj.setText(StringUtils.parseAmount(mInfo.freeze)+"元");
	}

	@OnClick(R.id.btn_custom_service)
	public void onClick(View v){
		dialPhoneNumber(mInfo.tel);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the resolveActivity check skips
	 * the start when no app handles it.
	 */
	public void dialPhoneNumber(String phoneNumber){
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"+phoneNumber));
		if (intent.resolveActivity(getPackageManager()) != null){
			startActivity(intent);
		}
	}

	@Bind(R.id.tv_hb)
	TextView tv_hb;
}
