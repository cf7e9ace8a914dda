/*
 * Lists the user's bank cards and lets the user open BindCardActivity from a footer row. The card
 * list is requested again with OPT 221 on every onResume, so returning from another screen shows
 * fresh data. The footer passes the first card's bank name and account, and does nothing until a
 * non-empty list has loaded. onActivityResult reacts only to result code 1 with non-null data.
 * Request code 102 shows a toast. Request code 104 opens the result screen, passes result 1 back,
 * posts BusUser and finishes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BankCardAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.BankCardInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCardActivity extends BaseActivity
{
    private ListView              mBankCardListView;
    private View                  mListFootView;
    /**
     * Last list parsed from the server; null before the first successful reply, and read by the
     * footer click.
     */
    private List<BankCardInfo>    bankCardInfoList;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_bank_card);
        setupView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        loadingData();
    }

    /**
     * 装载View
     */
    private void setupView()
    {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(R.string.bank_card);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        mBankCardListView = (ListView) find(R.id.bank_card_listview);
        // Inflated with no parent because ListView supplies the footer's layout params.
        mListFootView = inflater.inflate(R.layout.bank_card_listview_foot_view, null);
        mListFootView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (bankCardInfoList != null && !bankCardInfoList.isEmpty())
                {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("bankName", bankCardInfoList.get(0).getBankName());
                    map.put("account", bankCardInfoList.get(0).getAccount());
                    UiManager.switcher(v.getContext(), map,BindCardActivity.class);
                }
            }
        });

        // Added here, before loadingData sets any adapter, which older ListView versions require
        // for footers.
        mBankCardListView.addFooterView(mListFootView);
    }

    /**
     * 获取用户卡列表
     */
    private void loadingData()
    {
        LoginManager.isLogin(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "221");
        map.put("userId", app.getUserId_2());

        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack()
        {
            @Override
            public void response(JSONObject obj)
            {
                JSONArray array = obj.optJSONArray("records");
                // A reply without "records", or one that parses to null, leaves the current
                // adapter and list untouched.
                if (array != null)
                {
                    bankCardInfoList = FastJsonUtils.getBeans(array.toString(), BankCardInfo.class);
                    if (bankCardInfoList != null)
                    {
                        // A new adapter is set on each resume rather than updating the old one.
                        mBankCardListView.setAdapter(new BankCardAdapter(context, bankCardInfoList));
                    }
                }
            }
        }, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            // Result code 1 is the only one handled; other codes and null data are ignored.
            if (resultCode == 1)
            {
                switch (requestCode)
                {
                    case 102:
                        T.showToast(this, "开户成功");
                        break;

                    case 104:
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("type", "openAccount");
                        UiManager.switcher(context, map, ResultDetailsActivity.class);
                        // Result 1 is returned to this activity's caller, BusUser is posted for
                        // any listeners, and the screen then closes.
                        setResult(1);
                        EventBus.getDefault().post(new BusUser());
                        context.finish();
                        break;
                }
            }
        }
    }

}
