/*
 * Base for fragments. onAttach caches the host activity, the application object and the resources.
 * onCreate registers with EventBus and onDestroy unregisters, both only when enableEventBus
 * returns true. isUpdateData is left for subclasses to set when an event arrives and to check in
 * onResume.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected Activity ac;
    protected BaseApplication app;
    protected Resources rs;
    /** 事件到达时置 true，onResume 中据此重新加载 */
    protected boolean isUpdateData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach, so the host activity is already available.
        ac = getActivity();
        app = BaseApplication.getInstance();
        rs = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The same enableEventBus answer as in onCreate is needed here so unregister matches
        // register.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected boolean enableEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    public void setText(int id, String text, View parent) {
        ((TextView) parent.findViewById(id)).setText(text);
    }
}
