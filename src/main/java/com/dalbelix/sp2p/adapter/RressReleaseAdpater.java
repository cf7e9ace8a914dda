/*
 * Lists published media items, each row showing a title, a show time and an image loaded from the
 * server through LogoManager.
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

/** 影响力发布*/
public class RressReleaseAdpater extends BaseP2pAdapter {

	public RressReleaseAdpater(Context ct) {
		super(ct);
	}
	
	public RressReleaseAdpater(Context ct,List list){
		super(ct,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		BRressRelease ressRelease=(BRressRelease) this.list.get(position);
		 if(convertView==null){
			 convertView=this.inflater.inflate(R.layout.item_medium, null);
		 }
		 ImageView image_url=ViewHolderUtil.get(convertView, R.id.image_url);
		 TextView title=ViewHolderUtil.get(convertView, R.id.title);
		 TextView show_time=ViewHolderUtil.get(convertView, R.id.show_time);
		 
		 title.setText(ressRelease.getTitle());
		 // show_time is an object whose nested time field is formatted by
		 // TimeUtils.getTimeForHours.
		 show_time.setText(TimeUtils.getTimeForHours(ressRelease.getShow_time().time));
		 // The image URL is the configured root URL with image_url appended directly, and
		 // LogoManager loads it into the row's ImageView.
		 LogoManager.setImageViewBitmap(ct, ServiceConfig.getRootUrl()+ressRelease.getImage_url(), image_url);
		 
		return convertView;
	}

}
