/*
 * Renders security-assurance rows in the item_new_welfare_guide layout with a title, a description
 * and an icon. All three are rewritten on each bind, so recycled rows always show the current
 * item.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.MySecurityInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 安全保障列表：图标、名称和描述
 */
public class SecurityAssuranceAdapter extends BaseP2pAdapter<MySecurityInfo> {

    public SecurityAssuranceAdapter(Context ct, List<MySecurityInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_welfare_guide, parent, false);
        }
        MySecurityInfo info = list.get(position);
        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_des = ViewHolderUtil.get(convertView, R.id.tv_des);
        ImageView iv_img = ViewHolderUtil.get(convertView, R.id.iv_img);
        tv_title.setText(info.title);
        tv_des.setText(info.des);
        // info.icon is a drawable resource id and is loaded straight from the app's resources.
        iv_img.setImageResource(info.icon);
        return convertView;
    }
}
