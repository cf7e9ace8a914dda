/*
 * Shows announcements as rows of title and publish time. Each element of the untyped list is read
 * as a BRressRelease.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.BRressRelease;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**
 * 用途：公告列表adapter
 */
public class AnnouncementAdapter extends BaseP2pAdapter
{
	public AnnouncementAdapter(Context ct) {
		super(ct);
	}
	
	public AnnouncementAdapter(Context ct,List list){
		super(ct,list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		// Every list element must be a BRressRelease, or the cast throws ClassCastException.
		BRressRelease ressRelease= (BRressRelease) list.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_announcementlist, null);
		}
		 TextView title =	ViewHolderUtil.get(convertView, R.id.title);
		 TextView show_time=	ViewHolderUtil.get(convertView, R.id.tv_time);
		 title.setText(ressRelease.getTitle());
		 // show_time is an object whose time field is passed to TimeUtils.getTimeForHours for
		 // display.
		 show_time.setText(TimeUtils.getTimeForHours(ressRelease.getShow_time().time));
		return convertView;
	
}
	
}
