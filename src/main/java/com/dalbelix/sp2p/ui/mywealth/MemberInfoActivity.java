/*
 * Shows and edits a member's profile: education, marital status, work years, income, assets, car,
 * house, emergency contact, province and city, work unit, registered capital and founding date. On
 * create it requests the member record (OPT 253) and the province list (OPT 256) at the same time.
 * The member reply fills the code lists and userInfo, and the labels in views are drawn from them.
 * Wheel picks, date picks and ModifyContactInfoActivity results write back into userInfo, the
 * labels and a few string fields, and picking a province fetches its cities (OPT 257). saveData
 * sends all of this as OPT 254 and closes the screen when the server answers code 1.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.entites.MemberDetailsInfo;
import com.dalbelix.sp2p.entites.MemberPageInfo;
import com.dalbelix.sp2p.entites.UserInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for every row in layoutIds and keeps the edited profile in
 * userInfo until saveData sends it.
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each constant is a position in views and viewIds; showWheelData takes one as its type to
     * know which label to set and which userInfo field to update, so the values must follow the
     * order of viewIds.
     */
    private final static int EDUTION = 0,
            MARITAL = 1,
            WORK_YEARS = 2,
            ANNUAL_INCOME = 3,
            NET_ASSETS = 4,
            CAR = 5,
            HOUSE = 6,
            RELATION_SHIP = 7,
            CONTACT_NAME = 8,
            CONTACT_PHONE = 9,
            RELATIONSHIP_ECONOMIZE = 10,
            RELATIONSHIP_CITY_PROPER = 11,
            OTHER_CONTACT_NAME = 12,
            OTHER_RE_CAPITALT = 13,
            OTHER_FOUNDING_TIME = 14;

    /**
     * Rows that open an editor; setupView gives each of them this activity as click listener and
     * onClick tells them apart by id, so the order here does not matter.
     */
    private static final int[] layoutIds = {R.id.education_layout, R.id.marital_status_layout,
            R.id.work_years_layout, R.id.annual_income_layout, R.id.net_assets_layout,
            R.id.car_situation_layout, R.id.housing_situation_layout,R.id.relationship_layout,
            R.id.other_contact_name_layout, R.id.other_contact_phone_layout, R.id.relationship_economize, R.id.relationship_city_proper, R.id.other_work_unit, R.id.registered_capitalt, R.id.registered_founding_time};
    /**
     * Label for each row; views[i] is found from viewIds[i], so every literal index such as
     * views[8] relies on this order.
     */
    private int[] viewIds = {R.id.education_txt, R.id.marital_status_txt,
            R.id.work_years_txt, R.id.annual_income_txt, R.id.net_assets_txt,
            R.id.car_situation_txt, R.id.housing_situation_txt, R.id.relationship,
            R.id.other_contact_name_txt, R.id.other_contact_phone_txt,
            R.id.tv_economize, R.id.relationship_city, R.id.other_contact_name,
            R.id.other_re_capitalt, R.id.other_founding_time};
    /**
     * Filled once in setupView; 0–7 show picked list values, 8 and 9 the contact name and mobile,
     * 10 and 11 province and city, 12–14 work unit, registered capital and founding date.
     */
    private TextView[] views;
    private TextView mTv_imagss;

    /**
     * Replaced by each of the three replies (member, provinces, cities), so it holds whichever
     * arrived last.
     */
    private MemberDetailsInfo memberDetailsInfo;
    /**
     * Code/value lists from the member reply; labels show a value while userInfo stores its code,
     * converted by findValueByCode and findCodeByValue.
     */
    private List<MemberDataInfo> work_experience, annual_income, education,
            car, house, relationship, marital, netAssets;

    private MemberWheelDialog dialog;
    private RelativeLayout relativeLayout;
    /**
     * Holds the codes being edited; null until the member reply, and onClick and saveData do
     * nothing while it is null.
     */
    private UserInfo userInfo;
    private List<MemberDataInfo> provinces;
    private List<MemberDataInfo> city;
    /**
     * code is the picked province code and citys the picked city code, both left-padded to four
     * digits; code stays null until a province is picked, and citys is reset on each province
     * pick.
     */
    private String code, citys;
    /**
     * Loaded from userInfo, replaced by ModifyContactInfoActivity results, and sent as they are on
     * save.
     */
    private String work_unit, registered_fund;

    private String mt;
    private String provinceName, areaName;
    /**
     * Year and month from the founding-date picker, joined as year-month and sent as start_time.
     */
    private String months;
    /**
     * Loaded start time formatted for its label only; saveData does not send it.
     */
    private String date;
    private List<String> groupArray;
    private List<List<MemberPageInfo>> childArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_member_info);
        setupView();
    }

    // 绑定布控件
    private void setupView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.member_info);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        // Close finishes the screen and drops edits not yet saved.
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        // Save goes through saveData, which returns at once until the member reply has set
        // userInfo.
        titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                saveData();
            }
        });

        for (int i : layoutIds) {
            find(i).setOnClickListener(this);
        }

        // views is built before either request is sent, since the reply handlers write into it.
        views = new TextView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            views[i] = (TextView) find(viewIds[i]);
        }

        //请求接口获取数据
        loadingData();

        // The province list has its own request; its reply may come before or after the member
        // reply, and onClick ignores the province row until it has come.
        loadingDataProvinces();
    }

    private void loadingData() {
        LoginManager.isLogin(this);

        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "253");
        map.put("userId", app.getUserId_2());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // FastJsonUtils turns the whole reply into MemberDetailsInfo; a null result leaves
                // every field and label as it was.
                memberDetailsInfo = FastJsonUtils.getBean(obj.toString(),
                        MemberDetailsInfo.class);
                if (memberDetailsInfo != null) {
                    work_experience = memberDetailsInfo.getWorkExperience();
                    annual_income = memberDetailsInfo.getAnnualIncome();
                    education = memberDetailsInfo.getEducation();
                    car = memberDetailsInfo.getCar();
                    house = memberDetailsInfo.getHouse();
                    relationship=memberDetailsInfo.getRelationship();
                    marital=memberDetailsInfo.getMarital();
                    netAssets=memberDetailsInfo.getNetAssets();
                    userInfo = memberDetailsInfo.getUserInfo();
                    // Province and area names are read from the reply JSON, not from the bean;
                    // optString gives an empty string for a missing key, which updateAcount shows
                    // as the select text.
                    provinceName=obj.optString("provinceName");
                    areaName=obj.optString("areaName");
                    if(userInfo!=null){
                        work_unit = userInfo.getWork_unit();
                        registered_fund = userInfo.getRegistered_fund();
                        if (userInfo.getStart_time() != null) {
                            // date stays null when the record has no start_time, so its label
                            // shows the select text.
                            date = TimeUtils.getTime(userInfo.getStart_time().time);
                        }
                    }

                    // updateAcount uses only the string fields just set, so it needs no userInfo
                    // and runs before updateView.
                    if(provinceName!=null&&areaName!=null){
                        updateAcount();
                    }
                    if (userInfo != null) {
                        updateView();
                    }
                }
            }
        }, null);
    }

    /**
     * Loads the province code/value list used by the province wheel and by the code lookup when a
     * province is picked.
     */
    void loadingDataProvinces() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "256");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                memberDetailsInfo = FastJsonUtils.getBean(obj.toString(),
                        MemberDetailsInfo.class);
                provinces = memberDetailsInfo.getProvinces();
            }
        }, null);
    }

    /**
     * 请求地区数据
     */

    private void loadingDateCity() {
        // Sends the padded province code set by the wheel listener, so it runs after code is
        // assigned; the reply fills city and redraws the city label.
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "257");
        map.put("code", code);

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                memberDetailsInfo = FastJsonUtils.getBean(obj.toString(),
                        MemberDetailsInfo.class);

                city = memberDetailsInfo.getCity();
                if (memberDetailsInfo != null) {
                    updateViewCity();
                }
            }
        }, null);
    }

    // 更新数据
    private void updateView() {
        // Each userInfo code is looked up in its list; a code with no entry, or a missing list,
        // gives null and the label shows the select text. E.g. education code 3 with entries
        // (1,"A") and (3,"B") shows "B", while code 5 shows the select text.
        String select = rs.getString(R.string.select);
        String edution = findValueByCode(userInfo.getEducation(), education);
        String marital = findValueByCode(userInfo.getMarital(), this.marital);
        String workExperience = findValueByCode(userInfo.getWorkExperience(), work_experience);
        String annualIncome = findValueByCode(userInfo.getAnnualIncome(),
                annual_income);
        String netAsset = findValueByCode(userInfo.getNetAsset(), netAssets);
        String car = findValueByCode(userInfo.getCar(), this.car);
        String house = findValueByCode(userInfo.getHouse(), this.house);
        String relationship=  findValueByCode(userInfo.getEmergencyContactType(), this.relationship);

        views[0].setText(StringUtils.isEmpty(edution) ? select : edution);
        views[1].setText(StringUtils.isEmpty(marital) ? select : marital);
        views[2].setText(StringUtils.isEmpty(workExperience) ? select
                : workExperience);
        views[3].setText(StringUtils.isEmpty(annualIncome) ? select
                : annualIncome);
        views[4].setText(StringUtils.isEmpty(netAsset) ? select : netAsset);
        views[5].setText(StringUtils.isEmpty(car) ? select : car);
        views[6].setText(StringUtils.isEmpty(house) ? select : house);
        views[7].setText(StringUtils.isEmpty(relationship) ? select: relationship);
        // Contact name and mobile are shown as they are, and saveData later reads them back from
        // these labels.
        views[8].setText(userInfo.getEmergencyContactName());
        views[9].setText(userInfo.getEmergencyContactMobile());
    }

    private void updateViewCity() {
        // Runs after a city list arrives; if the stored city code is not in the new list, the
        // label falls back to the select text.
        String select = rs.getString(R.string.select);
        // This local citys holds only the label text; the citys field with the padded code is not
        // touched.
        String citys = findValueByCode(userInfo.getCity(), city);
        views[11].setText(StringUtils.isEmpty(citys) ? select : citys);
    }

    private void updateAcount() {
        // Fills labels 10–14 from the loaded strings, each falling back to the select text when
        // empty or null.
        String select = rs.getString(R.string.select);
         views[10].setText(StringUtils.isEmpty(provinceName)?select:provinceName);
         views[11].setText(StringUtils.isEmpty(areaName)?select:areaName);
         views[12].setText(StringUtils.isEmpty(work_unit)?select:work_unit);
         views[13].setText(StringUtils.isEmpty(registered_fund)?select:registered_fund);
         views[14].setText(StringUtils.isEmpty(date)?select:date);
    }

    /**
     * 通过code找value
     * */
    private String findValueByCode(int code, List<MemberDataInfo> work) {
        // Returns the first entry with a matching code and a non-null value; a null list or no
        // match gives null, which callers turn into the select text or the list's first value.
        if (work != null) {
            for (MemberDataInfo mdi : work) {
                if (mdi.getCode() == code) {
                    if (mdi.getValue() != null)
                        return mdi.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 通过value找code
     * */
    private int findCodeByValue(String valueString, List<MemberDataInfo> work) {
        // Returns the code of the first entry whose value equals valueString, or 0 when none does;
        // work must be non-null and each value compared must be non-null.
        for (MemberDataInfo mdi : work) {
            if (mdi.getValue().equals(valueString)) {
                return mdi.getCode();
            }
        }
        return 0;
    }



    // 滚轮交互
    private void showWheelData(List<MemberDataInfo> data, String currentTxt,
                               final int type) {
        // A new dialog is made per tap and opened on currentTxt; its listener sets the label
        // views[type], then stores the matching code in userInfo.
        dialog = new MemberWheelDialog(this, data,currentTxt);
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currentTxt) {
                views[type].setText(currentTxt);
                switch (type) {
                    case EDUTION:
                        userInfo.setEducation(findCodeByValue(currentTxt,
                                education));
                        break;
                    case MARITAL:
                        userInfo.setMarital(findCodeByValue(currentTxt,
                                marital));
                        // A marital change clears the relationship label and code, since the
                        // relationship list offered in onClick depends on the marital code.
                        views[7].setText("");
                        userInfo.setEmergencyContactType(0);
                        break;

                    case WORK_YEARS:
                        userInfo.setWorkExperience(findCodeByValue(
                                currentTxt, work_experience));
                        break;
                    case ANNUAL_INCOME:
                        userInfo.setAnnualIncome(findCodeByValue(currentTxt,
                                annual_income));
                        break;
                    case NET_ASSETS:
                        userInfo.setNetAsset(findCodeByValue(currentTxt,
                                netAssets));
                        break;
                    case CAR:
                        userInfo.setCar(findCodeByValue(currentTxt, car));
                        break;
                    case HOUSE:
                        userInfo.setHouse(findCodeByValue(currentTxt, house));
                        break;
                    case RELATION_SHIP:
                        userInfo.setEmergencyContactType(findCodeByValue(currentTxt,
                                relationship));
                        break;
                    case RELATIONSHIP_ECONOMIZE:
                        // A city picked before belongs to the province picked before.
                        citys = null;
                        // Stores the province code, then finds the same entry again to build the
                        // request code; e.g. code 11 becomes "0011" and 110 becomes "0110", while
                        // a four-digit code is used as is.
                        userInfo.setProvinces(findCodeByValue(currentTxt,provinces));
                        for (int j=0;j<provinces.size();j++){
                            if(provinces.get(j).getValue().equals(currentTxt)){

                                int code=provinces.get(j).getCode();

                                String s=String.valueOf(code);
                                StringBuilder sb=new StringBuilder();

                                MemberInfoActivity.this.code=s;
                                // 省份编码左补零到4位
                                if(s.length()!=4){

                                    // Appends four minus the length zeros before the digits; for a
                                    // code longer than four digits the loop does not run and the
                                    // code stays unchanged.
                                    for(int a=1;a<=4-s.length();a++){
                                        sb.append("0");
                                    }
                                    sb.append(s);

                                    s=String.valueOf(sb);
                                    MemberInfoActivity.this.code=s;
                                }
                                // Fetches the cities of this province; the city wheel stays closed
                                // until a city list is set.
                                loadingDateCity();
                            }
                        }
                        break;
                    case RELATIONSHIP_CITY_PROPER:
                        // Same four-digit padding as for provinces, stored in citys, which
                        // saveData requires once a province has been picked here.
                        for(int k=0;k<city.size();k++){
                            if(city.get(k).getValue().equals(currentTxt)){

                                int city_code=city.get(k).getCode();

                                String s=String.valueOf(city_code);
                                StringBuilder sb=new StringBuilder();

                                citys=s;
                                if(s.length()!=4){

                                    for(int a=1;a<=4-s.length();a++){
                                        sb.append("0");
                                    }
                                    sb.append(s);

                                    s=String.valueOf(sb);
                                    citys=s;
                                }

                            }

                        }

                        // The unpadded city code goes into userInfo; the padded one is used only
                        // in the save request.
                        userInfo.setCity(findCodeByValue(currentTxt,city));

                        break;

                }

            }
        });
    }

    private void saveData() {
        LoginManager.isLogin(this);
        // Nothing to save before the member data has come.
        if (userInfo == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "254");
        map.put("userId", app.getUserId_2());
        // Integer codes become strings by appending "", e.g. education 3 is sent as "3".
        map.put("workExperience", userInfo.getWorkExperience() + "");
        map.put("annualIncome", userInfo.getAnnualIncome() + "");
        map.put("education", userInfo.getEducation() + "");
        map.put("marital", userInfo.getMarital() + "");
        map.put("netAsset", userInfo.getNetAsset() + "");
        map.put("car", userInfo.getCar() + "");
        map.put("house", userInfo.getHouse() + "");
        map.put("emergencyContactType", userInfo.getEmergencyContactType() + "");
        // Contact name and mobile come from their labels, which hold the loaded values or those
        // returned by ModifyContactInfoActivity.
        map.put("emergencyContactName", views[8].getText().toString());
        map.put("emergencyContactMobile", views[9].getText().toString());

        // code stays null until a province is picked in this screen. In that case the stored
        // province and area ids are sent back unchanged. Otherwise the padded codes picked here
        // are sent, once a city of that province is picked too.
        if(code==null){
            map.put("prov_id", userInfo.getProv_id()+"");
            map.put("area_id", userInfo.getArea_id()+"");
        }else if(citys==null){
            T.show(context,"请选择城市",3);
            return;
        }else{
            map.put("prov_id",code);
            map.put("area_id",citys);
        }

        // The loaded or edited values, not the labels, which show the select text when empty.
        map.put("work_unit",work_unit);
        map.put("registered_fund",registered_fund);
        // months is set only by the date picker, so start_time carries the year and month picked
        // on this screen.
        map.put("start_time",months);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Any response shows the server's msg; a refused save keeps the screen and its edits.
                T.showToast(context, obj.optString("msg"));
                // Code 1 marks success and closes the screen.
                if (obj.optInt("code") == 1) {
                    context.finish();
                }
            }
        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes follow onClick: 0 contact name, 3 work unit, 4 registered capital, and any
        // other (the phone row uses 1) the contact mobile. Work unit and capital also update their
        // fields, because saveData sends the fields, not the labels.
        if (data != null) {
            String newInfo = data.getStringExtra("new_contact_info");
            if (newInfo != null) {
                if (requestCode == 0) {
                    views[8].setText(newInfo);
                }else if(requestCode==3){
                    work_unit = newInfo;
                    views[12].setText(newInfo);
                }else if(requestCode==4){
                    registered_fund = newInfo;
                    views[13].setText(newInfo);
                } else {
                    views[9].setText(newInfo);
                }
            }
        }
    }

    /**
     * Returns valueStr, or the first value of datas when it is null so the wheel opens on a real
     * entry; in that case datas must have at least one entry.
     */
    private String setDefaultValue(String valueStr, List<MemberDataInfo> datas) {
        if (valueStr == null) {
            return datas.get(0).getValue();
        }
        return valueStr;
    }

    @Override
    public void onClick(View view) {
        String valueStr;
        // The rows wait for the member data, which would overwrite them when it comes.
        if (userInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.education_layout:
                // Each list row opens the wheel on the current value or, when the stored code has
                // no entry, on the list's first value.
                valueStr = setDefaultValue(findValueByCode(userInfo.getEducation(), education), education);
                showWheelData(education, valueStr, EDUTION);
                break;
            case R.id.marital_status_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getMarital(), marital), marital);
                showWheelData(marital, valueStr, MARITAL);
                break;
            case R.id.work_years_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getWorkExperience(), work_experience), work_experience);
                showWheelData(work_experience, valueStr, WORK_YEARS);
                break;
            case R.id.annual_income_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getAnnualIncome(), annual_income), annual_income);
                showWheelData(annual_income, valueStr, ANNUAL_INCOME);
                break;
            case R.id.net_assets_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getNetAsset(), netAssets), netAssets);
                showWheelData(netAssets, valueStr, NET_ASSETS);
                break;
            case R.id.car_situation_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getCar(), car), car);
                showWheelData(car, valueStr, CAR);
                break;
            case R.id.housing_situation_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getHouse(), house), house);
                showWheelData(house, valueStr, HOUSE);
                break;
            case R.id.relationship_economize:
                // The province list comes in its own reply.
                if (provinces == null) {
                    break;
                }
                valueStr = setDefaultValue(findValueByCode(userInfo.getProvinces(), provinces), provinces);
                showWheelData(provinces, valueStr, RELATIONSHIP_ECONOMIZE);
                break;
            case R.id.relationship_city_proper:
                // The city wheel needs a list from a province pick; until then a toast asks for a
                // province.
                if(city==null){
                    T.show(context,"请选择省份",3);
                }else{
                    valueStr = setDefaultValue(findValueByCode(userInfo.getCity(), city), city);
                    showWheelData(city, valueStr, RELATIONSHIP_CITY_PROPER);
                }
                break;

            // Text rows open ModifyContactInfoActivity with the field type and current label; the
            // request code tells onActivityResult which label to update.
            case R.id.other_contact_name_layout:
                Map<String, Object> nameExtras = new HashMap<>();
                nameExtras.put("type", "name");
                nameExtras.put("info", views[8].getText().toString());
                UiManager.switcher(MemberInfoActivity.this, nameExtras, ModifyContactInfoActivity.class, 0);
                break;
            case R.id.other_contact_phone_layout:
                Map<String, Object> phoneExtras = new HashMap<>();
                phoneExtras.put("type", "phone");
                phoneExtras.put("info", views[9].getText().toString());
                UiManager.switcher(MemberInfoActivity.this, phoneExtras, ModifyContactInfoActivity.class, 1);
                break;
            case R.id.relationship_layout:
                valueStr = setDefaultValue(findValueByCode(userInfo.getEmergencyContactType(), relationship), relationship);
                List<MemberDataInfo> mList=new ArrayList<MemberDataInfo>();
                // With marital code 2, relationship entries with code 2 are left out of the wheel;
                // otherwise the whole list is offered, while valueStr is still taken from the full
                // list.
                if(userInfo.getMarital() ==2){
                    for(int i=0;i<relationship.size();i++){
                        if(relationship.get(i).getCode()!=2){
                            mList.add(relationship.get(i));
                        }
                    }
                }else{
                    mList.addAll(relationship);
                }
                showWheelData(mList, valueStr, RELATION_SHIP);
                break;
            case R.id.other_work_unit:
                Map<String, Object> workUnitExtras = new HashMap<>();
                workUnitExtras.put("type", "workUnit");
                workUnitExtras.put("info", views[12].getText().toString());
                UiManager.switcher(MemberInfoActivity.this, workUnitExtras, ModifyContactInfoActivity.class, 3);
                break;

            case R.id.registered_capitalt:
                Map<String, Object> fundExtras = new HashMap<>();
                fundExtras.put("type", "registeredFund");
                fundExtras.put("info", views[13].getText().toString());
                UiManager.switcher(MemberInfoActivity.this, fundExtras, ModifyContactInfoActivity.class, 4);
                break;

            case R.id.registered_founding_time:
                pickFoundingDate();

                break;

        }
    }

    /**
     * Opens a date picker for the founding date, limited to years 2016–2050 and starting on
     * today's date.
     */
    public void pickFoundingDate() {
        DatePicker picker = new DatePicker(context);
        picker.setAnimationStyle(R.style.mypopwindow_anim_style);
        picker.setRange(2016, 2050);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added; March is 2 and is passed as 3.
        picker.setSelectedItem(calendar.get(Calendar.YEAR),calendar.get( Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The day is dropped from what is sent, while the label shows year, month and day.
                months=year+"-"+month;
                views[14].setText(year + "年" + month + "月" + day + "日");

            }
        });
        picker.show();
    }

}
