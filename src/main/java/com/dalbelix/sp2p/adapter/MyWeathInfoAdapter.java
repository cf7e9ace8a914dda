/*
 * Renders a grid of shortcut cells whose layout root is itself a TextView; the label is its text
 * and the icon sits above the text as a compound drawable.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MyWeathInfo;

import java.util.List;

/**
 * 我的财富页的功能宫格：图标在上，名称在下
 */
public class MyWeathInfoAdapter extends BaseP2pAdapter<MyWeathInfo> {

    public MyWeathInfoAdapter(Context ct, List<MyWeathInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_weath_info, parent, false);
        }
        MyWeathInfo info = list.get(position);
        // The cast relies on item_my_weath_info having a TextView as its root view.
        TextView textView = (TextView) convertView;
        textView.setText(info.text);
        // The zeros leave the left, right and bottom positions without a drawable; info.icon is a
        // drawable resource id.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, info.icon, 0, 0);
        return convertView;
    }
}
