package com.dalbelix.sp2p.impl;

/**
 * 用于获取或操作MainActivity中数据或控件的接口
 */
public interface MainListener {
    /**
     * MainActivity中是否显示隐藏栏
     * 
     * @param isHidden
     *            是否显示隐藏栏
     */
    boolean isOkBoolean(boolean isHidden);
}
