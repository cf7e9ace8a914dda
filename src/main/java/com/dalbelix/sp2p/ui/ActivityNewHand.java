/*
 * Shows a newcomer page whose title bar's right action opens a rules dialog and whose views lead
 * to registration or to NewWelfareGuideActivity. showRuleDialog builds a new dialog on each call,
 * sized to 85% of the screen width, that only its own button can close.
 */
package com.dalbelix.sp2p.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.login.RegisterActivity;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

public class ActivityNewHand extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the latest rules dialog so that dialog's button can dismiss it; each showRuleDialog
     * call replaces it.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_hand_activity);
        setupView();
    }

    private void setupView() {
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);

        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setFontBackground(R.color.f4);
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setTitleTxt(R.string.new_hand);
        // The right title action, labelled with R.string.rule_a, opens the rules dialog.
        titleManager2.setRightLayout(R.string.rule_a, -1, new TitleManager2.RightLayoutListener() {

            @Override
            public void rightOnListener() {
                showRuleDialog();
            }
        });
        find(R.id.e_gold_1).setOnClickListener(this);
        find(R.id.textView5).setOnClickListener(this);
        find(R.id.tv_closess).setOnClickListener(this);
    }

    /**
     * 显示规则说明弹窗
     */
    private void showRuleDialog() {
        // The display width is read only to size the dialog's content below.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        View mView = LayoutInflater.from(getApplication()).inflate(R.layout.new_hand_activi, null);
        RelativeLayout mLinearLayout = (RelativeLayout) mView.findViewById(R.id.lLayout_bg);
        TextView btn_setting = (TextView) mView.findViewById(R.id.btn_setting);
        ScrollView mScrolltView = (ScrollView) mView.findViewById(R.id.loan_details_layout);
        // The dialog's scroll view starts at the top.
        mScrolltView.smoothScrollTo(0, 0);

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);//按返回键 不会消失
        // The width is 85% of the display, e.g. 1080 px gives 918 px, and the height wraps the
        // content.
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Because the dialog is not cancelable, this button is the only way to close it.
        btn_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * The three-step text opens the welfare guide; the other two views open RegisterActivity.
     */
    @Override
    public void onClick(View v) {
        // e_gold_1 and tv_closess both lead to RegisterActivity, and textView5 leads to
        // NewWelfareGuideActivity.
        switch (v.getId()) {
            case R.id.e_gold_1:
                UiManager.switcher(this, RegisterActivity.class);
                break;
            case R.id.textView5:
                UiManager.switcher(this, NewWelfareGuideActivity.class);
                break;
            case R.id.tv_closess:
                UiManager.switcher(this, RegisterActivity.class);
                break;
            default:
                break;
        }
    }

}
