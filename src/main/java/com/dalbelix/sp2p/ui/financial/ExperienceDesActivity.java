/*
 * Uses BaseActivity's getLayoutRes and initView hooks, sends one GET request with OPT and
 * expBidId, and writes the answer into des_txt.
 */
package com.dalbelix.sp2p.ui.financial;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体验标的项目说明：OPT 342 按 "expBidId" 取回 description 显示；请求失败时显示 msg。
 */
public class ExperienceDesActivity extends BaseActivity {
	@Override
	protected int getLayoutRes() {
		return R.layout.act_experience_des;
	}

	@Override
	protected void initView() {
		titleManager.setLeftLayout(R.string.back, R.drawable.back);
		titleManager.setTitleTxt(R.string.project_details);
		Map<String, String> map = new HashMap<>();
		map.put("OPT", "342");
		map.put("expBidId", getIntent().getStringExtra("expBidId"));
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				// Example: {"code":1,"description":"x"} shows x. Any other or missing code shows
				// msg, and a missing field shows an empty string through optString.
				setText(R.id.des_txt, obj.optString(obj.optInt("code") == 1 ? "description" : "msg"));
			}
		}, null);
	}
}
