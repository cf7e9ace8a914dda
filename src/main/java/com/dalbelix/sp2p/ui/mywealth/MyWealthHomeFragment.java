/*
 * Builds the wealth home screen: a title bar, four banner images filled from an OPT 900 request,
 * two store entries and a grid of navigation items built from resource arrays. Grid taps open a
 * screen from CLASSES by position, with the message board kept behind login. Banner taps each send
 * another OPT 900 request and, once it answers, open a web view with the link stored during the
 * first banner load.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyWeathInfoAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.Banners;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.ActivityMessageBoard;
import com.dalbelix.sp2p.ui.AppStoreActivity;
import com.dalbelix.sp2p.ui.FQuestionsActivity;
import com.dalbelix.sp2p.ui.RressReleaseActivity;
import com.dalbelix.sp2p.ui.TheDisclosureActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.GridViewForScorllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的财富-首页
 */
public class MyWealthHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {


	/**
	 * Indexed directly by grid position in onItemClick, so the navigation_txt order must match:
	 * position 0 opens RressReleaseActivity and position 4 opens TheDisclosureActivity. Entry 3 is
	 * never read, because that position goes through the login check.
	 */
	private static final Class[] CLASSES = new Class[] {RressReleaseActivity.class,
		FinancialClassActivity.class,
		FQuestionsActivity.class,
		ActivityMessageBoard.class,
		TheDisclosureActivity.class
	};
	private GridViewForScorllView listView;
	private List<MyWeathInfo> myWeathInfoList;
	protected TitleManager titleManager;
	protected TitleManager2 titleManager2;
	private View view;
	private boolean isInit;
	/**
	 * Banner list from the latest OPT 900 answer; stays null until one arrives.
	 */
	private List<Banners> ban = null;
	private ImageView bannerImg0;
	private ImageView bannerImg1;
	private ImageView bannerImg2;
	private ImageView bannerImg3;
	/**
	 * Click targets for banners 0 to 3, kept in fields because the click handlers run long after
	 * the banner response.
	 */
	private String bannerUrl0;
	private String bannerUrl1;
	private String bannerUrl2;
	private String bannerUrl3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wealth_test, container, false);
		// Must come before initData: it assigns listView, which initData gives its adapter at the
		// end.
		updateView();
		initData();
		return view;

	}

	private void initData() {
		bannerImg0 = (ImageView) find(R.id.position_0,view);
		bannerImg1 = (ImageView) find(R.id.position_1,view);
		bannerImg2 = (ImageView) find(R.id.position_2,view);
		bannerImg3 = (ImageView) find(R.id.position_3,view);

		find(R.id.index_store,view).setOnClickListener(this);
		find(R.id.index_store_list,view).setOnClickListener(this);

		bannerImg0.setOnClickListener(this);
		bannerImg1.setOnClickListener(this);
		bannerImg2.setOnClickListener(this);
		bannerImg3.setOnClickListener(this);

		Map<String, String> map = new HashMap<>();
		map.put("OPT", "900");
		NetWorkUtil.volleyHttpGet(getContext(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				if (obj != null) {
					// When obj is null the field keeps the list from an earlier answer, and the
					// slots below are filled again from it.
					ban = JSON.parseArray(obj.optString("banners"), Banners.class);
				}
				// four banner slots are filled below
				if (ban == null || ban.size() < 4) {
					return;
				}
				// Indexes 0 to 3 cannot go out of range after the size check above; entries past
				// the fourth are ignored.
				String image_url = ban.get(0).getImage_url();
				String image_url1 = ban.get(1).getImage_url();
				String image_url2 = ban.get(2).getImage_url();
				String image_url3 = ban.get(3).getImage_url();
				// These urls are read later by the openBanner methods when the matching banner
				// is clicked.
				bannerUrl0 = ban.get(0).getUrl();
				bannerUrl1 = ban.get(1).getUrl();
				bannerUrl2 = ban.get(2).getUrl();
				bannerUrl3 = ban.get(3).getUrl();

				// Image paths are joined to the service root URL, while the click urls are stored
				// as given.
				LogoManager.setImageViewBitmap(getContext(), ServiceConfig.getRootUrl() + image_url, bannerImg0);
				LogoManager.setImageViewBitmap(getContext(), ServiceConfig.getRootUrl() + image_url1, bannerImg1);
				LogoManager.setImageViewBitmap(getContext(), ServiceConfig.getRootUrl() + image_url2, bannerImg2);
				LogoManager.setImageViewBitmap(getContext(), ServiceConfig.getRootUrl() + image_url3, bannerImg3);

			}
		}, null);

		myWeathInfoList = new ArrayList<>();
        /*对资源文件的读取*/
		TypedArray typedArray = getResources().obtainTypedArray(R.array.navigation_icons);
		String[] txt = getActivity().getResources().getStringArray(R.array.navigation_txt);

		// Item i pairs the icon at index i of navigation_icons with the text at index i of
		// navigation_txt; the text array sets the count, and a missing icon gives resource id 0.
		for(int i=0;i<txt.length;i++){
			MyWeathInfo myWeathInfo = new MyWeathInfo(typedArray.getResourceId(i,0), txt[i]);
			myWeathInfoList.add(myWeathInfo);
		}


		listView.setAdapter(new MyWeathInfoAdapter(getActivity(), myWeathInfoList));

		isInit = true;

	}

	private void updateView() {
		// Each call wraps the same root view in a new TitleManager, so all three settings land on
		// the one title bar.
		new TitleManager(view).setTitleTxt(R.string.main_tab_my_wealth);
		new TitleManager(view).setFontBackground(R.color.f4);
		new TitleManager(view).setBackground(R.color.rad_t);
		listView=(GridViewForScorllView)find(R.id.wealth_info_list, view);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Position 3 sends a signed-out user to LoginActivity instead of the message board.
		if(position == 3){
			if (!BaseApplication.getInstance().isUserLogin()) {
				UiManager.switcher(getActivity(), LoginActivity.class);
			} else{
				UiManager.switcher(getActivity(), ActivityMessageBoard.class);
			}
		}else{
			UiManager.switcher(ac, CLASSES[position]);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()){

			case R.id.position_0:
				openBanner0();
				break;
			case R.id.position_1:
				openBanner1();
				break;
			case R.id.position_2:
				openBanner2();
				break;
			case R.id.position_3:
				openBanner3();
				break;
			// Both store views open the same AppStoreActivity.
			case R.id.index_store_list: //自己的应用商店
				UiManager.switcher(ac,AppStoreActivity.class);
				break;
			case R.id.index_store:
				UiManager.switcher(ac,AppStoreActivity.class);
				break;


		}

	}

	/**
	 * Like openBanner0, openBanner2 and openBanner3, this sends an OPT 900 request and opens the
	 * web view only once it answers; the page shown uses the url stored from the banner load, not
	 * this response.
	 */
	private void openBanner1() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "900");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				Map<String, Object> map = new HashMap<>();
				// bannerUrl1 stays null until a banner load with at least four entries has
				// succeeded.
				map.put("url", bannerUrl1);
				map.put("title", "活动");
				UiManager.switcher(getActivity(), map, CommonWebViewActivity.class);
			}

		}, null);
	}

	/**
	 * Bound to the position_0 banner through onClick; reads bannerUrl0, taken from the first
	 * banner entry.
	 */
	private void openBanner0() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "900");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {

				Map<String, Object> map = new HashMap<>();
				map.put("url", bannerUrl0);
				map.put("title", "活动");
				UiManager.switcher(getActivity(), map, CommonWebViewActivity.class);
			}
		}, null);
	}

	/**
	 * Bound to the position_2 banner; reads bannerUrl2, taken from the third banner entry.
	 */
	private void openBanner2() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "900");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
				Map<String, Object> map = new HashMap<>();
				map.put("url", bannerUrl2);
				map.put("title", "活动");
				UiManager.switcher(getActivity(), map, CommonWebViewActivity.class);
			}
		}, null);
	}

	/**
	 * Bound to the position_3 banner; reads bannerUrl3, taken from the fourth banner entry.
	 */
	private void openBanner3() {
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "900");
		NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
			@Override
			public void response(JSONObject obj) {
                      Map<String,Object> map = new HashMap<>();
                      map.put("url",bannerUrl3);
                      map.put("title","活动");
                     UiManager.switcher(getActivity(),map,CommonWebViewActivity.class);
			}
		},null);
	}
}
