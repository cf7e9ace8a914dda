/*
 * Lists the user's transactions page by page in a pull-to-refresh list and opens
 * TransactionDetailsActivity for a tapped row. loadingData sends an OPT 241 request for one page
 * of pageSize records. updateView builds the list and adapter from the first non-empty page and
 * adds later pages through the adapter. Pulling down clears the list and reloads page 1, pulling
 * up asks for the next page, and pull-up is offered only while the last page came back full.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.TransactionRecordsAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.TransactionInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的(交易)记录
 */
public class TransactionRecordsActivity extends BaseActivity {
    private PullToRefreshListView transactionListView;
    private TransactionRecordsAdapter adapter;
    /**
     * Records per request; a page with fewer records than this is treated as the last one.
     */
    private int pageSize = 10;
    /**
     * Page last requested, starting at 1; pull-down resets it and pull-up increments it before
     * loading.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);

        setupView();
        loadingData(1);
    }

    private void setupView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);

        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.transaction_records);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);

        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });

        transactionListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        transactionListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Map<String, Object> param = new HashMap<String, Object>();
                // The list position is one above the record index, so position minus one picks the
                // record.
                param.put("transactionInfo", transactionInfoList.get(position - 1));
                UiManager.switcher(context, param, TransactionDetailsActivity.class);
            }
        });

        transactionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Runs only once a list exists. Clearing keeps the same list object, so the
                // reloaded page 1 arrives through addData in updateView.
                if (transactionInfoList != null) {
                    transactionInfoList.clear();
                    currPage = 1;
                    loadingData(currPage);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up is only offered after a full page, because of the mode set in
                // updateView.
                currPage++;
                loadingData(currPage);
            }
        });
    }

    /**
     * Null until the first page with records arrives; afterwards it stays non-null and is only
     * added to or cleared.
     */
    private List<TransactionInfo> transactionInfoList;

    private void loadingData(int currPage) {
        LoginManager.isLogin(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("OPT", "241");
        params.put("userId", app.getUserId_2());
        // The parameter shadows the currPage field and holds the page actually sent.
        params.put("currPage", "" + currPage);
        params.put("pageSize", "" + pageSize);

        NetWorkUtil.volleyHttpGet(this, params,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        // The spinner stops before parsing, so it ends even when updateView
                        // throws.
                        transactionListView.onRefreshComplete();
                        try {
                            updateView(obj);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    private void updateView(JSONObject obj) throws JSONException {
        JSONArray records = obj.optJSONArray("records");

        // Pull-up stays available only after a full page: with pageSize 10, a reply of 10 records
        // gives BOTH, and a reply of 7 or none gives PULL_FROM_START.
        transactionListView.setMode(records != null && records.length() >= pageSize ? PullToRefreshBase.Mode.BOTH
                : PullToRefreshBase.Mode.PULL_FROM_START);

        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
        // The blank layout shows only when no records came back and no list exists yet; once any
        // page has loaded, an empty reply keeps the existing rows on screen.
        if (records != null && records.length() != 0 || transactionInfoList != null) {
            blankLayout.setVisibility(View.GONE);
            transactionListView.setVisibility(View.VISIBLE);

            if (transactionInfoList == null) {
                // records cannot be null here, because with a null list the test above passes only
                // through a non-empty records array.
                transactionInfoList = FastJsonUtils.getBeans(records.toString(),
                        TransactionInfo.class);

                if (transactionInfoList != null) {
                    adapter = new TransactionRecordsAdapter(context,
                            transactionInfoList);
                    transactionListView.getRefreshableView().setAdapter(adapter);
                }
            } else if (records != null) {
                // A later page, or page 1 after a pull-down, is added to the existing adapter
                // rather than replacing it.
                List<TransactionInfo> moreData = FastJsonUtils.getBeans(
                        records.toString(), TransactionInfo.class);

                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }

        } else {
            blankLayout.setVisibility(View.VISIBLE);
            transactionListView.setVisibility(View.GONE);
        }
    }
}
