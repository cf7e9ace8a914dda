/*
 * A search screen for message-board entries: editing the text field schedules a query one second
 * after the last change, and results load page by page into a pull-to-refresh list. onTextChanged
 * stores the trimmed text in mSearchText, and afterTextChanged restarts the delayed delayRun,
 * which calls search. Both search and the pull callbacks go through loadingData, whose response
 * reaches updateView. listMessageBoard, mMessageBoardAdpater and currPage are shared state: the
 * first non-empty response creates the list and the adapter, and later responses are appended
 * through the adapter. Tapping the R.id.t_search view closes the screen instead of searching.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MessageBoardAdpater;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MessageBoard;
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

public class ActivitySearch extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private List<MessageBoard> listMessageBoard;
    private MessageBoardAdpater mMessageBoardAdpater;
    private EditText mEditext;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Rows requested per page. A response with at least this many rows also enables pull-up
     * paging.
     */
    private int pageSize = 5;
    /**
     * Page number, starting at 1. Pull-down resets it to 1 and pull-up increments it.
     */
    private int currPage = 1;
    /**
     * Trimmed field text, sent as the "content" parameter. It stays null until the first edit, and
     * search ignores a null value.
     */
    private String mSearchText;
    /**
     * Created with the activity on the main thread, so delayRun is posted to and runs on that
     * thread.
     */
    private Handler handler = new Handler();
    //TODO  动态搜索 延时1秒
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Reads mSearchText when the run fires, not when it was posted, so it always uses the
            // latest text.
            search(mSearchText);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_search);
        upView();

    }


    private void upView() {
        SystemStatusUtil.setTranslucentStatus(ActivitySearch.this, R.color.rad_t);
        mEditext = find(R.id.et_context);
        find(R.id.t_search).setOnClickListener(this);
        mEditext.addTextChangedListener(this);

        pullToRefreshListView = find(R.id.app_pulltorefreshlistView);
        // Once the first non-empty response arrives, updateView replaces this adapter.
        pullToRefreshListView.setAdapter(new MessageBoardAdpater(context, listMessageBoard));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUpdateData(false);
            }
        });

    }

    /**
     * Pull-down drops loaded rows and restarts at page 1; pull-up asks for the next page. For
     * example, after pages 1 and 2 are loaded, currPage is 2, so a pull-up requests page 3.
     */
    private void pullUpdateData(boolean isDown) {
        if (isDown) {
            // Empties the accumulated rows, so the fresh page 1 is not appended after the old
            // ones.
            if (listMessageBoard != null) listMessageBoard.clear();
            currPage = 1;
        } else {
            currPage += 1;
        }
        loadingData(currPage);
    }

    /* 初始化数据 */
    public void loadingData(int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "1301");
        map.put("currPage", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("userId", app.getUserId_2());
        map.put("isAll", String.valueOf(0));
        map.put("content", mSearchText);

        // The request is asynchronous, so this method returns before any rows change.
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The refresh indicator is stopped before parsing, so it ends even when updateView
                // throws.
                pullToRefreshListView.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    // A parse error is only printed, and the list keeps what it already showed.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void updateView(JSONObject obj) throws JSONException {
        JSONObject jsonObject = obj.optJSONObject("leaveWordPage");
        // A full page (at least pageSize rows) may be followed by more, so both pull directions
        // are enabled; a shorter or missing array means the last page, so only pull-down stays.
        // For example, with pageSize 5, a response of 5 rows gives BOTH and one of 3 rows gives
        // PULL_FROM_START.
        JSONArray arr = jsonObject.optJSONArray("page");

        // 设置刷新模式
        pullToRefreshListView.setMode(arr != null && arr.length() >= pageSize ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        RelativeLayout blankLayout = find(R.id.blank_layout);
        if (arr != null && arr.length() != 0) {
            blankLayout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);

            // On the first non-empty result, the list and a new adapter are created. Later pages
            // are added through addData on that adapter.
            if (listMessageBoard == null) {
                listMessageBoard = FastJsonUtils.getBeans(arr.toString(), MessageBoard.class);
                if (listMessageBoard != null) {
                    mMessageBoardAdpater = new MessageBoardAdpater(context, listMessageBoard);
                    pullToRefreshListView.setAdapter(mMessageBoardAdpater);
                }
            }
            else {
                List<MessageBoard> moreListMessageBoard = FastJsonUtils.getBeans(arr.toString(), MessageBoard.class);
                if (moreListMessageBoard != null) mMessageBoardAdpater.addData(moreListMessageBoard);
            }
        } else if (listMessageBoard == null || listMessageBoard.size() == 0) {
            // An empty response shows the blank layout unless earlier pages are shown.
            blankLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_search:
                // This view closes the activity; queries are started only by typing.
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Surrounding whitespace is trimmed, so "abc " and "abc" produce the same query.
        mSearchText = mEditext.getText().toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delayRun != null) {
            // Removing the pending run before posting a new one restarts the 1000 ms wait on every
            // edit. Typing "a", "b", "c" quickly therefore triggers a single search for "abc", one
            // second after the last key.
            handler.removeCallbacks(delayRun);
        }
        handler.postDelayed(delayRun, 1000);
    }

    /**
     * Null means no text change has happened yet. Before the first result, the current page is
     * loaded; afterwards, the page and the adapter are reset and page 1 is loaded.
     */
    private void search(String searchText) {
        if (searchText != null) {
            if (listMessageBoard == null) {
                loadingData(currPage);
            } else {
                pullUpdateData(true);
                // This runs before the asynchronous response arrives, so the old rows disappear at
                // once. Because listMessageBoard is no longer null, updateView then appends page 1
                // to the emptied adapter.
                mMessageBoardAdpater.clearAdapter();
                mMessageBoardAdpater.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
