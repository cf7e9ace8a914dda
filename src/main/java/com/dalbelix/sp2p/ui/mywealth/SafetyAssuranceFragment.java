/*
 * Builds a list of safety-guarantee entries from three parallel resource arrays and opens a web
 * page for the tapped entry. onCreateView inflates the layout and calls upView. upView fills the
 * adapter from local resources, then calls initData, which fetches the page paths into
 * mSecurityAssuranceEntity. onItemClick joins ServiceConfig's root URL with the path for positions
 * 0 to 4 and opens CommonWebViewActivity with the title "安全保障". Taps made before the reply arrives
 * are ignored.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SecurityAssuranceAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MySecurityInfo;
import com.dalbelix.sp2p.entites.SecurityAssuranceEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 安全保障
 * 
 */
public class SafetyAssuranceFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private View layout;
	NestedScrollView mNs;
	ListViewForScrollView mLs;

	private SecurityAssuranceAdapter mAdapter;
	private List<MySecurityInfo> mInfos;
	private SecurityAssuranceEntity mSecurityAssuranceEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// layout must be set before upView, because its find calls search inside it.
		layout = inflater.inflate(R.layout.safety_assurance, container, false);
		upView();

		return layout;
	}

	private void upView() {
		mNs = find(R.id.ns, layout);
		mLs = find(R.id.ls, layout);
		// Scrolls the outer NestedScrollView back to the top when the view is built.
		mNs.smoothScrollTo(0, 0);

		mInfos = new ArrayList<MySecurityInfo>();
		TypedArray typedArray = getResources().obtainTypedArray(R.array.security_assurance_icons);
		String[] titles = getResources().getStringArray(R.array.security_assurance_titles);
		String[] dess = getResources().getStringArray(R.array.security_assurance_des);

		// The titles array sets the entry count, and the description and icon arrays are read at
		// the same index, so entry i pairs titles[i], dess[i] and icon i.
		for (int i = 0; i < titles.length; i++) {
			// getResourceId returns 0 when the icon array has no resource at index i.
			MySecurityInfo info = new MySecurityInfo(dess[i], typedArray.getResourceId(i, 0), titles[i]);
			mInfos.add(info);
		}
		mAdapter = new SecurityAssuranceAdapter(getContext(), mInfos);
		mLs.setAdapter(mAdapter);
		mLs.setOnItemClickListener(this);
		initData();
	}

	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OPT", "424");

		NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {

				// The whole reply is mapped onto the entity; until this runs the field stays null
				// and taps are ignored.
				mSecurityAssuranceEntity = FastJsonUtils.getBean(obj.toString(), SecurityAssuranceEntity.class);
			}
		}, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Until the reply has come there is no address to open.
		if (mSecurityAssuranceEntity == null) {
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", "安全保障");

		// Positions 0 to 4 take the security, careful, saveWorry, intimate and safely paths, in
		// that order. Any other position adds no url, but the web screen still opens.
		switch (position) {
		case 0:
			map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.security);

			break;
		case 1:
			map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.careful);
			break;
		case 2:
			map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.saveWorry);
			break;
		case 3:
			map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.intimate);
			break;
		case 4:
			map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.safely);
			break;
		default:
			break;
		}
		UiManager.switcher(getContext(), map, CommonWebViewActivity.class);

	}

}
