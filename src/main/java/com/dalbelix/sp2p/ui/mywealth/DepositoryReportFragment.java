/*
 * Depository report tab: a fragment whose four images each open a cancelable dialog showing one
 * report layout. The root view from onCreateView is kept so the click listeners can be attached to
 * views inside it. Each dialog is built fresh on every tap, with its inner LinearLayout sized to
 * 85% of the screen width.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;

/**
 * 存管报告
 */
public class DepositoryReportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; upView looks up the four images inside it, so it must be
     * set first.
     */
    private View view;
    /**
     * Holds only the most recently opened dialog; each tap replaces the reference with a new
     * Dialog.
     */
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.depository_report, container, false);
        // Attaching the click listeners needs view to be assigned, so this call comes after
        // inflating.
        upView();

        return view;

    }

    private void upView() {
        // onClick sends each image id to its own dialog method.
        find(R.id.cun_image_1, view).setOnClickListener(this);
        find(R.id.cun_image_2, view).setOnClickListener(this);
        find(R.id.cun_image_3, view).setOnClickListener(this);
        find(R.id.cun_image_4, view).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cun_image_1:
                showReportDialog1();
                break;
            case R.id.cun_image_2:
                showReportDialog2();
                break;
            case R.id.cun_image_3:
                showReportDialog3();
                break;
            case R.id.cun_image_4:
                showReportDialog4();
                break;
        }
    }
    private void showReportDialog4() {
        // The display width is read so the dialog content can be sized relative to the screen.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Inflated with a null parent because the dialog, not the fragment, hosts this view.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.cun_tiem_3, null);
        LinearLayout mLinearLayout = (LinearLayout) view
                .findViewById(R.id.cun_t_3);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Cancelable, so the back key also closes the dialog.
        mDialog.setCancelable(true);
        // Width is 85% of the display width, cast down to whole pixels: 1080 px gives 918 px.
        // Height wraps the content.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(para);
        mDialog.show();
    }
    /**
     * Same steps as showReportDialog4, using layout cun_itme_2 and its cun_t_2 container.
     */
    private void showReportDialog3() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.cun_itme_2, null);
        LinearLayout mLinearLayout = (LinearLayout) view
                .findViewById(R.id.cun_t_2);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(para);
        mDialog.show();
    }
    /**
     * Same steps as showReportDialog4, using layout cun_item_2 and its cun_t_2 container.
     */
    private void showReportDialog2() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.cun_item_2, null);
        LinearLayout mLinearLayout = (LinearLayout) view
                .findViewById(R.id.cun_t_2);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(para);
        mDialog.show();
    }
    /**
     * Same steps as showReportDialog4, using layout cun_itme_1 and its cun_t_1 container.
     */
    private void showReportDialog1() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.cun_itme_1, null);
        LinearLayout mLinearLayout = (LinearLayout) view
                .findViewById(R.id.cun_t_1);
        mDialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(para);

        mDialog.show();

    }

}
