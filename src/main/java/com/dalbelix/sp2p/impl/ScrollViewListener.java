/*
 * Callback contract for NestScrollView scroll changes, giving current and previous offsets.
 */
package com.dalbelix.sp2p.impl;

import com.dalbelix.sp2p.widget.pulltorefresh.NestScrollView;

/**
 * 自定义ScrollView接口
 */
public interface ScrollViewListener {

    void onScrollChanged(NestScrollView scrollView, int x, int y, int oldX, int oldY);

}
