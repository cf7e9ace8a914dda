/*
 * Shows the "more" page: the user's name and photo fetched from the server, plus rows for about
 * us, help, the service hotline, copying two WeChat numbers and logging out. onCreateView inflates
 * the layout, setupView looks up the views and wires every row to onClick, and then either the
 * cached MoreInfoEntity is shown or loadData fetches it. The logout row is visible only while a
 * user id is set, and an event bus message refreshes it after the login state changes. The
 * about-us row first asks the server for a page path and then opens it in a web view screen.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.CompanyInfo;
import com.dalbelix.sp2p.entites.MoreInfoEntity;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mCompanyTelTxt;
    private TextView mName_txt;
    private TextView mTv_weixin_number;
    private TextView mTv_weixin_subscription_number;
    private RelativeLayout lyLogout;
    private ImageView mPersion_img;
    private MoreInfoEntity mInfo;
    /**
     * Becomes true only after loadData's response, letting a recreated view reuse mInfo instead of
     * fetching again.
     */
    private boolean isloadingData;
    private CompanyInfo companyInfo;
    private View view;
    /**
     * Each id here routes taps to onClick; the hotline and help rows are wired separately in
     * setupView.
     */
    private final static int[] rIds = new int[] { R.id.about_us_layout, R.id.customer_service_hotline_txt, R.id.log_out_layout, R.id.rl_weixin_layout, R.id.rl_subscibe_num_layout};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_main_more, container, false);
        setupView();
            // With data already loaded the name and photo are drawn from mInfo straight away;
            // otherwise they appear when the response arrives.
            if (isloadingData) {
                mName_txt.setText(mInfo.name);
                LogoManager.setImageViewBitmap(getActivity(), ServiceConfig.getRootUrl() + mInfo.photo, mPersion_img, Constant.HEAD_URL, R.drawable.default_head);
            } else {
                loadData();
            }
        return view;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("OPT", "426");
        // The request sends operation 426 with the current user id to get the profile shown at the
        // top of the page.
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The whole response is parsed into MoreInfoEntity, which also becomes the object
                // handed to the hotline screen.
                mInfo = FastJsonUtils.getBean(obj.toString(),MoreInfoEntity.class);
                mName_txt.setText(mInfo.name);
                // The photo field is a path joined to the server root; the default head drawable
                // is used as the placeholder.
                LogoManager.setImageViewBitmap(getActivity(), ServiceConfig.getRootUrl() + mInfo.photo, mPersion_img, Constant.HEAD_URL, R.drawable.default_head);
                isloadingData = true;
            }
        }, null);
    }

    private void setupView() {
        new TitleManager(view).setTitleTxt(R.string.main_tab_my_more);
        // The title bar's right icon opens the message list.
        new TitleManager(view).setRightLayout(-1, R.drawable.icon_message, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                UiManager.switcher(ac, MessageActivity.class, 0);
            }
        });
        for (int rId : rIds) {
            find(rId, view).setOnClickListener(this);
        }
        mCompanyTelTxt = (RelativeLayout)find(R.id.customer_service_hotline_layout, view);
        mCompanyTelTxt.setOnClickListener(this);
        lyLogout = (RelativeLayout)find(R.id.log_out_layout, view);
        mTv_weixin_number = (TextView)find(R.id.tv_weixin_number, view);
        mTv_weixin_subscription_number = (TextView)find(R.id.tv_weixin_subscription_number,view);
        // The logout row is hidden while the user id is empty and shown once it is set.
        lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2()) ? View.GONE : View.VISIBLE);
        mPersion_img = (ImageView)find(R.id.persion_img, view);
        mName_txt = (TextView)find(R.id.name_txt, view);
        find(R.id.help_center_layout, view).setOnClickListener(this);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Runs because enableEventBus returns true; each BusUser event re-reads the user id and sets
     * the logout row's visibility again.
     */
    public void onEventMainThread(BusUser user) {
        lyLogout.setVisibility(StringUtils.isEmpty(BaseApplication.getInstance().getUserId_2()) ? View.GONE : View.VISIBLE);
    }

    // 关于我们
    private void aboutUs() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "411");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The page address comes from the "aboutUs" field of the operation 411 response,
                // joined to the server root.
                map.put("url", ServiceConfig.getRootUrl() + obj.optString("aboutUs"));
                map.put("title", "关于我们");
                UiManager.switcher(getActivity(), map, CommonWebViewActivity.class);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map;
        switch (v.getId()) {
        case R.id.about_us_layout:// 关于我们
            aboutUs();
            break;
        case R.id.help_center_layout:// 帮助中心
            UiManager.switcher(ac, HelpCenterActivity.class);
            break;
        case R.id.customer_service_hotline_layout:// 客服热线
            map = new HashMap<String, Object>();
            // The hotline screen receives mInfo under the "customer" key, as last set by loadData.
            map.put("customer", mInfo);
            UiManager.switcher(ac, map, CustomerServiceActivity.class);
            break;
        case R.id.rl_weixin_layout:
            // Copies the shown WeChat number to the clipboard, then a toast repeats the copied
            // text.
            ClipboardManager cm = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(mTv_weixin_number.getText());
            T.showToast(ac,"已复制官方微信公众号“"+mTv_weixin_number.getText()+"”到剪切版");
            break;
        case R.id.rl_subscibe_num_layout:
            ClipboardManager cm2 = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
            cm2.setText(mTv_weixin_subscription_number.getText());
            T.showToast(ac,"已复制官方微信订阅号“"+mTv_weixin_subscription_number.getText()+"”到剪切版");
            break;
        case R.id.log_out_layout:// 安全退出
            // Logging out is left to the dialog, which handles the confirmation.
            DialogManager.logoutDialog(getActivity());
            break;
        }

    }
}
