/*
 * Title bar whose left (back) tap can be taken over: onLeftClick calls the set listener if there
 * is one, and otherwise falls back to finishing the Activity; setting null restores that default.
 */
package com.dalbelix.sp2p.manager;

import android.view.View;

/**
 * 页面的标题栏：同 TitleManager，另可接管左侧（返回）按钮
 */
public class TitleManager2 extends TitleManager {

    public interface LeftLayoutListener {
        void rightOnListener();
    }

    private LeftLayoutListener leftLayoutListener;

    public TitleManager2(View root) {
        super(root);
    }

    public void setLeftLayoutListener(LeftLayoutListener listener) {
        this.leftLayoutListener = listener;
    }

    @Override
    protected void onLeftClick() {
        if (leftLayoutListener != null) {
            leftLayoutListener.rightOnListener();
        } else {
            super.onLeftClick();
        }
    }
}
