package com.dalbelix.sp2p.widget.listener;

import android.view.View;

/**
 * Called when an item of a RecyclerView list is clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
