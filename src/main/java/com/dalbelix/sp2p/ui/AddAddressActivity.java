/*
 * Form for adding a delivery address. On start it requests the area list with operation code 624
 * and stores the rows in mEntityList, then builds mStrProvinces from each row's province name and
 * removes duplicates. Tapping province opens a wheel of those names; tapping city filters
 * mEntityList by the displayed province. Picking a province clears the city, so the city has to be
 * chosen after the province. Save checks the five text values, sends them with the toggle state as
 * operation code 622, then returns result 1 and finishes.
 */
package com.dalbelix.sp2p.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.AreaEntity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.edt_person_name)
    EditText mEdtPersonName;
    @Bind(R.id.edt_person_phone)
    EditText mEdtPersonPhone;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_province)
    TextView mTvProvince;
    @Bind(R.id.tv_city)
    TextView mTvCity;
    @Bind(R.id.Edt_address)
    EditText mEdtAddress;
    @Bind(R.id.tb)
    ToggleButton mTb;
    @Bind(R.id.btn_save)
    Button mBtnSave;
    /**
     * Holds the wheel dialog most recently opened; each picker replaces it.
     */
    private BankWheelDialog dialog;
    private List<String> mStrProvinces;
    /**
     * Area rows, each carrying prov_name and city_name. This stays null until the 624 response
     * arrives.
     */
    private List<AreaEntity> mEntityList;
    private List<String> mStrCitys;
    /**
     * Mirrors the toggle and is sent as "1" when checked and "0" otherwise.
     */
    private boolean status;

    @Override
    protected int getLayoutRes() {
        // Sets the status bar colour as a side effect before returning the layout id.
        SystemStatusUtil.setTranslucentStatus(AddAddressActivity.this, R.color.gray_white);
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_address_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        mTb.setOnCheckedChangeListener(this);
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        //请求地址的数据
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            // When there is no network, no request is sent, so both area lists stay null.
            T.showToast(context, "请检查网络连接");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("OPT", "624");
            NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
                @Override
                public void response(JSONObject obj) {
                    // Each element of the response's "cityList" array is parsed into an
                    // AreaEntity.
                    mEntityList = JSON.parseArray(obj.optJSONArray("cityList").toString(), AreaEntity.class);
                    mStrProvinces = new ArrayList<>();
                    for (int i = 0; i < mEntityList.size(); i++) {
                        AreaEntity entity = mEntityList.get(i);
                        mStrProvinces.add(entity.prov_name);
                    }
                    //去掉重复的省份名字
                    List provinces = removeDuplicate(mStrProvinces);
                    // removeDuplicate clears and refills mStrProvinces in place and returns that
                    // same list, so the field the picker reads is the deduplicated one.
                    Log.d("TAG", "" + provinces.size());
                }
            }, null);
        }
    }

    @OnClick({R.id.tv_province, R.id.tv_city, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_province:

                showProvinceWheelData();
                break;

            case R.id.tv_city:
                String chosenProvince = mTvProvince.getText().toString();
                // A city can only be picked once a province is shown, because cities are filtered
                // by that text.
                if (TextUtils.isEmpty(chosenProvince)) {
                    T.showToast(context, "请选择省份");
                } else {
                    showCityWheelData();
                }
                break;

            case R.id.btn_save:
                //保存地址
                String receiver = mEdtPersonName.getText().toString().trim();
                String tel = mEdtPersonPhone.getText().toString().trim();
                String province = mTvProvince.getText().toString().trim();
                String city = mTvCity.getText().toString().trim();
                String address = mEdtAddress.getText().toString().trim();

                // The first empty field in this order decides the message. For example, if both
                // name and phone are empty, only the name prompt is shown.
                if (TextUtils.isEmpty(receiver)) {
                    T.showToast(context, "请输入收货人姓名");
                } else if (TextUtils.isEmpty(tel)) {
                    T.showToast(context, "请输入收货人手机号码");
                } else if (TextUtils.isEmpty(province)) {
                    T.showToast(context, "请选择省份");
                } else if (TextUtils.isEmpty(city)) {
                    T.showToast(context, "请选择城市");
                } else if (TextUtils.isEmpty(address)) {
                    T.showToast(context, "请输入详细地址");
                } else {

                    //添加收货地址接口
                    HashMap<String, String> map = new HashMap<>();
                    map.put("OPT", "622");
                    map.put("userId", BaseApplication.getInstance().getUserId_2());
                    map.put("receiver", receiver);
                    map.put("tel", tel);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("address", address);
                    map.put("status", status ? "1" : "0");
                    NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
                        @Override
                        public void response(JSONObject obj) {
                            T.showToast(context, "新增收货地址成功");
                            // Returns result code 1 to the starting activity before closing.
                            setResult(1);
                            finish();
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * 显示地址城市
     */
    private void showCityWheelData() {
        // Cities are the rows whose prov_name exactly equals the displayed province. For example,
        // three rows for that province give three cities, in mEntityList order.
        String p = mTvProvince.getText().toString();
        mStrCitys = new ArrayList<>();
        for (int i = 0; i < mEntityList.size(); i++) {
            AreaEntity entity = mEntityList.get(i);
            if (entity.prov_name.equals(p)) {
                mStrCitys.add(entity.city_name);
            }
        }

        // If the first city name is empty, no dialog opens. Otherwise that first name is also the
        // wheel's initial selection.
        if (StringUtils.isEmpty(mStrCitys.get(0))) {
            return;
        } else {

            dialog = new BankWheelDialog(this, mStrCitys, mStrCitys.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String data) {
                    mTvCity.setText(data);
                }
            });
        }

    }

    /**
     * 显示地址省份
     */
    private void showProvinceWheelData() {
        // 省份数据尚未加载
        if (mStrProvinces == null || mStrProvinces.isEmpty()) {
            return;
        }
        // Same rule as for cities: an empty first name opens nothing, and a non-empty one becomes
        // the initial selection.
        if (StringUtils.isEmpty(mStrProvinces.get(0))) {
            return;
        } else {

            dialog = new BankWheelDialog(this, mStrProvinces, mStrProvinces.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String data) {
                    mTvProvince.setText(data);
                    // Clearing the city forces a new pick, so the city shown always belongs to the
                    // province shown.
                    mTvCity.setText("");
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            status = true;
        } else {
            status = false;
        }
    }

    /**
     * 去除ArrayList中重复元素
     */
    public List removeDuplicate(List list) {
        // The HashSet drops duplicates but not the original order. For example, [A, B, A] refills
        // the list as A and B in hash iteration order.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

}
