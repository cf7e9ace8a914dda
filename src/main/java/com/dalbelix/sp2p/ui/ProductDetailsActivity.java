/*
 * Shows one shop product that the user can exchange for points, and lets them set a quantity and a
 * delivery address. initView reads the "type" and "goodsId" extras and calls initData. initData
 * sends request 631, stores the goods, point balance and exchangeable count, and fills the views.
 * It then either shows the default address or, when the user has no addresses, a dialog that sends
 * them to AddressActivity. The plus and minus buttons keep the quantity between 0 and the goods
 * inventory. The exchange button sends request 632 and reloads through initData, and the address
 * picker reports its choice back through onActivityResult.
 */
package com.dalbelix.sp2p.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.AddressEntity;
import com.dalbelix.sp2p.entites.GoodsEntity;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailsActivity extends BaseActivity {

    @Bind(R.id.iv_product_bg)
    ImageView mIvProductBg;//商品背景图
    @Bind(R.id.tv_address_name)
    TextView mTvAddressName;//收货人
    @Bind(R.id.tv_phone_num)
    TextView mTvPhoneNum;//收货人电话
    @Bind(R.id.tv_details_address)
    TextView mTvDetailsAddress;//详细地址
    @Bind(R.id.tv_product_name)
    TextView mTvProductName;//商品名称
    @Bind(R.id.tv_amount)
    TextView mTvAmount;//所需积分
    @Bind(R.id.reduce_img)
    ImageView mReduceImg;//数量减
    @Bind(R.id.edt_buy)
    EditText mEdt_buy;//输入购买数量
    @Bind(R.id.add_img)
    ImageView mAddImg;//数量加
    @Bind(R.id.tv_can_use_point)
    TextView mTvCanUsePoint;//可用积分
    @Bind(R.id.tv_can_conversion)
    TextView mTvCanConversion;//可兑换数量
    @Bind(R.id.tv_already_conversion)
    TextView mTvAlreadyConversion;//已兑换
    @Bind(R.id.rl_product_details)
    RelativeLayout mRlProductDetails;//商品详情
    @Bind(R.id.btn_conversion)
    Button mBtnConversion;//立即兑换
    private GoodsEntity mGoods;//商品
    private AddressEntity mDefaultAddress;//默认地址
    private int mScoreBalance;//用户可用总积分
    /**
     * Comes from hasExchangeNum in the 631 response and is only displayed; the exchange request
     * does not check the quantity against it.
     */
    private int mHasExchangeNum;//可兑换数量
    /**
     * Holds the appSign of the default address, or of the address picked later, and becomes the
     * addressId of the exchange request.
     */
    private String mAddressId;//地址表Id
    private String mGoodsId;//商品Id
    private String mType;//类型
    private List<AddressEntity> mAddressEntityList;//地址列表
    /**
     * Created each time showAddAddressDialog runs, and dismissed only by its own button.
     */
    private Dialog mDialog;//添加地址 dialog
    /**
     * Request code used both to start the address picker and to recognise its result in
     * onActivityResult.
     */
    private static final int CHOOSE_ADDRESSS = 1000;//选择地址
    /**
     * Upper bound for addMoney. It is copied from mGoods.inventory only when the response has at
     * least one address, and stays 0 otherwise.
     */
    private int mCustomcount;
    @Bind(R.id.rl_user_address_container)
    RelativeLayout rl_user_address_container;//地址栏
    /**
     * Stays -1 until the picker returns a position. It is then sent back to the picker as
     * "choose_position" the next time the address bar is tapped.
     */
    private int mChoose_position = -1;

    @Override
    protected int getLayoutRes() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.gray_white);
        return R.layout.activity_product_details;
    }

    @Override
    protected void initView() {
        titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
        titleManager2.setTitleTxt(R.string.activity_product_details_title);
        titleManager2.setRightLayout(R.string.close, -1, new TitleManager2.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                finish();
            }
        });
        // "type" is later passed to Integer.parseInt in the exchange handler, so it must hold a
        // number when the user exchanges.
        mType = getIntent().getStringExtra("type");
        mGoodsId = getIntent().getStringExtra("goodsId");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // OPT 631 returns the goods, the user's point balance, the exchangeable count, the address
        // list and an optional default address.
        map.put("OPT", "631");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("goodsId", mGoodsId);

        NetWorkUtil.volleyHttpGet(context,
                map,
                new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {
                        JSONArray addressList = obj.optJSONArray("addressList");
                        mGoods = FastJsonUtils.getBean(obj.optJSONObject("goods").toString(), GoodsEntity.class);
                        mScoreBalance = obj.optInt("scoreBalance");
                        mHasExchangeNum = obj.optInt("hasExchangeNum");
                        // Product info is filled before the address handling, so it is on screen
                        // even when the add-address dialog opens over it.
                        updataView();
                        // The same addressList array is parsed a second time with fastjson, into
                        // the entity list used for the fallback below.
                        mAddressEntityList = JSON.parseArray(obj.optJSONArray("addressList").toString(), AddressEntity.class);
                        if (addressList.length() == 0) {
                            showAddAddressDialog();
                        } else {
                            // A missing or JSON-null defaultAddress falls back to the first entry
                            // of the address list, which is known to be non-empty here.
                            if (!obj.isNull("defaultAddress")) {
                                mDefaultAddress = FastJsonUtils.getBean(obj.optJSONObject("defaultAddress").toString(), AddressEntity.class);
                            } else {
                                mDefaultAddress = mAddressEntityList.get(0);
                            }
                            mTvPhoneNum.setText(mDefaultAddress.tel);
                            mTvAddressName.setText(mDefaultAddress.receiver);
                            mTvDetailsAddress.setText(mDefaultAddress.address);
                            mCustomcount = mGoods.inventory;
                            mAddressId = mDefaultAddress.appSign;
                        }

                    }
                }, null
        );
    }

    private void updataView() {
        LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + mGoods.image_url, mIvProductBg);
        mTvProductName.setText(mGoods.name);
        mTvAmount.setText(mGoods.spend_scroe + "");
        mTvCanUsePoint.setText(Html.fromHtml(StringUtils.getSpecialText("可用积分：", mScoreBalance + "", "")));
        mTvCanConversion.setText("可兑份数：" + mHasExchangeNum + " 份");
        // With exchanged_num 3 and inventory 7, the plain part reads "已兑换3件，剩余". The highlighted
        // part is "7 ", followed by " 件", and Html.fromHtml renders the markup that the helper
        // builds around it.
        mTvAlreadyConversion.setText(Html.fromHtml
                (StringUtils.getSpecialText2("已兑换" + mGoods.exchanged_num + "件，剩余", mGoods.inventory + " ", " 件")));
    }

    /**
     * The dialog is 85% of the display width. On a 1080 px wide display, 1080 * 0.85 = 918 px,
     * cast to int.
     */
    private void showAddAddressDialog() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // 获取自定义Dialog布局中的控件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        Button btn_setting = (Button) view.findViewById(R.id.btn_setting);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Because the dialog cannot be cancelled, the back key does not close it. The only way out
        // is its button, which leaves this screen.
        mDialog.setCancelable(false);
        // 调整dialog背景大小
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address management, then closes both the dialog and this activity. Coming
                // back therefore means opening the product again, which runs a fresh 631 request.
                UiManager.switcher(context, AddressActivity.class);
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }

    /**
     * Shared handler for the five views that the binder wires up. It dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.reduce_img, R.id.add_img, R.id.rl_product_details, R.id.btn_conversion, R.id.rl_user_address_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_img:
                reduceMoney();
                break;
            case R.id.add_img:
                addMoney();
                break;
            case R.id.rl_user_address_container:
                HashMap<String, Object> map = new HashMap<>();
                map.put("choose_position", mChoose_position);
                // Starts the picker for a result, passing the last chosen position so it can be
                // sent back unchanged.
                UiManager.switcher(context, map, AddressActivity.class, CHOOSE_ADDRESSS);
                break;
            case R.id.rl_product_details:
                HashMap<String, Object> webMap = new HashMap<>();
                // The goods description is handed to the web view screen as HTML under the title
                // "商城".
                webMap.put("html", mGoods.description);
                webMap.put("title", "商城");
                UiManager.switcher(context, webMap, CommonWebViewActivity.class);
                break;
            case R.id.btn_conversion:
                String num = mEdt_buy.getText().toString();
                // An empty field or a parsed 0 stops with a toast, while "3" passes on to the
                // request. The check relies on the field holding digits.
                if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                    T.showToast(context, "请输入兑换数量");
                    return;
                }
                int type = Integer.parseInt(mType);
                HashMap<String, String> exchange = new HashMap<>();
                exchange.put("OPT", "632");
                exchange.put("userId", BaseApplication.getInstance().getUserId_2());
                exchange.put("goodsId", mGoodsId);
                // For type 0 the addressId is sent empty. Any other type sends the chosen or
                // default address's appSign.
                exchange.put("addressId", type == 0 ? "" : mAddressId);
                exchange.put("exchangeNum", num);
                NetWorkUtil.volleyHttpGet(context,
                        exchange,
                        new NetWorkUtil.ResponseCallBack() {
                            @Override
                            public void response(JSONObject obj) {
                                T.showToast(context, "兑换成功");
                                // Reloading after success refreshes the balance, exchangeable
                                // count and inventory, and resets the address shown to the default
                                // one.
                                initData();
                            }
                        }, null
                );
                break;
        }
    }

    /**
     * Decreases the quantity by one and never goes below 0. For example, 1 becomes 0 and the
     * button stays enabled; the next tap at 0 keeps 0 and disables the button. An empty field
     * stays empty. Lowering the quantity enables the plus button again.
     */
    private void reduceMoney() {
        int amount;
        String content = mEdt_buy.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            amount = Integer.parseInt(content);
            if (amount > 0) {
                mReduceImg.setEnabled(true);
                mAddImg.setEnabled(true);
                amount--;
            } else {
                mReduceImg.setEnabled(false);
            }
            mEdt_buy.setText(amount + "");
        } else {
            mReduceImg.setEnabled(false);
        }
        // setText puts the cursor at the start, so it is moved to the end of the new text.
        mEdt_buy.setSelection(mEdt_buy.getText().length());
    }

    /**
     * An empty field becomes 1. Otherwise the quantity goes up by one until it reaches
     * mCustomcount. With inventory 5, 4 becomes 5, and a tap at 5 keeps 5 and disables the button.
     * The minus button is enabled again.
     */
    private void addMoney() {
        String content = mEdt_buy.getText().toString();
        // Stays 1 when the field is empty, so the first tap on an empty field shows 1 without
        // checking the bound.
        int amount = 1;
        if (!StringUtils.isEmpty(content)) {
            amount = Integer.parseInt(content);
            // The bound is inclusive: with mCustomcount 5, a value of 5 stays 5. While
            // mCustomcount is still 0, a non-empty field never increases.
            if (amount < mCustomcount) {
                mAddImg.setEnabled(true);
                amount++;
            } else {
                mAddImg.setEnabled(false);
            }
        }
        // Runs on every path, because the quantity is now at least 1 or unchanged, so a decrease
        // is possible again.
        mReduceImg.setEnabled(true);
        mEdt_buy.setText(amount + "");
        mEdt_buy.setSelection(mEdt_buy.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is the picker's success result.
        if (resultCode == 1 && requestCode == CHOOSE_ADDRESSS) {
            // Only the first element of the returned list is used.
            ArrayList<AddressEntity> choose = data.getParcelableArrayListExtra("choose");
            mChoose_position = data.getIntExtra("choose_position", -1);
            if (choose.size() != 0) {
                AddressEntity entity = choose.get(0);
                mTvPhoneNum.setText(entity.tel);
                mTvAddressName.setText(entity.receiver);
                mTvDetailsAddress.setText(entity.address);
                mAddressId = entity.appSign;
            } else {
                mTvPhoneNum.setText(mDefaultAddress.tel);
                mTvAddressName.setText(mDefaultAddress.receiver);
                mTvDetailsAddress.setText(mDefaultAddress.address);
                mAddressId = mDefaultAddress.appSign;
            }
        }
    }
}
