/*
 * Single-wheel picker over a list of MemberDataInfo entries that shows each entry's value string
 * and hands the chosen string back on confirm. The constructor stores the list and the initial
 * text. setupView builds the adapter starting at the row that matches that text. Two wheel
 * listeners keep currentText in step with the wheel. The confirm button passes currentText to
 * onClickListener when one is set, and both buttons dismiss the dialog.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.List;

public class MemberWheelDialog extends SingleWheelDialog {

    private List<MemberDataInfo> datas;
    private int code;
    private MemberTextAdapter memberTextAdapter;

    public MemberWheelDialog(Activity context, List<MemberDataInfo> datas, String text) {
        super(context, datas, text);
        this.datas = datas;
        currentText = text;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // getItem converts currentText to a row index so the adapter and the wheel start on the
        // same row. Text that matches no entry starts both on row 0.
        memberTextAdapter = new MemberTextAdapter(context,datas,getItem(currentText),maxsize,minsize);
        mWheelView.setViewAdapter(memberTextAdapter);
        arrayList = memberTextAdapter.getTestViews();
        mWheelView.setCurrentItem(getItem(currentText));
        setTextviewSize(currentText);
        // Updates currentText on every item change so the label sizing follows the wheel while it
        // moves.
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentText = (String) memberTextAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText);
            }
        });
        // Reads the item again once scrolling stops, so currentText ends on the row where the
        // wheel came to rest.
        mWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                currentText = (String) memberTextAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText);
            }
        });
    }

    /**
     * Linear search for the first entry whose value equals txt. For values ["A","B"], "B" gives 1
     * and "C" gives 0, so an unmatched text or an empty list selects row 0. txt must not be null.
     */
    public int getItem(String txt){
        for (int i = 0,size=datas.size(); i < size; i++) {
            if(txt.equals(datas.get(i).getValue())){
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myinfo_cancel:
                dismiss();
                break;
            case R.id.btn_myinfo_sure:
                // A null currentText skips the callback, but the dialog is still dismissed.
                if (onClickListener != null && currentText != null) {
                    onClickListener.onClick(currentText);
                }
                dismiss();
                break;
        }
    }



    /**
     * Adapter that labels each wheel row with MemberDataInfo.getValue. The list arrives as List<?>
     * and is cast without a check, so it must hold MemberDataInfo entries.
     */
    private class MemberTextAdapter extends WheelTextAdapter{

        List<MemberDataInfo> datas;

        protected MemberTextAdapter(Context context, List<?> datas, int currentItem, int maxsize, int minsize) {
            super(context, datas, currentItem, maxsize, minsize);
            this.datas = (List<MemberDataInfo>) datas;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // index must lie within the list, or get throws.
            return datas.get(index).getValue();
        }

    }

}
