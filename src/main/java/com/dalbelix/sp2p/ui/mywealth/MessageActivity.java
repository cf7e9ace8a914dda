/*
 * Shows the user's messages as a paged list with pull-to-refresh. onCreate sets up the title bar
 * and the refresh listener, then loads page 1. loadingData sends a GET with the page number and
 * passes the JSON reply to updateView. The first non-empty reply creates the adapter, and later
 * pages are appended to it. currPage, pageSize and messageInfos are shared between the refresh
 * callbacks and updateView: pulling down resets to page 1, and pulling up advances one page.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MessageAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MessageInfo;
import com.dalbelix.sp2p.manager.LoginManager;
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
 * 消息页面
 */

public class MessageActivity extends BaseActivity {

    private PullToRefreshListView mMessageListView;   //消息
    /**
     * Page number sent with the next request. It starts at 1 and only pull-down sets it back to 1.
     */
    private int currPage = 1;
    /**
     * Number of records asked for per page. updateView also compares the reply length with it to
     * decide whether another page may exist.
     */
    private int pageSize = 10;

    private MessageAdapter adapter;
    /**
     * Null until the first non-empty reply. After that it backs the adapter, so later pages are
     * added through the adapter instead of replacing the list.
     */
    private List<MessageInfo> messageInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pulltorefreshlistview);
        setupView();
        loadingData(currPage);
    }

    private void setupView() {
        mMessageListView = (PullToRefreshListView) find(R.id.app_pulltorefreshlistView);
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.message);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        mMessageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing rather than nulling keeps messageInfos non-null. The reload of page 1
                // then takes the append branch of updateView instead of showing the blank layout.
                // Before any load has set the list there is nothing to clear.
                if (messageInfos != null) {
                    messageInfos.clear();
                }
                currPage = 1;
                loadingData(currPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; updateView appends its records to the list already
                // shown.
                currPage++;
                loadingData(currPage);
            }
        });
    }

    private void loadingData(int currentPage) {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "252");
        map.put("userId", app.getUserId_2());
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Ends the refresh indicator before parsing, so it stops even when updateView
                // throws a JSONException.
                mMessageListView.onRefreshComplete();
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
        // A full page means more may follow. With pageSize 10, a reply of 10 records enables
        // pull-up (BOTH), while 7 or none leaves only pull-down.
        mMessageListView.setMode(array != null && array.length() >= pageSize
                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
        // The blank layout appears only while nothing has been loaded yet. An empty later page
        // keeps the existing list visible.
        if ((array == null || array.length() == 0) && messageInfos == null) {
            blankLayout.setVisibility(View.VISIBLE);
            mMessageListView.setVisibility(View.GONE);
        } else {
            blankLayout.setVisibility(View.GONE);
            mMessageListView.setVisibility(View.VISIBLE);
            // Reaching here with messageInfos null means the array is non-null and has at least
            // one record, because the blank branch took every other case.
            if (messageInfos == null) {
                messageInfos = FastJsonUtils.getBeans(array.toString(), MessageInfo.class);
                if (messageInfos != null) {
                    adapter = new MessageAdapter(context,messageInfos);
                    mMessageListView.setAdapter(adapter);
                }
            } else if (array != null) {
                List<MessageInfo> moreData = FastJsonUtils.getBeans(array.toString(), MessageInfo.class);
                if (moreData != null) {
                    adapter.addData(moreData);
                }
            }
            // Result code 1 is set on every reply that shows the list, never in the blank case.
            setResult(1);
        }
    }

}
