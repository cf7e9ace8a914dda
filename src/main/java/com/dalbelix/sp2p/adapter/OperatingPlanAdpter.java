/*
 * Shows each operating plan as a row with its name and a picture loaded from the server through
 * LogoManager.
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
import com.dalbelix.sp2p.entites.OperatingPlan;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.List;

/**运营方案*/
public class OperatingPlanAdpter extends BaseP2pAdapter {

	/**
	 * Built with the context only; getView still reads entries from the inherited list.
	 */
	public OperatingPlanAdpter(Context ct) {
		super(ct);
	}
	
	public OperatingPlanAdpter(Context ct,List list){
		super(ct,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		 OperatingPlan operatingPlan=(OperatingPlan) this.list.get(position);
		 if(convertView==null){
			 convertView=this.inflater.inflate(R.layout.item_operation, null);
		 }
		 ImageView imageView=ViewHolderUtil.get(convertView, R.id.image_url_1);
		 TextView name=ViewHolderUtil.get(convertView, R.id.name);
		 name.setText(operatingPlan.getName());
		 // The picture URL is the configured root URL with the plan's img_url appended directly,
		 // so img_url must be a path that fits after that root. LogoManager loads it into the
		 // row's ImageView.
		 LogoManager.setImageViewBitmap(ct,ServiceConfig.getRootUrl()+operatingPlan.getImg_url(), imageView);
		return convertView;
	}

}
