/*
 * Package-private image grid adapter. Each item is one LeaveWordImg, whose img_name is appended to
 * the service root URL and loaded into the photo view of a recycled or newly inflated photo_layout
 * row.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.LeaveWordImg;
import com.dalbelix.sp2p.manager.LogoManager;

import java.util.List;

/**
 * 留言板图片 adapter
 *
 */
class MyAdpaters extends BaseAdapter {

    private Context context;
    /**
     * This list must be non-null because getCount reads its size; an empty list gives an empty
     * grid.
     */
    private List<LeaveWordImg> leaveWordImgs;

    public MyAdpaters(Context context, List<LeaveWordImg> leaveWordImgs) {
        this.context = context;
        this.leaveWordImgs = leaveWordImgs;
    }

    @Override
    public int getCount() {
        return leaveWordImgs.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the image path, not the LeaveWordImg itself; getView builds the URL from it.
        return leaveWordImgs.get(position).getImg_name();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique only within one grid.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the context given at construction, which is also used to load the
            // image.
            convertView = View.inflate(context, R.layout.photo_layout, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo);
        LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + getItem(position), imageView);

        return convertView;
    }
}
