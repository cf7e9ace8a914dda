/*
 * Fragment form of the bid-record list: shows records for the bid id in its arguments, fetched
 * with request option "324" ten per page. onCreateView only inflates the layout. onActivityCreated
 * wires the refresh listener and requests page 1. The callBack stops the refresh indicator and,
 * when the response code is 1, passes the JSON to updateView. updateView sets the pull mode,
 * toggles the blank layout, and creates the adapter on the first non-empty page or appends later
 * pages.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BidRecordsAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.BidRecordsInfo;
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

public class BidRecordsFragment extends BaseFragment {
    private View mView;
    private PullToRefreshListView mBidRecordsListView;
    private BidRecordsAdapter adapter;
    /**
     * currPage is the one-based page shared by the listeners; pageSize is both the request size
     * and the threshold for keeping pull-up.
     */
    private int currPage = 1, pageSize = 10;
    /**
     * Stays null until a page with records arrives, marking whether the adapter exists yet.
     */
    private List<BidRecordsInfo> bidRecordsInfoList;
    private String mBidId;

    /**
     * The only way to pass the bid id. Creating the fragment without this leaves getArguments() null
     * for onCreate.
     */
    public static BidRecordsFragment getInstance(String bidId) {
        BidRecordsFragment fragment = new BidRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", bidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. Every page request below reuses the same bid id.
        mBidId = getArguments().getString("sign");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_bid_records, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView; mView is already set by then, and both initView
        // and updateView search it for views.
        initView();
        loadingData(currPage);
    }

    private void initView() {
        mBidRecordsListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView, mView);
        mBidRecordsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first data arrives this listener does nothing; afterwards it empties
                // the list and reloads page 1.
                if (bidRecordsInfoList != null) {
                    bidRecordsInfoList.clear();
                    currPage = 1;
                    loadingData(currPage);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currPage++;
                loadingData(currPage);
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadingData(int currPage) {
        // Without a bid id the user sees a toast and no request is sent.
        if (StringUtils.isEmpty(mBidId)) {
            T.showToast(ac,"请求参数错误，无法获取数据");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "324");
        // The bid id must parse as a long; otherwise Long.valueOf throws NumberFormatException.
        map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(mBidId), "b"));
        map.put("currPage", currPage + "");
        map.put("pageSize", pageSize + "");
        // The response goes to the single shared callBack, so every page is handled by updateView
        // in the same way.
        NetWorkUtil.volleyHttpGet(ac, map, callBack, null);
    }

    NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject obj) {
            mBidRecordsListView.onRefreshComplete();
            // Only code 1 reaches updateView; other codes leave the current rows unchanged.
            if (obj.optInt("code") == 1) {
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void updateView(JSONObject obj) throws JSONException {
        JSONArray array = obj.optJSONArray("records");
        // Example: 10 records enables both pull directions; 7, 0 or no array leaves only
        // pull-down.
        mBidRecordsListView.setMode(array != null && array.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout mRelativeLayout = (RelativeLayout) find(R.id.blank_layout, mView);

        // Parsed as (array non-empty) || (list exists), so once data has been shown an empty later
        // page never brings back the blank layout.
        if (array != null && array.length() != 0 || bidRecordsInfoList != null) {
            mRelativeLayout.setVisibility(View.GONE);
            mBidRecordsListView.setVisibility(View.VISIBLE);
            if (bidRecordsInfoList == null) {
                // Only reached when array is non-empty, so array.toString() here cannot be called
                // on null.
                bidRecordsInfoList = FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
                if (bidRecordsInfoList != null) {
                    adapter = new BidRecordsAdapter(ac, bidRecordsInfoList);
                    mBidRecordsListView.setAdapter(adapter);
                }
            } else if (array != null) {
                // Later pages go through adapter.addData, which relies on the adapter created for
                // the first batch.
                List<BidRecordsInfo> mList = FastJsonUtils.getBeans(array.toString(), BidRecordsInfo.class);
                if (mList != null) {
                    adapter.addData(mList);
                }
            }
        } else {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mBidRecordsListView.setVisibility(View.GONE);
        }
    }
}
