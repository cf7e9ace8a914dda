package com.dalbelix.sp2p.bus;

/**
 * EventBus 事件：购买债权成功，刷新转让列表
 */
public class BusTransfer {
}
