/*
 * Lets a fragment replace the user's head image. selectHeadImg shows a dialog that starts the
 * camera or the gallery, and onActivityResult turns the result into a bitmap and writes it as a
 * JPEG cache file. upload then posts that file, together with the signed user id, to the server as
 * a multipart request. A reply with code 1 passes its fileName to updateUI, which subclasses
 * override; any other reply shows the server message or a failure toast. A progress dialog is
 * shown before the request and dismissed in onFinished.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 可更换头像的 Fragment：selectHeadImg() 选择拍照或相册，取得的图片上传到服务器（/app/uploadHead），
 * 成功后以服务器上的相对文件名调用 updateUI
 */
public class BaseTakePhotoFragment extends BaseFragment {

    /**
     * The request codes tell onActivityResult whether the result holds a camera thumbnail or a
     * gallery address.
     */
    private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;

    public void selectHeadImg() {
        final SelectPhotoRealDialog dialog = new SelectPhotoRealDialog(ac);
        dialog.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Any button other than the camera button opens the gallery.
                if (v.getId() == R.id.camera_btn) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored, so nothing is uploaded.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The same cache file name is used each time, so each upload overwrites the previous file.
        File file = new File(ac.getCacheDir(), "head_upload.jpg");
        try {
            // 相机返回缩略图，相册返回图片地址
            Bitmap bitmap = requestCode == TAKE_PHOTO ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(ac.getContentResolver(), data.getData());
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            // Any failure while reading the image or writing the file ends here, and upload is not
            // attempted.
            T.showToast(ac, "无法读取图片");
            return;
        }
        upload(file);
    }

    private void upload(File file) {
        // xUtils must be initialised before x.http() is used; it is done here on every upload.
        x.Ext.init(ac.getApplication()); // 初始化xutils
        RequestParams params = new RequestParams(ServiceConfig.getRootUrl() + "/app/uploadHead");
        params.setMultipart(true);
        // The signed user id is empty when no user is logged in.
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("imgFile", file);
        NetWorkUtil.dialogShow(ac);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code 1 counts as success; any other code shows the server's msg text.
                    if (obj.optInt("code") == 1) {
                        updateUI(obj.optString("fileName"));
                    } else {
                        T.showToast(ac, obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    T.showToast(ac, "上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showToast(ac, "上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the progress dialog
                // is dismissed in every case.
                NetWorkUtil.dialogDissmiss();
            }
        });
    }

    /** 头像上传成功后调用，fileName 为服务器上的相对路径 */
    public void updateUI(String fileName) {
    }
}
