/*
 * Edits one piece of project text for ProjectDetailsActivity. The delete icon empties the field,
 * and the title bar's save action returns the text and closes the screen.
 */
package com.dalbelix.sp2p.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.TitleManager2;

/**
 * 编辑项目信息界面
 */
public class ProjectEditActivity extends BaseActivity implements View.OnClickListener{
	private EditText projectEdt;
	private ImageView deleteImg;
	private int requestCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project_edit);
		setupView();
	}
	
	private void setupView(){
		titleManager2.setLeftLayout(R.string.cancel, R.drawable.icon_black_bcak);
		titleManager2.setTitleTxt(R.string.bid_setting);
		titleManager2.setRightLayout(R.string.save, 0, new TitleManager2.RightLayoutListener() {
			@Override
			public void rightOnListener() {
				// The same text goes under both project_name and project_describe, so the caller
				// finds its value whichever row opened this screen. The result code set here is 0.
				Intent intent = new Intent();
				intent.putExtra("project_name", projectEdt.getText().toString());
				intent.putExtra("project_describe", projectEdt.getText().toString());
				setResult(0, intent);
				finish();
			}
		});
		
		projectEdt = (EditText) find(R.id.project_content_edt);
		deleteImg = (ImageView) find(R.id.delete);
		deleteImg.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			projectEdt.setText("");
			break;

		}
	}
}
