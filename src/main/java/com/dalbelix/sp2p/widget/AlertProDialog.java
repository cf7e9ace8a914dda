/*
 * Wraps a Dialog with a transparent style that shows a looping GIF progress indicator. The
 * constructor only caches the default display from the window service. builder() must run before
 * show() or dissmiss(), because both do nothing while the dialog is still null. Both also check
 * that the context's activity is not finishing and, on API 17 and later, not destroyed.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.dalbelix.sp2p.R;

public class AlertProDialog {

    private Dialog dialog;
    private Display display;

    private GifView gifView;
    private RelativeLayout rootLayout;
    
    private Context context;

    public AlertProDialog(Context context) {
    	this.context=context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the wait layout and loads the GIF at 100x100 with COVER scaling. It then sizes the
     * root to 85% of the display width and 300 px high, so a 1080-wide display gives 918. Returns
     * this so a caller can chain into show().
     */
    public AlertProDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wait_progressbar, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        gifView = (GifView) view.findViewById(R.id.gif);
        gifView.setGifImage(R.drawable.progressbar);
        gifView.setShowDimension(100, 100);
        gifView.setGifImageType(GifView.GifImageType.COVER);
        dialog = new Dialog(context, R.style.TransparentStyle);
        dialog.setContentView(view);

        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), 300));
        return this;
    }

    public void show() {
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone. The
        // context must be an Activity, or the cast throws.
        if(context!=null&&
		        (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1||!((Activity) context).isDestroyed())
				        &&!((Activity) context).isFinishing() &&dialog != null)
            dialog.show();
    }

    public void dissmiss() {
        // Also requires the dialog to be showing, so calling this before show() or calling it
        // twice does nothing.
        if(context!=null&&
		        (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1||!((Activity) context).isDestroyed())
				        &&!((Activity) context).isFinishing() &&dialog != null&&dialog.isShowing())
		        dialog.dismiss();
    }

}
