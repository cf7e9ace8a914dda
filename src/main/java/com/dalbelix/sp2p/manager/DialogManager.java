/*
 * Shows two alert dialogs. The update dialog hands the package address to the system with an
 * ACTION_VIEW intent; a forced update drops the cancel button and blocks Back. The logout dialog
 * clears the stored user id and posts a BusUser event so subscribers can react.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusUser;

import de.greenrobot.event.EventBus;

/**
 * 对话框：版本更新、退出登录
 */
public class DialogManager {

    /**
     * 新版本提示：确定后由系统下载安装包
     *
     * @param promotionType 为 true 时强制更新，不能取消
     */
    public static void updateDialog(final Activity context, boolean promotionType, final String apkPath) {
        // For a forced update setCancelable gets false, so Back and touches outside cannot close
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_msg)
                .setCancelable(!promotionType)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Which app handles the address depends on the URI; with no handler
                        // installed, startActivity throws.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
                    }
                });
        if (!promotionType) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    /** 确认后退出登录，并通知各页面刷新 */
    public static void logoutDialog(Activity context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.logout_msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty id is the logged-out value; it is cleared before the event is
                        // posted, so subscribers read the new state.
                        BaseApplication.getInstance().setUserId("");
                        EventBus.getDefault().post(new BusUser());
                    }
                }).show();
    }
}
