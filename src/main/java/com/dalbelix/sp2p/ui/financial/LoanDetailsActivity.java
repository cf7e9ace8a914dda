/*
 * Shows the borrower details of one loan bid. onCreate sets the layout, sets up the title and
 * scroll position, then requests data with OPT 322 and a signed bid id. The callback parses the
 * response into loanDetailsInfo and calls updateView. updateView copies BidInfo fields into the
 * labelled text views and binds the supervisor list when one is present.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.widget.ScrollView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.bidItemSupervisorAdaper;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidInfo;
import com.dalbelix.sp2p.entites.BidItemSupervisorInfo;
import com.dalbelix.sp2p.entites.LoanDetailsInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoanDetailsActivity extends BaseActivity {
    /**
     * Null until a response parses; updateView runs only once it is set.
     */
    private LoanDetailsInfo loanDetailsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_loan_details);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);

        ScrollView scrollView = (ScrollView) find(R.id.loan_details_layout);
        // Starts the details scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

    }

    private void loadingData() {
        LoginManager.isLogin(this);

        String bidId = getIntent().getStringExtra("bidId");

        // An empty id shows a toast saying the request parameters are wrong and sends nothing.
        if (StringUtils.isEmpty(bidId)) {
            T.showToast(this, "请求参数错误，无法获取数据");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "322");
            // Long.valueOf throws NumberFormatException when the id is not numeric; the signed
            // value is sent instead of the raw id.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(bidId), "b"));
            NetWorkUtil.volleyHttpGet(this, map, callBack, null);
        }
    }

    /**
     * Created with the activity, so it is ready before loadingData sends the request.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject obj) {
            loanDetailsInfo = FastJsonUtils.getBean(obj.toString(), LoanDetailsInfo.class);
            // If parsing yields null, the views keep their layout defaults.
            if (loanDetailsInfo != null) {
                updateView();
            }
        }
    };

    private void updateView() {

        // Every field below is read from this BidInfo, so the response must contain one.
        BidInfo bidInfo = loanDetailsInfo.getBidInfo();

        // 真实姓名
        setText(R.id.reality_name_txt, bidInfo.getRealityName());
        // 信用等级
        setText(R.id.credit_level_txt, bidInfo.getCreditLevelId());
        // 性别
        setText(R.id.sex_txt, bidInfo.getSex());
        // 年龄
        setText(R.id.age_txt, bidInfo.getAge());
        // 学历
        setText(R.id.education_txt, bidInfo.getEducation());
        // 婚姻状况
        setText(R.id.marital_txt, bidInfo.getMarital());
        // 工作经验
        setText(R.id.work_experience_txt, bidInfo.getWorkExperience());
        // 住房情况
        setText(R.id.housing_situation_txt, bidInfo.getHouse());
        // 是否有车
        setText(R.id.car_situation_txt, bidInfo.getCar());
        // 年收入
        setText(R.id.annual_income_txt, bidInfo.getAnnualIncome());
        // 净资产
        setText(R.id.net_assets_txt, bidInfo.getNetAsset());
        // 个人描述
        setText(R.id.description_txt, bidInfo.getDescription());
        // 初审意见
        setText(R.id.preaudit_suggest_txt, bidInfo.getPreauditSuggest());

        List<BidItemSupervisorInfo> bidItemSupervisorInfo = loanDetailsInfo.getBidItemSupervisor();
        // The supervisor list is bound only when the response has one; ListViewForScrollView sits
        // inside the scroll view.
        if (bidItemSupervisorInfo != null) {
            ListViewForScrollView listViewForScrollView = (ListViewForScrollView) find(R.id.bid_item_supervisor);
            bidItemSupervisorAdaper adaper = new bidItemSupervisorAdaper(this, bidItemSupervisorInfo);
            listViewForScrollView.setAdapter(adaper);

        }
    }
}
