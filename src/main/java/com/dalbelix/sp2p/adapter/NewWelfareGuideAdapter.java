/*
 * Shows each new-user welfare entry as a row of title, description and image, taken straight from
 * the fields of NewWelfareInfo.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.NewWelfareInfo;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 新手福利引导界面
 */
public class NewWelfareGuideAdapter extends BaseP2pAdapter {
    public NewWelfareGuideAdapter(Context ct, List list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewWelfareInfo info = (NewWelfareInfo) list.get(position);
        if (convertView == null) {
            // Inflated through View.inflate with the adapter's context and no parent.
            convertView = View.inflate(ct, R.layout.item_new_welfare_guide, null);
        }
        TextView tv_title = ViewHolderUtil.get(convertView, R.id.tv_title);
        TextView tv_des = ViewHolderUtil.get(convertView, R.id.tv_des);
        ImageView iv_img = ViewHolderUtil.get(convertView, R.id.iv_img);
        tv_title.setText(info.title);
        tv_des.setText(info.des);
        // info.id is passed as the image's drawable resource id.
        iv_img.setImageResource(info.id);
        return convertView;
    }
}
