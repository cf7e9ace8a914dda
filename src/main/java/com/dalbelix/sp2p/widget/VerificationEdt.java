/*
 * Compound input row for a verification code: an EditText with an icon, a clear button shown only
 * while the field is focused and non-empty, and a get-code button. getVerification asks
 * LoginManager for a register code. Its callback disables the button and starts Countdown, which
 * ticks a Timer once a second and posts label updates to the UI thread. Only the attribute
 * constructor, used when inflating from XML, builds the child views; the plain constructor leaves
 * them null.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.LoginManager;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationEdt extends LinearLayout implements View.OnFocusChangeListener {
	public EditText inputEdt;
	private ImageView deleteBtn, mIcon ;
	public Button mGetVerificationBtn;
	private Resources rs;
	/**
	 * Seconds left before a new code can be requested. It is decremented on the timer thread and
	 * read on the UI thread.
	 */
	protected int time;
	protected Timer timer;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String s = inputEdt.getText().toString();
		deleteBtn.setVisibility(hasFocus && s.length() > 0 ? View.VISIBLE
				: View.INVISIBLE);
	}

	public VerificationEdt(Context context) {
		super(context);
	}

	public VerificationEdt(Context context, AttributeSet attrs) {
		super(context, attrs);
		rs = context.getResources();
		View view = LayoutInflater.from(context).inflate(
				R.layout.verification_code_edt, this, true);
		inputEdt = (EditText) view.findViewById(R.id.verification_code_edt);
		inputEdt.setOnFocusChangeListener(this);
		deleteBtn = (ImageView) view.findViewById(R.id.code_del_icon);
		mIcon = (ImageView) view.findViewById(R.id.code_icon);
		mGetVerificationBtn = (Button) view
				.findViewById(R.id.get_verification_btn);
		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the field fires afterTextChanged in any added watcher, which also hides
				// the clear button.
				inputEdt.setText("");
			}
		});
	}

	public interface EdtListener {
		public void onTxtChangeListener(String txt);
	}

	public interface BtnOnClickListener {
		public void OnClickListener();
	}

	/**
	 * Registers the caller's handler on the get-code button. The handler is invoked without a null
	 * check, so it must not be null.
	 */
	public void getCodeClickListener(
			final BtnOnClickListener btnOnClickListener) {
		mGetVerificationBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnOnClickListener.OnClickListener();
			}
		});
	}

	/**
	 * Each call adds another watcher rather than replacing one. Every watcher forwards the full
	 * text and updates the clear button.
	 */
	public void addEdtTextChangeListener(final EdtListener edtListener) {
		inputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edtListener != null) {
					edtListener.onTxtChangeListener(s.toString());
				}
				deleteBtn.setVisibility(inputEdt.isFocused() && s.length() > 0 ? View.VISIBLE : View.GONE);
				// Moves the cursor to the end after every change, including edits made in the
				// middle of the text.
				inputEdt.setSelection(s.length());
			}
		});
	}
	/**
	 * 获取验证码(组件内部获取验证码,可调用,也可以自行写逻辑)
	 * @param context
	 * @param phone
	 */
	public void getVerification(final Activity context, String phone) { 
		// The code type is fixed to "register". The button is disabled and the countdown started
		// only when the callback runs.
		LoginManager.getVerficationCode(context, phone, "register", new LoginManager.GetVerficationCodeListener() {
			@Override
			public void callBack() {
				if (mGetVerificationBtn != null) {
					mGetVerificationBtn.setEnabled(false);
					time = 120;
					Countdown(context);
				}
			}
		});
	}

	/** 重发验证码计时 */
	public void Countdown(final Activity context) {
		// The first tick runs after one second and then every second. Starting from 120, the label
		// reads 119 after one second and reaches 0 after 120 ticks.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				time--;
				// Views may only be changed on the UI thread, so each label update is posted
				// through runOnUiThread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mGetVerificationBtn.setEnabled(false);
						mGetVerificationBtn.setText(rs.getString(R.string.retry_get_verification) + "(" + time + rs.getString(R.string.s) + ")");
						mGetVerificationBtn.setTextSize(12);
						// At zero the button is re-enabled, its original text and size 15 are
						// restored, and time is reset to 120 for the next request.
						if (time == 0) {
							if (mGetVerificationBtn != null) {
								mGetVerificationBtn.setEnabled(true);
								mGetVerificationBtn.setText(rs.getString(R.string.get_verification_code_btn));
								mGetVerificationBtn.setTextSize(15);
								}
							timer.cancel();
							time = 120;
						}
					}
				});
				// The timer thread also cancels at zero so no further tick is scheduled.
				if (time == 0) {
					timer.cancel();
				}
			}
		}, 1000, 1000);
	}

	/**
	 * 设置输入框的hint
	 */
	public void setHintText(String s) {
		inputEdt.setHint(s);
	}
	/**
	 * 获得输入框的内容
	 * @return EditText cont
	 */
	public String getText() {
		// Returns the text with surrounding whitespace trimmed.
		return inputEdt.getText().toString().trim();
	}

	public void setText(String str) {
		inputEdt.setText(str);
	}
	/**
	 * 通过资源id设置输入框内容
	 */
	public void setText(int id) {
		inputEdt.setText(id);
	}
	/**
	 * 设置ICON图标
	 */
	public void setIcon(int id) {
		mIcon.setBackgroundResource(id);
	}
	/**
	 * 设置获取验证码按钮不可见
	 */
	public void setBtnVisibily(){
		mGetVerificationBtn.setVisibility(View.GONE);
	}
	/**
	 * 获取输入框
	 */
	public EditText getInputEdt() {
		return inputEdt;
	}
	/**
	 * 获取validbtn按钮
	 * @return Button
	 */
	public Button getButton(){
		return mGetVerificationBtn;
	}
	/**
	 * 设置输入框的最大长度
	 */
	public  void setMaxLength(int maxLength) {
		// Replaces any existing input filters with a single length limit.
		inputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

}
