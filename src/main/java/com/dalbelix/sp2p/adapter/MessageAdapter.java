/*
 * Renders each message row with its title, its time formatted by TimeUtils.getTimeForHours, and
 * its content. All three are rewritten on every call, so recycled rows show only the current
 * message.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MessageInfo;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 站内信列表
 */
public class MessageAdapter extends BaseP2pAdapter<MessageInfo> {

    public MessageAdapter(Context ct, List<MessageInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled row to hand back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
        }
        MessageInfo info = list.get(position);
        TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView contentTxt = ViewHolderUtil.get(convertView, R.id.content_txt);
        titleTxt.setText(info.getTitle());
        // The with-hours format is used here, where the bill and plan lists show the date only.
        timeTxt.setText(TimeUtils.getTimeForHours(info.getTime()));
        contentTxt.setText(info.getContent());
        return convertView;
    }
}
