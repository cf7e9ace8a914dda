/*
 * Drives the title bar found under a page's root view. The constructor looks up title_bar once,
 * keeps the root's context and routes taps on the left area to onLeftClick, which finishes the
 * hosting Activity unless a subclass overrides it. Every public setter checks bar first, so on a
 * root with no title bar each call does nothing. setLeftLayout and setRightLayout share show() to
 * reveal an area and its text or icon.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * 标题栏（layout/title_bar）：root 中没有标题栏时各方法不做任何事
 */
public class TitleManager {

    public interface RightLayoutListener {
        void rightOnListener();
    }

    protected final View bar;
    protected final Context context;

    /**
     * The left area gets its click listener here, so a tap works even if setLeftLayout is never
     * called, as long as the layout shows that area.
     */
    public TitleManager(View root) {
        this.bar = root.findViewById(R.id.title_bar);
        this.context = root.getContext();
        if (bar != null) {
            bar.findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
        }
    }

    /**
     * With a context that is not an Activity, the tap does nothing.
     */
    protected void onLeftClick() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The string is resolved here, before the String overload makes its bar check.
     */
    public void setTitleTxt(int resId) {
        setTitleTxt(context.getString(resId));
    }

    public void setTitleTxt(String title) {
        if (bar != null) {
            ((TextView) bar.findViewById(R.id.title_txt)).setText(title);
        }
    }

    public void setLeftLayout(int textRes, int iconRes) {
        if (bar != null) {
            show(R.id.title_left_layout, R.id.title_left_txt, R.id.title_left_img, textRes, iconRes);
        }
    }

    public void setRightLayout(int textRes, int iconRes, final RightLayoutListener listener) {
        if (bar != null) {
            show(R.id.title_right_layout, R.id.title_right_txt, R.id.title_right_img, textRes, iconRes)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.rightOnListener();
                        }
                    });
        }
    }

    /**
     * Each child is shown only for a positive resource id; for example, textRes 0 with an icon id
     * hides the text and shows the icon. Callers must check bar first, and the area is returned so
     * setRightLayout can attach its listener.
     */
    private View show(int layoutId, int txtId, int imgId, int textRes, int iconRes) {
        View layout = bar.findViewById(layoutId);
        layout.setVisibility(View.VISIBLE);
        TextView txt = (TextView) bar.findViewById(txtId);
        txt.setVisibility(textRes > 0 ? View.VISIBLE : View.GONE);
        if (textRes > 0) {
            txt.setText(textRes);
        }
        ImageView img = (ImageView) bar.findViewById(imgId);
        img.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        if (iconRes > 0) {
            img.setImageResource(iconRes);
        }
        return layout;
    }

    public void setBackground(int colorRes) {
        if (bar != null) {
            bar.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }
    }

    public void setFontBackground(int colorRes) {
        if (bar != null) {
            int color = ContextCompat.getColor(context, colorRes);
            for (int id : new int[]{R.id.title_txt, R.id.title_left_txt, R.id.title_right_txt}) {
                ((TextView) bar.findViewById(id)).setTextColor(color);
            }
        }
    }
}
