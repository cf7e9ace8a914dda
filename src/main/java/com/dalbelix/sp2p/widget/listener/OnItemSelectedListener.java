package com.dalbelix.sp2p.widget.listener;

/**
 * Listener type held by EntityGoodsAdapter; nothing calls it.
 */
public interface OnItemSelectedListener {
}
