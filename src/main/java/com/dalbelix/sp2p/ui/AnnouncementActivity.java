/*
 * Shows announcements in a pull-to-refresh list loaded one page at a time. loadingData sends OPT
 * 802 with the page number and page size, and updateView either builds the list and adapter from
 * the first non-empty page or appends later pages through addData. After each reply the list
 * allows pull-up paging only when a full page came back: with pageSize 10, a reply of 10 rows
 * enables both directions, and a reply of 7 leaves pull-down only. Tapping a row fetches that
 * announcement with OPT 801 and opens its HTML and title in CommonWebViewActivity.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.AnnouncementAdapter;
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

public class AnnouncementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Null until a page parses; updateView uses null to choose between creating the adapter and
     * appending to it.
     */
    private List<BRressRelease> listbRress;
    private AnnouncementAdapter mAnnouncementAdapter;
    private PullToRefreshListView pullToRefreshListView;

    // 每页默认显示条数
    private int pageSize = 10;
    // 当前页数
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置view的布局
        setContentView(R.layout.announ_cement);
        // 初始化视图
        setupView();

        // Loads the first page; currPage already starts at 1.
        loadingData(1);

    }

    // 初始化视图
    private void setupView() {

        // 设置状态栏透明
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);

        // 设置重用的titleBar
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        // 设置重要的titleBar Name
        titleManager2.setTitleTxt(R.string.gong_g);
        // 修改titleBar的相关属性（字体，颜色，背景）
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);

        // -----listview-----
        pullToRefreshListView = (PullToRefreshListView) find(R.id.finacial_PullToRefreshListViews);
        // listbRress is still null at this point; updateView replaces this adapter with an
        // AnnouncementAdapter once a non-empty page parses.
        pullToRefreshListView.setAdapter(new RressReleaseAdpater(context, listbRress));
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing leaves listbRress non-null, so the reloaded first page goes through the
                // append branch of updateView into the existing adapter.
                if (listbRress != null) {
                    listbRress.clear();
                }
                currPage = 1;
                // 刷新
                loadingData(currPage);
            }

            /**
             * 滑动到底部分页加载
             * */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter moves forward before the request, for example from 1 to 2, and
                // is sent as currPage.
                currPage += 1;
                // 加载列表数据
                loadingData(currPage);
            }
        });

    }

    /**
     * 获取公告列表
     *
     * @param currentPage 当前页数
     */
    public void loadingData(int currentPage) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "802");
        // All request parameters are sent as strings; informationMenu is fixed at 1.
        map.put("currPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        map.put("informationMenu", String.valueOf(1));
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {

                // 关闭刷新状态
                pullToRefreshListView.onRefreshComplete();
                // The refresh indicator is stopped before parsing, so it ends even if updateView
                // throws.
                try {
                    // 更新视图
                    updateView(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    // 更新视图
    private void updateView(JSONObject jsonObject) throws JSONException {
        // 公告列表数据
        JSONArray pageArray = jsonObject.optJSONObject("informations").optJSONArray("page");
        // 指定模式
        pullToRefreshListView.setMode((pageArray != null && pageArray.length() >= pageSize) ? PullToRefreshBase.Mode.BOTH
                : PullToRefreshBase.Mode.PULL_FROM_START);

        // An empty or missing page leaves the current list untouched; with no rows shown yet it
        // shows the blank layout.
        RelativeLayout mBlank_layout = (RelativeLayout) find(R.id.blank_layout);
        // 空状态的修改
        if (pageArray == null || pageArray.length() == 0) {
            // An empty page leaves any rows already shown in place, so a pull-up that returns
            // nothing keeps the current list.
            if (listbRress == null || listbRress.size() == 0) {
                mBlank_layout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
            return;
        } else {
            // 如果数据不为空
            mBlank_layout.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);

            if (listbRress == null) {

                // The first non-empty page creates both the list and the AnnouncementAdapter that
                // later pages append to.
                listbRress = FastJsonUtils.getBeans(pageArray.toString(), BRressRelease.class);

                // If parsing gives null, listbRress stays null and the next reply tries the create
                // branch again.
                if (null != listbRress) {
                    // 设置适配器
                    mAnnouncementAdapter = new AnnouncementAdapter(context, listbRress);
                    pullToRefreshListView.setAdapter(mAnnouncementAdapter);
                }
            } else {
                List<BRressRelease> listtemp = FastJsonUtils.getBeans(pageArray.toString(), BRressRelease.class);
                if (null != listtemp) {
                    // Later pages go only to the adapter's addData; this method does not add them
                    // to listbRress itself.
                    mAnnouncementAdapter.addData(listtemp);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result of 1 reloads from page 1, but only once a list exists; paging starts again there.
        if (resultCode == 1 && listbRress != null) {
            listbRress.clear();
            loadingData(currPage = 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		/*跳转到公告详情页面*/
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "801");
        // The click position is one ahead of the index into listbRress, so position 1 opens the
        // first announcement; its sign is sent as informationId.
        map.put("informationId", listbRress.get(position - 1).getSign());//公告id
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject jsonObject) {

                // This map, separate from the request map above, carries the article HTML and
                // title to the web view screen.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put ( "html", jsonObject.optString("content"));//文章内容
                map.put ( "title",jsonObject.optString("title"));//公告标题
                UiManager.switcher(context, map, CommonWebViewActivity.class);
            }
        }, null);

    }


}
