/*
 * Adapter over FinancialDetailsInfo rows that stores a new-bid flag and a content string from its
 * constructor. getView casts the row at the given position and returns convertView as it was
 * passed in.
 */
package com.dalbelix.sp2p.ui.financial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.FinancialDetailsInfo;

import java.util.List;

class ProjectDetailsAdapter extends BaseP2pAdapter {

    private boolean isNewbid;

    private String content;

    public ProjectDetailsAdapter(Context ct, List list, boolean isNewBid, String content) {
        super(ct, list);

        this.isNewbid = isNewBid;
        this.content = content;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list must hold FinancialDetailsInfo items, or this cast throws ClassCastException.
        FinancialDetailsInfo info = (FinancialDetailsInfo) list.get(position);
        return convertView;
    }
}
