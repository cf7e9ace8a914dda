/*
 * Lists the user's red packets in three tabs with paged loading. A tab change or a pull-down
 * resets currPage to 1, a pull-up advances it, and each path calls loadingData, which sends OPT
 * 612 for that page. The response callback picks the used, unused or expired object matching mType
 * when the reply arrives and hands it to updateView. updateView rebuilds or extends the adapter
 * and switches between the list and the blank view. Pulling up is enabled only when the last page
 * came back full.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MineRedPkgAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MineRewardEntity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包：未使用、已使用、已过期三栏，分页同现金券（OPT 612 的回复里 used、unused、expired 各有一页）
 */
public class MineRedpkgActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mRedpkg_pl;
    private RelativeLayout mBlank_layout;
    private MineRedPkgAdapter mAdapter;
    /** "0" 已使用，"1" 未使用，"2" 已过期，同 MineRedPkgAdapter */
    private String mType = "1";
    /**
     * One-based page counter; a pull-down or a tab switch sets it back to 1.
     */
    private int currPage = 1;
    /**
     * The page length sent to the server. It is also the threshold that decides whether another
     * page may exist.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mine_redpkg;
    }

    @Override
    protected void initView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.activity_redpkg_title);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        mRedpkg_pl = find(R.id.redpkg_pl);
        mBlank_layout = find(R.id.blank_layout);
        mRedpkg_pl.setOnRefreshListener(this);
        ((RadioGroup) find(R.id.rg)).setOnCheckedChangeListener(this);
        loadingData(currPage);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_used or rb_due falls back to the unused tab, "1".
        mType = checkedId == R.id.rb_used ? "0" : checkedId == R.id.rb_due ? "2" : "1";
        // Reloads from page 1 so the list is rebuilt with an adapter for the new type.
        onPullDownToRefresh(mRedpkg_pl);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage = 1;
        loadingData(currPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage++;
        loadingData(currPage);
    }

    /**
     * page is final so the callback tells updateView which page answered, even if currPage has
     * moved on since.
     */
    private void loadingData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "612");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage", page + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                mRedpkg_pl.onRefreshComplete();
                updateView(page, obj.optJSONObject("0".equals(mType) ? "used" : "1".equals(mType) ? "unused" : "expired"));
            }
        }, null);
    }

    /** 第 1 页换掉整个列表，后面的页接在后面；没有红包时显示空白页 */
    private void updateView(int page, JSONObject records) {
        // A missing records object, a missing page array or a failed parse all end with null data.
        JSONArray array = records == null ? null : records.optJSONArray("page");
        List<MineRewardEntity> data = array == null ? null : FastJsonUtils.getBeans(array.toString(), MineRewardEntity.class);
        // Example: with pageSize 10, a page of 10 allows pulling up for more. A page of 7, or
        // none, allows only pull-down, because a short page means the end was reached.
        mRedpkg_pl.setMode(data != null && data.size() >= pageSize
                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        if (page == 1) {
            mAdapter = new MineRedPkgAdapter(context, data != null ? data : new ArrayList<MineRewardEntity>(), mType);
            mRedpkg_pl.setAdapter(mAdapter);
        } else {
            mAdapter.addData(data);
        }
        // Counts the adapter after the merge, so a later empty page does not hide rows already
        // shown.
        boolean empty = mAdapter.getCount() == 0;
        mBlank_layout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRedpkg_pl.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
