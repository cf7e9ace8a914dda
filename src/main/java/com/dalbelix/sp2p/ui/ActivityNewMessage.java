/*
 * Screen for writing a new message-board post or a reply, with up to three attached images. The
 * intent's "type" extra picks the mode, and the button text ("发布" or "回复") is later read back to
 * choose which request to send. Picked images go into selImageList through the ImagePicker
 * activities and onActivityResult. When a picker result exists, submission first uploads the
 * images with xUtils in image(), then forwards the joined file names to userPublish or replyUser.
 * Otherwise a single request carrying OPT 1302 (publish) or 1303 (reply) is sent directly, and a
 * response code of 1 switches to ActivityMessageBoard.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.ImagePickerAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.Obj;
import com.dalbelix.sp2p.imageloader.GlideImageLoader;
import com.dalbelix.sp2p.imageloader.SelectDialog;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.BitmapUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新建留言,留言回复
 */
public class ActivityNewMessage extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

	private EditText mEt_context;
	private TextView register_txt;
	private EditText mQq_ed;
	private EditText mIv_weixin;

	/**
	 * Holds the button text captured at submit time; comparing it with "发布" is what separates
	 * publishing from replying.
	 */
	private String mPublishOrReply;// 发布留言或回复留言
	private String cont;
	private String parentId;
	private String replyId;
	private String mQ_ed;
	private String v_weixin;

	public static final int REQUEST_CODE_SELECT = 100;
	public static final int REQUEST_CODE_PREVIEW = 101;
	public static final int IMAGE_ITEM_ADD = -1;// 上传图片

	private ImagePickerAdapter adapter;
	private ArrayList<ImageItem> selImageList = null; // 当前选择的所有图片
	private int maxImgCount = 3; // 允许选择图片最大数
	/**
	 * Set by onActivityResult whenever a picker returns items; while it is null, onClick skips the
	 * upload step entirely.
	 */
	ArrayList<ImageItem> images = null; // 返回的图片数据
	private List<Obj> listUpoad = null;
	/**
	 * Comma-joined server file names from the last upload, sent as img_url; a reply without images
	 * sends it as "".
	 */
	private String upPath = ""; // 上传图片后,返回的路径
	private ImageView mImageView;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message);
		type = getIntent().getStringExtra("type");
		// xUtils must be initialised before image() calls x.http().
		x.Ext.init(getApplication()); // 初始化xutils
		initImagePicker();
		initWidget();
		// parentId and replyId identify the message being answered and are only sent by the reply
		// request (OPT 1303).
		if (type != null) {
			// 回复留言
			parentId = getIntent().getStringExtra("parentId");
			replyId = getIntent().getStringExtra("replyId");
			// Only a "reply" type binds the views and relabels the button to "回复", which later
			// steers submission to the reply branch.
			if (type.equals("reply")) {
				setupView();
				register_txt.setText("回复");
			}
		} else {
			// 发布留言
			setupView();
		}
	}

	/**
	 * Binds the text fields and the submit and close buttons that onClick and the request builders
	 * read.
	 */
	private void setupView() {

		// 设置状态栏的颜色
		SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);

		register_txt = (TextView) find(R.id.register_txt);
		register_txt.setOnClickListener(this);
		mEt_context = (EditText) find(R.id.et_context);
		find(R.id.close).setOnClickListener(this);
		mImageView = (ImageView) find(R.id.iv_img);
		mQq_ed = (EditText) find(R.id.qq_ed);
		mIv_weixin = (EditText) find(R.id.iv_weixin);
	}

	/**
	 * Configures the shared ImagePicker singleton, so these settings also apply to the
	 * ImageGridActivity started later; the select limit here is overwritten before each pick.
	 */
	private void initImagePicker() {

		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setShowCamera(true); // 显示拍照按钮
		imagePicker.setCrop(true); // 允许裁剪
		imagePicker.setSaveRectangle(true); // 是否按矩形区域保存
		imagePicker.setSelectLimit(maxImgCount); // 选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE); // 裁剪框的形状
		// 800x800 is the crop frame on screen, and the cropped image is saved at 1000x1000.
		imagePicker.setFocusWidth(800);
		imagePicker.setFocusHeight(800);
		imagePicker.setOutPutX(1000);
		imagePicker.setOutPutY(1000);
	}

	private void initWidget() {

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		selImageList = new ArrayList<>();
		// The adapter shares selImageList and is limited to maxImgCount, so it can show an add
		// tile while fewer than three images are selected.
		adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
		adapter.setOnItemClickListener(this);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The dialog is created in every case but only shown if the activity is not finishing, so it
	 * is never shown on a window that is going away.
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {

		SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
		if (!isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	@Override
	public void onItemClick(View view, int position) {

		// Position IMAGE_ITEM_ADD (-1) means the add tile was tapped; any other position is an
		// existing image and opens the preview at that index.
		switch (position) {
		case IMAGE_ITEM_ADD:

			List<String> names = new ArrayList<>();
			names.add("拍照");
			names.add("相册");
			showDialog(new SelectDialog.SelectDialogListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					switch (position) {
					case 0: // 直接调起相机
						// 打开选择,本次允许选择的数量
						ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
						Intent intent = new Intent(ActivityNewMessage.this, ImageGridActivity.class);
						// The "TAKE" extra makes the grid activity open the camera directly
						// instead of showing the album.
						intent.putExtra("TAKE", true); // 是否是直接打开相机
						startActivityForResult(intent, REQUEST_CODE_SELECT);
						break;
					case 1:
						// 打开选择,本次允许选择的数量
						ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
						Intent intents = new Intent(ActivityNewMessage.this, ImageGridActivity.class);
						startActivityForResult(intents, REQUEST_CODE_SELECT);
						break;
					}
				}
			}, names);

			break;
		default:
			// 打开预览
			Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
			// The preview gets the adapter's current images and may delete some; the survivors
			// come back under RESULT_CODE_BACK.
			intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
			intentPreview.putExtra("selected_image_position", position);
			intentPreview.putExtra("extra_from_items", true);
			startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// The submit button gathers the content, WeChat and QQ fields into members, because the
		// upload callback reuses them later.
		switch (v.getId()) {
		case R.id.register_txt:// 点击发布或回复留言
			cont = mEt_context.getText().toString();
			if (mEt_context != null) {
				mPublishOrReply = register_txt.getText().toString();
				v_weixin = mIv_weixin.getText().toString();
				mQ_ed = mQq_ed.getText().toString();
				// A picker result routes through image(), which posts the message itself after the
				// upload, so nothing else is sent here in that case.
				if (images != null) {
					if (cont.equals("")) {
						T.show(context, "请输入内容", 3);
					} else {
						image(selImageList);
					}

				} else {

					// 做网络请求
					if (mPublishOrReply.equals("发布")) {

						// Empty content is rejected with a toast and no request is sent; the reply
						// branch below has no such check.
						if (cont.equals("")) {
							T.show(context, "请输入内容", 3);
						} else {
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", app.getUserId_2());
							map.put("content", cont);
							map.put("OPT", "1302");
							// Without images the publish request carries an empty img_url.
							map.put("img_url", "");
							map.put("wechat_number", v_weixin);
							map.put("qq_number", mQ_ed);
							NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

								@Override
								public void response(JSONObject obj) {
									if (obj.optInt("code") == 1) {
										UiManager.switcher(context, ActivityMessageBoard.class);
									}
								}

							}, null);
						}
					} else {// 回复
						Map<String, String> map = new HashMap<String, String>();
						map.put("OPT", "1303");
						map.put("userId", app.getUserId_2());
						map.put("content", cont);
						map.put("qq_number", mQ_ed);
						map.put("wechat_number", v_weixin);
						// upPath still holds the value from any earlier upload, or "" if none
						// happened.
						map.put("img_url", upPath);
						map.put("parentId", parentId);
						map.put("replyId", replyId);
						NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

							@Override
							public void response(JSONObject obj) {
								if (obj.optInt("code") == 1) {
									UiManager.switcher(context, ActivityMessageBoard.class);
								}
							}
						}, null);
					}
				}
			} else {
				T.show(context, "请输入内容", 3);
			}
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	// 选择上传图片
	public void image(List<ImageItem> paths) {

		// Builds a multipart POST to the upload endpoint, with the user id and one "imgFile[]"
		// part for each selected image.
		RequestParams requestParams = new RequestParams(ServiceConfig.getRootUrl() + "/leaveword/appLeaveWordImagesUpload");
		// Reset so that file names from an earlier upload are not sent again.
		upPath = ""; // 只发送本次上传的图片

		requestParams.setMultipart(true);
		requestParams.addBodyParameter("userId", app.getUserId_2());

		for (ImageItem p : paths) {

			String path = p.getPath();
			// Each image is passed through BitmapUtil.compressImage before its file is attached by
			// the same path.
			BitmapUtil.compressImage(path);
			requestParams.addBodyParameter("imgFile[]", new File(path));
		}
		NetWorkUtil.dialogShow(this);
		// The progress dialog shown before the request is dismissed in onSuccess and onError; a
		// cancelled request leaves it open.
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						if (result != null) {
							try {
								JSONObject obj = new JSONObject(result);
								if (obj != null) {
									int code = obj.optInt("code");
									JSONArray uploadImgInfo = obj.optJSONArray("uploadImgInfo");
									if (code == 1) {
										if (uploadImgInfo != null) {
											listUpoad = new ArrayList<>();
											for (int i = 0; i < uploadImgInfo.length(); i++) {
												// Each array element wraps the uploaded file's data
												// in an "obj" field, which is mapped onto Obj.
												listUpoad.add(FastJsonUtils.getBean(new JSONObject(uploadImgInfo.get(i).toString()).get("obj").toString(), Obj.class));
											}
											for (int i = 0; i < listUpoad.size(); i++) {
												// Names are joined with a trailing comma, e.g.
												// "a.jpg" and "b.jpg" give "a.jpg,b.jpg,", and the
												// trailing comma is stripped before sending.
												upPath = upPath + listUpoad.get(i).getStaticFileName() + ",";
											}

										}
									} else {
										T.showToast(context, obj.optString("msg"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						NetWorkUtil.dialogDissmiss();
						mPublishOrReply = register_txt.getText().toString();
						// The message is posted after any successful HTTP response, even when the
						// server code was not 1; in that case upPath stays "".
						if (mPublishOrReply.equals("发布")) {

							userPublish(upPath);
						} else {

							replyUser(upPath);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// On a transport failure only a toast is shown and no message is posted.
						NetWorkUtil.dialogDissmiss();
						T.showToast(context, "图片上传失败");
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
	}

	// 用户发布留言
	private void userPublish(String upPath) {
		Map<String, String> map = new HashMap<String, String>();
		// Drops the trailing comma left by image(), so "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
		if (upPath != null) {
			// 去掉末尾的逗号
			if (upPath.endsWith(",")) {
				upPath = upPath.substring(0, upPath.length() - 1);
			}
		} else {
			T.show(context, "null", 3);
		}
		map.put("userId", app.getUserId_2());
		map.put("content", mEt_context.getText().toString());
		map.put("OPT", "1302");
		map.put("img_url", upPath);
		// The contact values come from the fields captured in onClick, not from re-reading the
		// inputs.
		map.put("wechat_number", v_weixin);
		map.put("qq_number", mQ_ed);
		NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					UiManager.switcher(context, ActivityMessageBoard.class);
				}
			}

		}, null);
	}

	// 用户回复留言
	private void replyUser(String upPath) {
		Map<String, String> map = new HashMap<String, String>();

		if (upPath != null) {
			// 去掉末尾的逗号
			if (upPath.endsWith(",")) {
				upPath = upPath.substring(0, upPath.length() - 1);
			}
		} else {
			T.show(context, "null", 3);
		}
		map.put("OPT", "1303");
		map.put("userId", app.getUserId_2());
		map.put("content", mEt_context.getText().toString());
		// Unlike userPublish, the reply re-reads the QQ and WeChat inputs at send time.
		map.put("qq_number", mQq_ed.getText().toString());
		map.put("wechat_number", mIv_weixin.getText().toString());
		map.put("img_url", upPath);
		map.put("parentId", parentId);
		map.put("replyId", replyId);
		NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {

			@Override
			public void response(JSONObject obj) {
				if (obj.optInt("code") == 1) {
					UiManager.switcher(context, ActivityMessageBoard.class);
				}
			}
		}, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker grid returns RESULT_CODE_ITEMS. New items are appended to the selection.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			// 添加图片返回
			if (data != null && requestCode == REQUEST_CODE_SELECT) {
				// New picks are appended to the existing selection, which the select limit keeps
				// at three or fewer.
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (images != null) {
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
			// 预览图片返回
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
				if (images != null) {
					// The preview returns the full remaining list, so the selection is replaced
					// rather than appended.
					selImageList.clear();
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		}
	}

}
