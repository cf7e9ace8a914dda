/*
 * Lets the user pick one delivery address: initData fetches the user's address list, and
 * updataView shows it in a single-choice list whose checkboxes follow the isSelected map. The list
 * starts from a position passed in the intent. Tapping a row toggles it, and the title bar's
 * confirm button returns the picked address and its position with result code 1. The add button
 * opens another screen under ADD_ADDRESS_CODE and reloads the list when that screen returns result
 * 1.
 */
package com.dalbelix.sp2p.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.AddressEntity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @描述 选择收货地址界面
 */
public class AddressActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.btn_add_address)
    Button mBtnAddAddress;
    @Bind(R.id.blank_layout)
    RelativeLayout blank_layout;

    private List<AddressEntity> mAddressList;
    private AddressAdapter mAdapter;
    //单选以后保存被选中的item的位置
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    //记录被选中的项
    private ArrayList<AddressEntity> beSelectedData = new ArrayList<AddressEntity>();
    /**
     * -1 means no address is picked; any other value is an index into mAddressList, which goBack
     * reads when it builds the result.
     */
    private int choose_position = -1;
    /**
     * Request code for AddAddressActivity; onActivityResult reloads only when this code comes back
     * together with result code 1.
     */
    public final static int ADD_ADDRESS_CODE = 1000;


    @Override
    protected int getLayoutRes() {

        // The status bar colour is set here because this runs before the layout is returned.
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {

        // The confirm button on the right of the title bar is the only path to goBack, so leaving
        // any other way returns no result from this screen.
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_address_title);
        titleManager2.setRightLayout(R.string.confirm, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {

                goBack();
            }
        });
        initData();
    }

    private void initData() {

        Map<String, String> map = new HashMap<String, String>();
        // OPT selects the server operation; the reply is read from its addressList array.
        map.put("OPT", "621");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {

                // Each response replaces the whole list, so a reload after adding an address shows
                // the server's current set.
                mAddressList = JSON.parseArray(obj.optJSONArray("addressList").toString(), AddressEntity.class);
                updataView();
            }
        }, null);
    }

    private void updataView() {

        // The pick is re-read from the intent on every load. With choose_position 2 and four
        // addresses the map becomes {0:false, 1:false, 2:true, 3:false}.
        choose_position = getIntent().getIntExtra("choose_position", -1);
        for (int i = 0; i < mAddressList.size(); i++) {
            isSelected.put(i, false);
        }
        if (choose_position != -1) {
            isSelected.put(choose_position, true);
        }
        setListViewPos(choose_position);
        if (beSelectedData.size() > 0)
            beSelectedData.clear();
        // A new adapter is made on each load, and it is given the same list object that getView
        // reads.
        mAdapter = new AddressAdapter(context, mAddressList);
        mListview.setAdapter(mAdapter);
        mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mAdapter.notifyDataSetChanged();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean choose;

                // Tapping the checked row unchecks it; tapping any other row checks that row
                // instead. With row 1 checked, tapping row 1 sets choose_position to -1, while
                // tapping row 3 sets it to 3.
                if (isSelected.get(position) == false) {
                    choose = true;
                } else {
                    choose = false;
                }

                // Every entry is reset first, so at most one position is true after the tap.
                for (Integer p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                isSelected.put(position, choose);

                mAdapter.notifyDataSetChanged();
                // beSelectedData holds at most one address, the one matching choose_position.
                beSelectedData.clear();
                if (choose) {
                    beSelectedData.add(mAddressList.get(position));
                    choose_position = position;
                } else {
                    choose_position = -1;
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                }
            }
        });
    }

    /**
     * 返回结果
     */
    private void goBack() {

        // The result list holds zero addresses or one, depending on whether a row is picked.
        ArrayList<AddressEntity> chooseAddress = new ArrayList<>();
        if (choose_position != -1)
            chooseAddress.add(mAddressList.get(choose_position));
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        intent.putParcelableArrayListExtra("choose", chooseAddress);
        intent.putExtra("choose_position", choose_position);
        // The result code is the literal 1, so the caller has to check for 1.
        setResult(1, intent);
        Log.d("TAG", "RESULT_OK" + chooseAddress.size());
        finish();
    }

    /**
     * listView设置默认的选中位置
     */
    private void setListViewPos(int pos) {

        // On Froyo and later the list scrolls smoothly to the row; on older versions it jumps
        // there with setSelection.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            mListview.smoothScrollToPosition(pos);
        } else {
            mListview.setSelection(pos);
        }
        mListview.setSelected(true);
    }

    class AddressAdapter extends BaseP2pAdapter {


        public AddressAdapter(Context ct, List list) {
            super(ct, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are read straight from the activity's mAddressList, the same list handed to the
            // base adapter.
            AddressEntity entity = mAddressList.get(position);
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in; the child views are
                // then looked up through ViewHolderUtil.
                convertView = View.inflate(ct, R.layout.item_address, null);
            }
            CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.cb_address);
            TextView name_txt = ViewHolderUtil.get(convertView, R.id.name_txt);
            TextView phone_txt = ViewHolderUtil.get(convertView, R.id.phone_txt);
            TextView address_txt = ViewHolderUtil.get(convertView, R.id.address_txt);
            ImageView iv_common_address = ViewHolderUtil.get(convertView, R.id.iv_common_address);

            name_txt.setText(entity.receiver);
            phone_txt.setText(entity.tel);
            address_txt.setText(entity.address);
            // The checkbox is set from isSelected on every bind, so a recycled row shows the
            // current pick and not the state left by its previous position.
            checkBox.setChecked(isSelected.get(position));
            // The common-address icon shows only for entries whose status is 1.
            iv_common_address.setVisibility(entity.status == 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    @OnClick({R.id.btn_add_address})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add_address://添加地址
                UiManager.switcher(context, AddAddressActivity.class, ADD_ADDRESS_CODE);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and result code 1 must match; a match re-runs initData, which also
        // resets the pick from the intent.
        if (resultCode == 1 && ADD_ADDRESS_CODE == requestCode) {
            initData();
        }
    }
}
