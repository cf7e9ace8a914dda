/*
 * Shows the repayment schedule for one bid. The id arrives through the arguments Bundle, and
 * onActivityCreated binds the pull-to-refresh list and sends one signed GET request. The
 * response's "records" array either fills the list or, when it is empty on first load, swaps in a
 * blank layout. The inflated view is cached in mView, and the parsed rows are kept in
 * paymentPlayInfoList, which is set at most once per fragment, so later responses never replace
 * rows already shown.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.PaymentPlanRrecordsAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.PaymentPlayInfo;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 还款计划
 *
 */
public class RepaymentPlanFragment extends BaseFragment {

	private PullToRefreshListView pullToRefreshListView;
	private List<PaymentPlayInfo> paymentPlayInfoList;
	private String mBidId;
	private View mView;

	/**
	 * The bid id goes into the arguments Bundle rather than a field, so it survives when the system
	 * recreates the fragment; onCreate reads it back from there.
	 */
	public static RepaymentPlanFragment getInstance(String bidId) {
		RepaymentPlanFragment fragment = new RepaymentPlanFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sign", bidId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null for an instance built with the plain constructor, so the
		// fragment must be created through getInstance.
		mBidId = getArguments().getString("sign");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view keeps the already-bound list and adapter when the fragment's
		// view is created again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_repayment_plan, container,
					false);
		}
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since the response callback calls onRefreshComplete on the list
		// it finds.
		initView();
		loadingData();
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) find(
				R.id.app_pulltorefreshlistView, mView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void loadingData() {
		// With no bid id there is nothing to request, so the user gets a toast and no request is
		// sent.
		if (StringUtils.isEmpty(mBidId)) {
			T.showToast(ac, "请求参数错误，无法获取数据");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", "323");
		// Both parameters are signed from the same numeric id. An id that is not a decimal long
		// makes Long.valueOf throw NumberFormatException here.
		map.put("investId", EncryptUtil.addSign(Long.valueOf(mBidId), "invest"));
		map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(mBidId), "b"));
		NetWorkUtil.volleyHttpGet(ac, map,
				new NetWorkUtil.ResponseCallBack() {
					@Override
					public void response(JSONObject obj) {
						// Refresh is stopped before parsing, so the spinner ends even when
						// updateView throws.
						pullToRefreshListView.onRefreshComplete();
						try {
							updateView(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
	}

	private void updateView(JSONObject obj) throws JSONException {
		JSONArray array = obj.optJSONArray("records");
		RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout,
				mView);
		// The blank layout is shown only when no rows arrived and none were loaded before; an
		// empty reply after a loaded list leaves the list visible.
		if ((array == null || array.length() == 0)
				&& paymentPlayInfoList == null) {
			blankLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
			return;
		}
		blankLayout.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		if (paymentPlayInfoList == null) {
			paymentPlayInfoList = FastJsonUtils.getBeans(array.toString(),
					PaymentPlayInfo.class);
			// A null parse result sets no adapter and leaves the field null, so the next response
			// parses again.
			if (paymentPlayInfoList != null) {
				pullToRefreshListView.setAdapter(new PaymentPlanRrecordsAdapter(
						ac, paymentPlayInfoList));
			}

		}
	}

}
