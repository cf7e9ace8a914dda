/*
 * Shows the app version and contact details fetched from the server, and handles taps on four
 * rows. upgrade and loadData are started from onCreate as two separate requests, each filling its
 * own text view when its reply arrives. The OPT 426 reply stores the hotline number in tel, which
 * the hotline row later dials. The about-us row issues its own request and opens a web page only
 * once that reply comes back. The two WeChat rows copy whatever their text views hold at tap time
 * to the clipboard and confirm with a toast.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.CompanyInfo;
import com.dalbelix.sp2p.entites.MoreInfoEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 */
public class ActivitySetUp extends BaseActivity implements View.OnClickListener
{
	private TextView mName_txt;
	private ImageView mPersion_img;
	private boolean isloadingData;
	private RelativeLayout mCompanyTelTxt;
	private CompanyInfo companyInfo;
	private MoreInfoEntity mInfo;
	/**
	 * Hotline number from the OPT 426 reply. It is null until that reply arrives, and it is passed
	 * unchanged to dialPhoneNumber.
	 */
	private String tel;
	private TextView mTv_weixin_number;
	private TextView mTv_weixin_subscription_number;
	private RelativeLayout lyLogout;
    private TextView tv_weixin_number1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		updateView();
	}

	private void updateView()
	{
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.about_us_h);
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setFontBackground(R.color.f4);
		// Only these four rows send taps to onClick, and its switch handles exactly their ids.
		find(R.id.about_us_layout).setOnClickListener(this);
		find(R.id.customer_service_hotline_layout).setOnClickListener(this);
		find(R.id.rl_weixin_layout).setOnClickListener(this);
		find(R.id.rl_subscibe_num_layout).setOnClickListener(this);
		find(R.id.version_txt);
		mTv_weixin_number = (TextView) find(R.id.tv_weixin_number1_1);
		mTv_weixin_subscription_number = (TextView) find(R.id.tv_weixin_subscription_number);
		// Both requests run at once and may finish in either order; neither depends on the other
		// because each writes different views.
		upgrade();
		loadData();
	}
	private void loadData()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OPT", "426");
		// The user id comes from the application singleton, and the reply is mapped onto
		// MoreInfoEntity through its JSON string.
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack()
		{

			@Override
			public void response(JSONObject obj)
			{
				mInfo = FastJsonUtils.getBean(obj.toString(), MoreInfoEntity.class);
				// The same tel value fills the first WeChat text view and is the number the
				// hotline row dials.
				tel = mInfo.tel;
				mTv_weixin_number.setText(tel);
				
			}
		}, null);
	}

	private void upgrade()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "423");
		map.put("deviceType", "2");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack()
		{

			@Override
			public void response(JSONObject obj)
			{
				String version = obj.optString("version");
				// A missing "version" key makes optString return an empty string, so the label
				// then ends in "V" alone.
				setText(R.id.version_txt, "示例平台V" + version);
			}
		}, null);

	}
	public void onEventMainThread(BusUser user) {
		// Returns when the logout row is unset; otherwise the row shows only while the application
		// holds a non-empty user id.
		if (lyLogout == null) {
			return;
		}
        lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication
                .getInstance().getUserId_2()) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected boolean enableEventBus() {
		return true;
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.about_us_layout:
			aboutUs();
			
			break;
		case R.id.customer_service_hotline_layout:
			// A tap before the OPT 426 reply arrives passes a null tel.
			dialPhoneNumber(tel);

			break;
		case R.id.rl_weixin_layout:
		    ClipboardManager clipboard = (ClipboardManager) context
		            .getSystemService(BaseActivity.CLIPBOARD_SERVICE);
		    // Copies the view's current text, so before the reply it copies whatever text the
		    // layout starts with.
		    clipboard.setText(mTv_weixin_number.getText());
		    T.showToast(context, "已复制官方微信公众号“"
		            + mTv_weixin_number.getText() + "”到剪切板");
		    break;
		case R.id.rl_subscibe_num_layout:
		    ClipboardManager subscribeClipboard = (ClipboardManager) context
		            .getSystemService(BaseActivity.CLIPBOARD_SERVICE);
		    subscribeClipboard.setText(mTv_weixin_subscription_number.getText());
		    T.showToast(context, "已复制官方微信订阅号“"
		            + mTv_weixin_subscription_number.getText() + "”到剪切板");
		    break;
		default:
		    break;
		}
		
		
	}

	private void aboutUs()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "411");
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack()
		{

			@Override
			public void response(JSONObject obj)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				// The reply's "aboutUs" path is appended to the root URL, and the web view opens
				// only after this request succeeds.
				map.put("url", ServiceConfig.getRootUrl() + obj.optString("aboutUs"));
				map.put("title", "关于我们");
				UiManager.switcher(context, map, CommonWebViewActivity.class);
				
			}
		}, null);
	}
	public void dialPhoneNumber(String phoneNumber)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// ACTION_DIAL only pre-fills the dialer. The resolveActivity check skips devices with no
		// dialer, where startActivity would throw ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null)
		{
			startActivity(intent);
		}
	}
}
