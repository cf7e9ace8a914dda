/*
 * Builds a single-text wheel for SingleWheelDialog. The base dialog's onCreate runs setupView
 * after the constructor has stored datas, and setupView selects the entry matching the given text.
 * A change listener then keeps currentText and the enlarged item in step with the wheel.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.widget.wheelView.WheelView;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;

import java.util.List;

/**
 * Single-column wheel over plain texts (provinces, cities, periods). It opens on the given text;
 * confirm hands the text under the lines to the click listener.
 */
public class BankWheelDialog extends SingleWheelDialog {

    private List<String> datas;

    public BankWheelDialog(Activity context, List<String> datas, String text) {
        super(context, datas, text);
        this.datas = datas;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // indexOf gives -1 for a text that is not in the list, or for null, so the wheel then
        // starts at the first entry.
        int current = Math.max(0, datas.indexOf(currentText));
        WheelTextAdapter adapter = new WheelTextAdapter(context, datas, current, maxsize, minsize);
        mWheelView.setViewAdapter(adapter);
        // arrayList must be filled before setTextviewSize, which loops over it.
        arrayList = adapter.getTestViews();
        mWheelView.setCurrentItem(current);
        setTextviewSize(currentText);
        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentText = datas.get(newValue);
                setTextviewSize(currentText);
            }
        });
    }
}
