/*
 * Shows the user's rainbow records as a paged pull-to-refresh list, with a rule dialog opened from
 * the title bar. loadingData sends request OPT 1201 for one page of pageSize items. Its callback
 * ends the refresh animation and hands the JSON to updateView, which creates the adapter on the
 * first non-empty page and appends later pages to it. Pull-down resets currPage to 1 and clears
 * the list; pull-up requests the next page.
 */
package com.dalbelix.sp2p.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RalnbowAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.Records;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 彩虹纪录 */
public class ActivityRalnbow extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;// 自定义刷新
	private RalnbowAdapter mRalnbowAdapter;// 适配器
	private List<Records> listRecords;// 集合bean
	private Dialog mDialog;// 弹窗
	
	// 刷新控件使用
	private int pageSize = 10;// 没页显示的个数
	/**
	 * One-based page index; pull-up increments it and pull-down resets it to 1.
	 */
	private int currPage = 1; // 当前的页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ralnbow_record);
		setupView();
		loadingData(1);
	}

	private void setupView() {

		// 设置状态栏的颜色
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
		titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
		titleManager2.setTitleTxt(R.string.raln_z);
		// 设置头部颜色、返回和字体的颜色
		titleManager2.setBackground(R.color.rad_t);
		titleManager2.setFontBackground(R.color.f4);

		titleManager.setRightLayout(R.string.rule_a, 0, new TitleManager.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				showRuleDialog();// 点击规则显示Dialog
			}
		});
		pullToRefreshListView = (PullToRefreshListView) this.find(R.id.finacial_PullToRefreshListViews);
		// The list starts with an adapter over a still-null list; updateView replaces it once the
		// first records arrive.
		pullToRefreshListView.setAdapter(new RalnbowAdapter(context, listRecords));
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listRecords != null) {
					// The list is emptied but kept non-null, so the refreshed page 1 is appended
					// through addData instead of creating a new adapter.
					listRecords.clear();
				}
				currPage = 1;
				loadingData(currPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currPage++;
				loadingData(currPage);
			}
		});
	}

	/**
	 * 网络请求
	 * @param currentPage
	 */
	private void loadingData(int currentPage) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "1201");
		map.put("currPage", currentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("userId", BaseApplication.getInstance().getUserId_2());
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				pullToRefreshListView.onRefreshComplete();
				updateView(obj);
			}
		}, null);
	}

	// 更新界面
	private void updateView(JSONObject obj) {

		JSONArray array = obj.optJSONArray("records");
		// A full page suggests more data, so pulling up is enabled: 10 records allow both
		// directions, while 7 allow only pull-down.
		if (array != null && array.length() >= pageSize) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
		// The blank layout shows when there is no records array, or when the array is empty and
		// nothing has been loaded before; an empty later page keeps the list visible.
		if (array == null || (array.length() == 0 && listRecords == null)) {
			blankLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		} else {
			blankLayout.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			if (listRecords == null) {
				listRecords = FastJsonUtils.getBeans(array.toString(), Records.class);
				if (listRecords != null) {
					
					mRalnbowAdapter = new RalnbowAdapter(context, listRecords);
					pullToRefreshListView.setAdapter(mRalnbowAdapter);
				}
			} else {
				List<Records> moreData = FastJsonUtils.getBeans(array.toString(), Records.class);
				if (moreData != null) {
					// Later pages are appended to the existing adapter, which was created by the
					// first non-empty load.
					mRalnbowAdapter.addData(moreData);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	}

	/*************************** Dialog **********************************/

	private void showRuleDialog() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);// 获取windowManager
		Display display = windowManager.getDefaultDisplay();

		// 加载自定义对话框布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.new_ralnb, null);
		TextView btn_setting;
		RelativeLayout mLinearLayout;
		mLinearLayout = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
		btn_setting = (TextView) view.findViewById(R.id.btn_setting);
		// 滚动条滚到顶部
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.loan_details_layout);
		// Resets the rule text to its top each time the dialog is built.
		scrollView.smoothScrollTo(0, 0);

		// 内容消息
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		// Not cancelable, so the back key does not close it; only btn_setting dismisses it.
		mDialog.setCancelable(false);
		// The dialog is 85% of the screen width, e.g. 1080 px gives 918 px.
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		btn_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});

		mDialog.show();

	}
}
