package com.dalbelix.sp2p.widget.wheelView.view;

import com.dalbelix.sp2p.widget.wheelView.WheelView;

/**
 * Told each time the wheel's current item changes, while it moves and on setCurrentItem.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
