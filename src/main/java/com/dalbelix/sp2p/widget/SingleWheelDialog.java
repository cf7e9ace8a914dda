package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel between a cancel and a confirm button. Subclasses give the wheel its
 * adapter in setupView(), which runs when the dialog is first shown, so their own fields are set by
 * then. Confirm hands currentText to the click listener.
 */
public class SingleWheelDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected String currentText;
    /** Text sizes (sp) of the selected item and of the others. */
    protected int maxsize = 24;
    protected int minsize = 14;
    protected WheelView mWheelView;
    protected ArrayList<TextView> arrayList;
    protected OnItemClickListener onClickListener;

    public SingleWheelDialog(Activity context, List<?> datas, String currentText) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.currentText = currentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_wheel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setupView();
    }

    protected void setupView() {
        mWheelView = (WheelView) findViewById(R.id.wv_single);
        findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
        findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
    }

    /** Shows the item whose text is curriteItemText at maxsize and every other item at minsize. */
    public void setTextviewSize(String curriteItemText) {
        for (TextView textView : arrayList) {
            textView.setTextSize(curriteItemText != null && curriteItemText.equals(textView.getText().toString())
                    ? maxsize : minsize);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myinfo_cancel:
                dismiss();
                break;
            case R.id.btn_myinfo_sure:
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }

    public interface OnItemClickListener {
        void onClick(String data);
    }
}
