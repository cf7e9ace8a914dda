/*
 * Bottom action sheet with take-photo, pick-from-gallery and cancel buttons. The constructor
 * inflates the layout, wires cancel to dismiss, and lets back press or an outside touch cancel the
 * sheet. It also pins the window to the bottom at full screen width with its own animation style.
 * Callers handle both photo buttons through setBtnOnClickListener.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.ScreenUtil;

public class SelectPhotoRealDialog extends Dialog {

	/** 去拍照按钮 **/
	private Button btn_take_photo;
	/** 去张库选择按钮 **/
	private Button btn_pick_photo;
	/** 取消按钮 **/
	private Button btn_cancel;

	private Activity act;

	private LayoutInflater mInflater;

	public SelectPhotoRealDialog(Context context) {
		// Uses the action_sheet theme by default.
		this(context, R.style.action_sheet);
	}

	public SelectPhotoRealDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity, or this cast throws.
		this.act = (Activity) context;
		mInflater = LayoutInflater.from(context);

		View view = View.inflate(context, R.layout.select_photo_dialog, null);

		btn_take_photo = (Button) view.findViewById(R.id.camera_btn);
		btn_pick_photo = (Button) view.findViewById(R.id.photo_btn);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置布局
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		/** 以下设置宽高等必须在setContentView执行之后 **/
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenW = ScreenUtil.getScreenWidth(context);
		// Full screen width, so the sheet spans edge to edge.
		lp.width = screenW;
		// 设置显示位置
		window.setGravity(Gravity.BOTTOM);
		// 设置动画
		window.setWindowAnimations(R.style.action_sheet_animation);
	}

	/**
	 * One listener serves both photo buttons, so it must tell them apart by v.getId() (camera_btn
	 * or photo_btn). These buttons do not dismiss the sheet themselves, and cancel keeps its own
	 * dismiss handler.
	 */
	public void setBtnOnClickListener(View.OnClickListener itemsOnClick) {
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);

	}}
