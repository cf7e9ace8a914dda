/*
 * Shows each press-release entry as a row with its title, a time built from the entry's show time,
 * and an image loaded from the server root URL plus the entry's image path; rows are recycled by
 * reusing convertView.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.BRressRelease;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

public class FinancialClassAdpater extends BaseP2pAdapter {
    public FinancialClassAdpater(Context ct) {
        super(ct);
    }

    public FinancialClassAdpater(Context ct, List list) {
        super(ct, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The list is raw, so every entry must be a BRressRelease or this cast throws.
        BRressRelease ressRelease = (BRressRelease) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_medium, null);
        }
        ImageView image_url = ViewHolderUtil.get(convertView, R.id.image_url);
        TextView title = ViewHolderUtil.get(convertView, R.id.title);
        TextView show_time = ViewHolderUtil.get(convertView, R.id.show_time);

        title.setText(ressRelease.getTitle());
        show_time.setText(TimeUtils.getTimeForHours(ressRelease.getShow_time().time));
        // The stored image path is appended to the configured root URL, and the result is loaded
        // into this row's ImageView.
        LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl() + ressRelease.getImage_url(), image_url);
        return convertView;
    }
}
