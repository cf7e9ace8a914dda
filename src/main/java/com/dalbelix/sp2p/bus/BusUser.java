package com.dalbelix.sp2p.bus;

/**
 * EventBus 事件：登录、账户或资金变化
 */
public class BusUser {
}
