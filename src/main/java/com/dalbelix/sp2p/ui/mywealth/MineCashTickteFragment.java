/*
 * Shows one paged list of cash tickets, selected by the type string given to getInstance. onCreate
 * reads the type back from the arguments, and onActivityCreated finds the views and loads page 1.
 * Each pull-down or pull-up then calls loadingData with a page number. updateView uses the type to
 * pick the "unused", "used" or "expired" object from the reply and reads its "page" array. The
 * first non-empty array creates the adapter, and later ones are appended; currPage and the entity
 * list are shared between the refresh callbacks and updateView.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MineCashTickteAdapter;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.MineRewardEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金券Fragment
 */

public class MineCashTickteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mRedpkg_pl;
    private RelativeLayout mBlank_layout;
    private View mView;
    /**
     * Type string "0", "1" or "2", which updateView parses as an int. Any other number selects no
     * key and leaves recordsArray null, and a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private String mType;
    /**
     * Null until the first non-empty page arrives, after which the adapter holds it. Pull-down
     * clears it in place, so later replies stay on the append path.
     */
    private List<MineRewardEntity> mCashTickteEntityList;
    private MineCashTickteAdapter mAdapter;
    private int currPage = 1;
    private int pageSize = 10;

    /**
     * Stores the type in the arguments Bundle, which onCreate reads back and which is kept when
     * the system recreates the fragment.
     */
    public static MineCashTickteFragment getInstance(String type) {
        MineCashTickteFragment pragment = new MineCashTickteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        pragment.setArguments(bundle);
        return pragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_mine_redpkg,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before the request goes out, because the reply callback uses
        // mRedpkg_pl and mBlank_layout.
        initView();
        loadingData(currPage);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mRedpkg_pl = (PullToRefreshListView) find(R.id.redpkg_pl,mView);
        mBlank_layout = (RelativeLayout) find(R.id.blank_layout,mView);
        ListView mRefreshableView = mRedpkg_pl.getRefreshableView();
        mRefreshableView.setSelector(ac.getResources().getDrawable(R.color.layout_gray_background));
        mRedpkg_pl.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mCashTickteEntityList != null) {
            // Emptying the list the adapter holds lets the reloaded page 1 be appended by
            // updateView rather than building a new adapter.
            mCashTickteEntityList.clear();
        }
        currPage = 1;
        loadingData(currPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currPage++;
        loadingData(currPage);
    }

    /**
     * 联网加载数据
     */
    private void loadingData(int currentPage) {
        LoginManager.isLogin(ac);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "614");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("currPage",currentPage + "");
        map.put("pageSize", pageSize + "");
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Stops the refresh indicator before parsing, so it stops even when updateView
                // throws.
                mRedpkg_pl.onRefreshComplete();
                try {
                    updateView(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 更新View
     */
    private void updateView(JSONObject obj) throws JSONException {
        boolean isNull = false;
        JSONArray recordsArray = null;
        // For example, type "1" becomes 1, which reads the "page" array inside "unused".
        int type = Integer.parseInt(mType);
        switch (type) {
            case 0:
                isNull = obj.isNull("used");
                if (!isNull) {
                    recordsArray = obj.optJSONObject("used").optJSONArray("page");
                }
                break;
            case 1:
                isNull = obj.isNull("unused");
                if (!isNull) {
                    recordsArray = obj.optJSONObject("unused").optJSONArray("page");
                }
                break;
            case 2:
                isNull = obj.isNull("expired");
                if (!isNull) {
                    recordsArray = obj.optJSONObject("expired").optJSONArray("page");
                }
                break;
        }
        // When the chosen key is absent or JSON null, the list is shown and the blank layout
        // hidden, while mode and data stay as they were.
        if (isNull) {
            mBlank_layout.setVisibility(View.GONE);
            mRedpkg_pl.setVisibility(View.VISIBLE);
        } else {
            // With pageSize 10, a page of 10 records enables pull-up (BOTH). A page of 4 leaves
            // only pull-down, marking it as the last page.
            mRedpkg_pl.setMode(recordsArray != null && recordsArray.length() >= pageSize
                    ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            // Blank only while nothing has been loaded; an empty later page keeps the current list
            // on screen.
            if ((recordsArray == null || recordsArray.length() == 0) && mCashTickteEntityList == null) {
                mBlank_layout.setVisibility(View.VISIBLE);
                mRedpkg_pl.setVisibility(View.GONE);
            } else {
                mBlank_layout.setVisibility(View.GONE);
                mRedpkg_pl.setVisibility(View.VISIBLE);
                // Here recordsArray is non-null with at least one record, because every other case
                // with a null list went to the blank branch.
                if (mCashTickteEntityList == null) {
                    mCashTickteEntityList = FastJsonUtils.getBeans(recordsArray.toString(), MineRewardEntity.class);
                    if (mCashTickteEntityList != null) {
                        // The adapter is also given mType, so it knows which kind of ticket it
                        // shows.
                        mAdapter = new MineCashTickteAdapter(ac,mCashTickteEntityList,mType);
                        mRedpkg_pl.setAdapter(mAdapter);
                    }
                } else if (recordsArray != null) {
                    List<MineRewardEntity> moreData = FastJsonUtils.getBeans(recordsArray.toString(), MineRewardEntity.class);
                    if (moreData != null) {
                        mAdapter.addData(moreData);
                    }
                }
            }
        }

    }
}
