/*
 * Lists press releases from OPT 802 (informationMenu 2, ten per page) in a pull-to-refresh list,
 * and opens the content of a tapped item in CommonWebViewActivity. onCreate sets up the title bar
 * and the list, then requests page 1. Pull-down clears the list and reloads page 1, and pull-up
 * asks for the next page. updateView creates the adapter from the first batch and appends later
 * batches. A tap sends OPT 801 with the item's sign value, then passes the returned content and
 * title on as html and title.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.RressReleaseAdpater;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BRressRelease;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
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

public class RressReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Null until the first non-empty page is parsed. It backs the adapter created in updateView,
     * and onItemClick indexes into it.
     */
    private List<BRressRelease> listbRress;
    private int pageSize = 10;
    private int currPage =1;
    private RressReleaseAdpater mRressReleaseAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_release);
        setupView();
        loadingData(1);

    }

    private void setupView(){
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.press_release);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);
        pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListViews);
        // listbRress is still null here, so this first adapter has no data. updateView replaces it
        // once the first batch arrives.
        pullToRefreshListView.setAdapter(new RressReleaseAdpater(context, listbRress));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared in place, not set to null, so the reloaded page 1 goes through addData
                // in updateView.
                if (listbRress != null)
                    listbRress.clear();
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

    public void loadingData(int currentPage){

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "802");
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        map.put("informationMenu", String.valueOf(2));

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pullToRefreshListView.onRefreshComplete();
                // A JSONException thrown by updateView is only logged, and that response is
                // dropped.
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
    private void updateView(JSONObject obj) throws JSONException {
        JSONArray array = obj.optJSONObject("informations").optJSONArray("page");
        // BOTH is set only for a full page of 10 or more items. A shorter page or a missing one
        // leaves only pull-down.
        pullToRefreshListView.setMode(array != null && array.length() >= pageSize ?
                PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            RelativeLayout blankLayout = (RelativeLayout) find(R.id.blank_layout);
        // Returns before the data is touched. This also applies to later pages: an empty pull-up
        // result hides the list that was already shown and shows the blank layout.
        if (array == null || array.length() == 0) {
            blankLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
            return;
        }
        blankLayout.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        if (listbRress == null) {
            listbRress = FastJsonUtils.getBeans(array.toString(),BRressRelease.class);
            if (listbRress != null) {
                mRressReleaseAdpater = new RressReleaseAdpater( this, listbRress);
                pullToRefreshListView.setAdapter( mRressReleaseAdpater);
            }
        } else {
            List<BRressRelease> moreData = FastJsonUtils.getBeans(array.toString(),BRressRelease.class);
            if (moreData != null) {
               mRressReleaseAdpater.addData(moreData);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 clears the held list and reloads page 1, which then arrives through the
        // addData branch. Nothing happens while no list has been loaded.
        if (resultCode == 1 && listbRress != null) {
            listbRress.clear();
            loadingData(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "801");
        // Position 0 of the inner list is not counted as an item, so the item at list index n is
        // at position n + 1.
        map.put("informationId",listbRress.get(position - 1).getSign());

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String,Object> webMap = new HashMap<>();
                webMap.put("html",obj.optString("content"));
                webMap.put("title",obj.optString("title"));
                UiManager.switcher(context,webMap,CommonWebViewActivity.class);
            }
        }, null);
    }
}
