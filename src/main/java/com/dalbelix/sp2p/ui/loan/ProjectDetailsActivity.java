/*
 * Collects a loan project's name and description. Tapping either row opens ProjectEditActivity,
 * passing 0 for the name row or 1 for the description row, and onActivityResult branches on those
 * same codes to fill the matching label. The title bar's submit action switches to
 * LoanResultDetailsActivity.
 */
package com.dalbelix.sp2p.ui.loan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.manager.UiManager;

/**
 * 项目详情界面
 */
public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout projectLayout,projectDescribeLayout;
	private TextView projectTxt,projectDescribeTxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project_details);
		
		setupView();
	}
	
	private void setupView(){
		titleManager2.setLeftLayout(R.string.back, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.project_details);
		titleManager2.setRightLayout(R.string.submit_applications, 0, new TitleManager2.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				UiManager.switcher(ProjectDetailsActivity.this, LoanResultDetailsActivity.class);
			}
		});
		projectLayout = (RelativeLayout) find(R.id.project_name_layout);
		projectDescribeLayout = (RelativeLayout) find(R.id.project_describe_layout);
		projectDescribeTxt = (TextView) find(R.id.project_describe_txt);
		projectTxt = (TextView) find(R.id.project_name_txt);
		projectLayout.setOnClickListener(this);
		projectDescribeLayout.setOnClickListener(this);
	}

	/**
	 * resultCode is never read, so a returned Intent is handled by requestCode alone. A missing or
	 * empty extra leaves the label and its colour unchanged, while a filled value is written in
	 * black.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data !=null){
			if(requestCode == 0){
				String name = data.getStringExtra("project_name");
				if(!TextUtils.isEmpty(name)){
					projectTxt.setText(name);
					projectTxt.setTextColor(Color.BLACK);
				}
			}else if(requestCode == 1){
				String describe = data.getStringExtra("project_describe");
				if(!TextUtils.isEmpty(describe)){
					projectDescribeTxt.setText(describe);
					projectDescribeTxt.setTextColor(Color.BLACK);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The int passed to switcher must stay in step with the branches in onActivityResult: 0
		// selects project_name and 1 selects project_describe.
		case R.id.project_name_layout:
			UiManager.switcher(this, ProjectEditActivity.class,0);
			break;
		case R.id.project_describe_layout:
			UiManager.switcher(this, ProjectEditActivity.class,1);
			break;
		}
	}
}
