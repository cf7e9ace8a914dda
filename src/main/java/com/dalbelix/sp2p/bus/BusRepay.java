package com.dalbelix.sp2p.bus;

/**
 * EventBus 事件：还款成功，刷新借款列表
 */
public class BusRepay {
}
