/*
 * Checks the user in when the screen opens, shows their points, and draws the current month with
 * the signed days marked. findViews binds the views and decodes the two marker bitmaps, then calls
 * sendRequest, which sends OPT 512 with the user id. The response shows a toast chosen by its code
 * and sets the score text. It then hands the signed dates to DPCManager and only after that builds
 * and adds the DatePicker, whose decor draws the bitmaps. Tapping the rule icon opens a dialog,
 * tapping the score opens AppStoreActivity, and the back icon finishes the activity.
 */
package com.dalbelix.sp2p.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SignInEntity;
import com.dalbelix.sp2p.manager.MyDPTheme;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.decors.DPDecor;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTManager;
import com.dalbelix.sp2p.widget.datepicker.cons.DPMode;
import com.dalbelix.sp2p.widget.datepicker.views.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements View.OnClickListener {
    ImageView mIvBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps come before super.onCreate, so isSetStatusBar already holds false while
        // BaseActivity's onCreate runs.
        isSetStatusBar = false;
        SystemStatusUtil.setTranslucentStatus(this, R.color.trans);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        findViews();
    }

    private Dialog mDialog;
    View view;
    CardView cd_datapick;
    /**
     * Read once in findViews. Its year and month choose the month the picker shows.
     */
    Calendar c;
    TextView tv_score;
    ImageView mIvRule;
    private DatePicker picker;
    private List<SignInEntity> mSignInList;
    /**
     * These bitmaps are decoded before sendRequest, because the picker decor draws them once the
     * response arrives.
     */
    Bitmap bitmap = null;        //定义一个Bitmap对象
    Bitmap unBitMap = null;        //定义一个Bitmap对象
    private void findViews() {
        cd_datapick = (CardView) findViewById(R.id.cd_datapick);
        tv_score = (TextView) findViewById(R.id.tv_score);
        view = findViewById(R.id.view);
        mIvBack = (ImageView)findViewById(R.id.iv_back);
        mIvRule = (ImageView)findViewById(R.id.iv_rule);
        mIvBack.setOnClickListener(this);
        mIvRule.setOnClickListener(this);
        tv_score.setOnClickListener(this);
        c = Calendar.getInstance();
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_sign_icon);        //初始化Bitmap对象
        unBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_no_sign_icon);        //初始化Bitmap对象
        sendRequest();
    }

    private void showPopupWindow() {

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_window, null);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
//宽度设置为屏幕宽度的85%
        Display display = wm.getDefaultDisplay();
        RelativeLayout mLinearLayout = (RelativeLayout) contentView.findViewById(R.id.lLayout_bg);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(true);
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        //让对话框显示
        mDialog.show();
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    private void sendRequest() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("OPT", "512");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Code 2 shows the "already checked in" toast. Any other code, including a missing
                // one (read as 0), shows the success toast.
                if (obj.optInt("code") == 2) {
                    T.showToast(context, "您已签到");
                } else {
                    T.showToast(context, "签到成功");
                }
                // A missing score reads as 0.
                int score = obj.optInt("score");
                tv_score.setText("当前积分" + StringUtils.parseAmount(score) + "虹银");

                mSignInList = JSON.parseArray(obj.optJSONArray("signIn").toString(), SignInEntity.class);
                // Signed days are only marked when the list has entries, but the picker is built
                // either way.
                if (mSignInList.size() > 0) {
                    setSignedInfoAndDateBG(mSignInList);
                }
                // Runs after the signed dates are handed to DPCManager, so they are in place
                // before the picker exists.
                initSignDatePicker();
            }
        }, null);

    }

    private void setSignedInfoAndDateBG(List<SignInEntity> mList) {
        DPCManager.getInstance().initCache();

        List<String> tmpSigned = new ArrayList<>();
        for (int i =0;i<mList.size();i++){
            // Each entry's time.time is formatted by DateFormatUtils into the date string that
            // setDecorBG receives.
            tmpSigned.add(DateFormatUtils.formatDate(mList.get(i).time.time));
        }
        for (int i = 0; i < tmpSigned.size(); i++) {
            Log.d("TAG",tmpSigned.get(i));
        }
        DPCManager.getInstance().setDecorBG(tmpSigned);
    }

    private void initSignDatePicker() {
        DPTManager.getInstance().initCalendar(new MyDPTheme());
        picker = new DatePicker(context);
        // Calendar months are 0-based, so 1 is added. For example, March reads as 2 and is passed
        // as 3.
        picker.setDate(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), 1, 0);    //设置日期
        picker.setFestivalDisplay(false);        //是否显示公历节日
        picker.setTodayDotDisplay(false);        //是否显示今天标记
        picker.setTodayBGDisplay(false);    //是否显示今天标记背景
        picker.setDecorBGFontColorChange(false);        //是否装饰背景时文字颜色变化
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);
        picker.setMode(DPMode.NONE);
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // Centres the signed marker in the day cell. For example, a cell centred at x =
                // 100 with a 40 px wide bitmap draws it from x = 80. Odd sizes lose half a pixel
                // to integer division.
                canvas.drawBitmap(bitmap, rect.centerX() - bitmap.getWidth() / (2), rect.centerY() - bitmap.getHeight() / (2), paint);
            }

            @Override
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
                // Draws the unsigned marker, centred the same way as the signed one.
                canvas.drawBitmap(unBitMap, rect.centerX() - unBitMap.getWidth() / (2), rect.centerY() - unBitMap.getHeight() / (2), paint);
            }
        });
        cd_datapick.addView(picker);
    }

    @Override
    public void onClick(View v) {
        // Views with other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_score:
                UiManager.switcher(context, AppStoreActivity.class);
                break;
            case R.id.iv_rule:
                showPopupWindow();
                break;
        }
    }
}
