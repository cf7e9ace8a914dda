package com.dalbelix.sp2p.bus;

/**
 * EventBus 事件：发布债权转让成功，刷新投资列表
 */
public class BusPubTransfer {
}
