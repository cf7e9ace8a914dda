package com.dalbelix.sp2p.widget.listener;

import android.view.View;

/**
 * Called when an item of a RecyclerView list is long-pressed.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
