/*
 * Base for screens. onCreate fills shared fields and tints the status bar unless isSetStatusBar
 * was cleared. It registers with EventBus when enableEventBus returns true, and when getLayoutRes
 * returns a non-zero layout it sets that layout, binds ButterKnife views and calls initView.
 * setContentView is overridden so the two title managers are rebuilt around the content root
 * whichever path sets the layout. onDestroy undoes the EventBus registration and cancels timer if
 * a subclass started one.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.TitleManager2;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import java.util.Timer;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * 页面基类：子类或者重写 getLayoutRes()/initView()，或者自己在 onCreate 中 setContentView；
 * 两种方式之后标题栏 titleManager/titleManager2 都可用。
 */
public class BaseActivity extends FragmentActivity {

    protected Activity context;
    protected BaseApplication app;
    protected Resources rs;
    protected LayoutInflater inflater;
    protected TitleManager titleManager;
    protected TitleManager2 titleManager2;
    /**
     * Never created here; a subclass that starts one gets it cancelled in onDestroy.
     */
    protected Timer timer;
    protected int time;
    /** 子类在 super.onCreate 之前设为 false 时，不使用默认的状态栏颜色 */
    protected boolean isSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = BaseApplication.getInstance();
        rs = getResources();
        inflater = LayoutInflater.from(this);
        // The flag is read here, so a subclass must clear it before calling super.onCreate for the
        // change to count.
        if (isSetStatusBar) {
            SystemStatusUtil.setTranslucentStatus(this, R.color.title_bg);
        }
        // enableEventBus must return the same value here and in onDestroy, or unregister will not
        // match register.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Zero means the subclass sets its own layout; ButterKnife binding and initView are then
        // left to the subclass.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
            // Binding must follow setContentView, because the views it looks up exist only once
            // the layout is set.
            ButterKnife.bind(this);
            initView();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The managers wrap android.R.id.content, so they see whichever layout was just set,
        // including one a subclass sets itself.
        View root = findViewById(android.R.id.content);
        titleManager = new TitleManager(root);
        titleManager2 = new TitleManager2(root);
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    protected boolean enableEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller, and a missing id returns null.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    protected void onDestroy() {
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling stops any pending tasks of a timer the subclass scheduled.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
