/*
 * Renders audit-material rows in the shared item_record layout, writing only the name and the
 * status text; the time and amount views are never written, so they keep the layout's defaults.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BidItemSupervisorInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 标的审核资料：资料名称和审核状态
 */
public class bidItemSupervisorAdaper extends BaseP2pAdapter<BidItemSupervisorInfo> {

    public bidItemSupervisorAdaper(Context ct, List<BidItemSupervisorInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record, parent, false);
        }
        BidItemSupervisorInfo info = list.get(position);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.record_title);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.record_status);
        // Name into the title slot, status text into the status slot.
        titleTxt.setText(info.getName());
        statusTxt.setText(info.getStatusStr());
        return convertView;
    }
}
