/*
 * Shows a fixed list of security topics built from resource arrays, and opens the matching web
 * page when a topic is tapped. initView builds one row per title, pairing it with the description
 * and icon at the same index. It then requests OPT 424, whose whole response is parsed into
 * mSecurityAssuranceEntity. onItemClick maps rows 0 to 4 to five path fields of that entity and
 * prefixes each with ServiceConfig's root URL.
 */
package com.dalbelix.sp2p.ui;

import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.SecurityAssuranceAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MySecurityInfo;
import com.dalbelix.sp2p.entites.SecurityAssuranceEntity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SecurityAssuranceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.ls)
    ListViewForScrollView mLs;
    @Bind(R.id.ns)
    NestedScrollView mNs;
    private List<MySecurityInfo> mInfos;
    private SecurityAssuranceAdapter mAdapter;
    /**
     * Null until the OPT 424 response is parsed. onItemClick reads its path fields.
     */
    private SecurityAssuranceEntity mSecurityAssuranceEntity;

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_security_assurance;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_security_assurance_title);
        mNs.smoothScrollTo(0, 0);
        mInfos = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.security_assurance_icons);
        String[] titles = getResources().getStringArray(R.array.security_assurance_titles);
        String[] dess = getResources().getStringArray(R.array.security_assurance_des);
        // The row count comes from titles. The description and icon arrays must have at least as
        // many entries, otherwise the lookups at the same index fail.
        for (int i = 0; i < titles.length; i++) {
            MySecurityInfo info = new MySecurityInfo(dess[i], typedArray.getResourceId(i, 0), titles[i]);
            mInfos.add(info);
        }
        mAdapter = new SecurityAssuranceAdapter(context, mInfos);
        mLs.setAdapter(mAdapter);
        mLs.setOnItemClickListener(this);
        // The list is shown before the request. mSecurityAssuranceEntity stays null, and taps do
        // nothing, until the response arrives.
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("OPT", "424");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The whole response body is parsed into the entity. A later response replaces the
                // earlier one.
                mSecurityAssuranceEntity = FastJsonUtils.getBean(obj.toString(), SecurityAssuranceEntity.class);
            }
        }, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Until the OPT 424 answer has come there is no page to open.
        if (mSecurityAssuranceEntity == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Every row opens the page under the same title.
        map.put("title", "安全保障");
        // Each row position selects one path. For example, tapping row 2 opens the root URL
        // followed by saveWorry. A position above 4 puts no url in the map, but the web activity
        // is still opened.
        switch (position) {
            case 0:
                map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.security);
                break;
            case 1:
                map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.careful);
                break;
            case 2:
                map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.saveWorry);
                break;
            case 3:
                map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.intimate);
                break;
            case 4:
                map.put("url", ServiceConfig.getRootUrl() + mSecurityAssuranceEntity.safely);
                break;
            default:
                break;
        }
        UiManager.switcher(context, map, CommonWebViewActivity.class);
    }
}
