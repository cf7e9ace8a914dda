/*
 * Sends one request as soon as the screen is created, with OPT 1101, the current user id and
 * client 2, and then sets up the title bar. The reply's msg is always toasted, and a code of -2
 * also hides tv_type.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceGold extends BaseActivity implements View.OnClickListener {

    private TextView tv_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_gold);
        loaDing();
        setupView();
    }

    private void setupView() {
        // The status bar tint and the title background both use rad_t, so the two areas match.
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.exp_gold);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);
        tv_type = (TextView) find(R.id.tv_type);
    }

    @Override
    public void onClick(View v) {
    }

    public void loaDing() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("client", "2");
        map.put("OPT", "1101");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // optInt yields 0 when code is missing, so such a reply keeps tv_type shown and
                // only toasts.
                int code = obj.optInt("code");
                String msg = obj.optString("msg");

                if (code == -2) {
                    tv_type.setVisibility(View.GONE);
                }
                T.showToast(context,msg);
            }
        }, null);

    }
}
