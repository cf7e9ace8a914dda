package com.dalbelix.sp2p.bus;

/**
 * EventBus 事件：投标成功，刷新标的列表
 */
public class BusBid {
}
