/*
 * Shows a project's terms, borrower and guarantee details. getInstance packs the arguments into a
 * Bundle; onCreate unpacks them and requests loan details with OPT 322 and a signed bid id.
 * onResume sends the request again, so each return to the fragment refetches. The callback stores
 * loanDetailsInfo, and updateView fills the borrower views found through mView. initView runs from
 * onActivityCreated and fills the term fields from the passed FinancialDetailsInfo without waiting
 * for the network.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;
import com.dalbelix.sp2p.entites.LoanDetailsInfo;
import com.dalbelix.sp2p.entites.Time;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProjectDetailsFragment extends BaseFragment {
    private boolean mIsNewBid;
    private List<FinancialDetailsInfo> mDatas;
    private String mContent;
    private FinancialDetailsInfo mInfo;
    private ProjectDetailsAdapter mAdapter;
    private ListViewForScrollView mListViewForScrollView;
    private View mView;
    private String mProName;
    private String mBidId;


    /**
     * The Bundle keys here must match the ones onCreate reads; the bid id goes under "mBidId".
     */
    public static ProjectDetailsFragment getInstance(boolean isNewBid, String content, FinancialDetailsInfo info, String proName, String bidId) {
        ProjectDetailsFragment fragment = new ProjectDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewBid", isNewBid);
        bundle.putString("content", content);
        bundle.putString("mBidId", bidId);
        // The info object travels as a Serializable and is cast back in onCreate.
        bundle.putSerializable("info", info);
        bundle.putString("proName", proName);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        mIsNewBid = bundle.getBoolean("isNewBid");
        mContent = bundle.getString("content");
        mInfo = (FinancialDetailsInfo) bundle.getSerializable("info");
        mProName = bundle.getString("proName");
        mBidId = bundle.getString("mBidId");
        // The first request; onResume follows onCreate on first start, so opening the fragment
        // sends two requests.
        loadingData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingData();
    }

    private void loadingData() {
        // An empty id shows a toast saying the request parameters are wrong and sends nothing.
        if (StringUtils.isEmpty(mBidId)) {
            T.showToast(getActivity(), "请求参数错误，无法获取数据");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("OPT", "322");
            // Long.valueOf throws NumberFormatException when the id is not numeric.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(mBidId), "b"));
            NetWorkUtil.volleyHttpGet(getActivity(), map, callBack, null);
        }
    }


    /**
     * Created as a field, so it exists before onCreate sends the first request.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject obj) {
            loanDetailsInfo = FastJsonUtils.getBean(obj.toString(), LoanDetailsInfo.class);
            if (loanDetailsInfo != null) {
                updateView();
            }
        }
    };
    /**
     * Set by the callback and null until a response parses.
     */
    private LoanDetailsInfo loanDetailsInfo;

    private void updateView() {

        // Every view is looked up through mView, which onCreateView sets, so this needs a response
        // that arrives after the view exists.
        TextView tv_name = (TextView) mView.findViewById(R.id.tv_name);
        TextView tv_sex = (TextView) mView.findViewById(R.id.tv_sex);
        TextView tv_age = (TextView) mView.findViewById(R.id.tv_age);
        TextView census_register = (TextView) mView.findViewById(R.id.census_register);
        TextView h_name = (TextView) mView.findViewById(R.id.h_name);
        TextView z_money = (TextView) mView.findViewById(R.id.z_money);
        TextView c_time = (TextView) mView.findViewById(R.id.c_time);

        TextView tv_source = (TextView) mView.findViewById(R.id.tv_source);
        TextView tv_measure = (TextView) mView.findViewById(R.id.tv_measure);
        TextView tv_type_c = (TextView) mView.findViewById(R.id.tv_type_c);
        ImageView ims_type = (ImageView) mView.findViewById(R.id.ims_type);

        LinearLayout radio_1 = (LinearLayout) mView.findViewById(R.id.radio_1);

        // The guarantee mode picks the icon and label: 1 is a car loan, 2 a housing loan, 3 an
        // enterprise loan.
        int guarantee_mode_id = loanDetailsInfo.getBidInfo().getGuarantee_mode_id();

        if (guarantee_mode_id == 1) {
            radio_1.setVisibility(View.VISIBLE);
            ims_type.setBackgroundResource(R.drawable.v_vehicle);
            tv_type_c.setText("车贷");
        } else if (guarantee_mode_id == 2) {

            radio_1.setVisibility(View.VISIBLE);
            ims_type.setBackgroundResource(R.drawable.h_hose);
            tv_type_c.setText("房贷");
        } else if (guarantee_mode_id == 3) {

            radio_1.setVisibility(View.VISIBLE);
            ims_type.setBackgroundResource(R.drawable.e_enterprise);
            tv_type_c.setText("企业贷");
        } else {
            // Any other mode hides the whole loan-type row.
            radio_1.setVisibility(View.GONE);
        }


        tv_name.setText(loanDetailsInfo.getBidInfo().getRealityName());
        tv_sex.setText(loanDetailsInfo.getBidInfo().getSex());
        tv_age.setText(loanDetailsInfo.getBidInfo().getAge());

        census_register.setText(loanDetailsInfo.getBidInfo().getProvince());
        h_name.setText(loanDetailsInfo.getBidInfo().getWork_unit());
        z_money.setText(loanDetailsInfo.getBidInfo().getRegistered_fund());

        Time start_time = loanDetailsInfo.getBidInfo().getStart_time();
        // A missing start time shows empty text instead of reading its time field.
        if (start_time == null) {

            c_time.setText("");

        } else {
            c_time.setText(TimeUtils.getTime(loanDetailsInfo.getBidInfo().getStart_time().time));
        }


        tv_source.setText(loanDetailsInfo.getBidInfo().getRepayment_source());
        tv_measure.setText(loanDetailsInfo.getBidInfo().getGuarantee_measures());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that updateView and initView can find their views later.
        mView = inflater.inflate(R.layout.layout_project_details, container, false);


        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, after onCreateView has set mView.
        initView();
    }

    private void initView() {
        mDatas=new ArrayList<>();
        // mInfo from the arguments must be non-null, since it is read straight back from index 0.
        mDatas.add(mInfo);

        TextView tv_ya = (TextView) mView.findViewById(R.id.tv_ya);
        TextView tv_mtch = (TextView) mView.findViewById(R.id.tv_mtch);
        TextView tv_b_explain = (TextView) mView.findViewById(R.id.tv_b_explain);
        TextView tv_b_year = (TextView) mView.findViewById(R.id.tv_b_year);
        //投资期限
        TextView time_limit = (TextView) mView.findViewById(R.id.time_limit);
        //起投金额
        TextView Initial_amount = (TextView) mView.findViewById(R.id.Initial_amount);
        FinancialDetailsInfo info= mDatas.get(0);
        tv_ya.setText(info.getGuarantee_mode());
        // The rate gets a "%" suffix, and the period gets the unit given by the info.
        tv_b_year.setText(String.valueOf(info.getApr()) + "%");
        tv_mtch.setText(String.valueOf(info.getPeriod()) + info.getPeriodUnit());

        tv_b_explain.setText(info.getRepaymentType());
        Initial_amount.setText(String.valueOf(info.getMinInvestAmount()) + "元");
        // The investment period is always shown in days.
        time_limit.setText(String.valueOf(info.getInvest_period()) + "天");
        if(mIsNewBid){

        }




    }
}
