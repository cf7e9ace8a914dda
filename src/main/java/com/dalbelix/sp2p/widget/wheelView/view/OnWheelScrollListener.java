package com.dalbelix.sp2p.widget.wheelView.view;

import com.dalbelix.sp2p.widget.wheelView.WheelView;

/**
 * Told when a drag of the wheel begins and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
