/*
 * Routes the launch screen. When the stored "first_enter" flag is true, which is also its default
 * when unset, it opens GuideActivity at once. Otherwise it waits one second, then opens the
 * gesture-unlock screen if a pattern is saved, or else clears the user id, sets two more flags to
 * false and opens MainActivity.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.gesture.UnlockGesturePasswordActivity;
import com.dalbelix.sp2p.utils.SpUtils;

public class WelcomeActivity extends Activity {

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wecome);
        boolean firstFlag = (boolean) SpUtils.get(this, "first_enter", true);
        if (firstFlag) {
            UiManager.switcher(this, GuideActivity.class);
            finish();
        } else {
            final BaseApplication app = (BaseApplication) getApplication();
            // Posting on the decor view runs the routing on the main thread after 1000 ms, which
            // leaves the welcome layout on screen meanwhile.
            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (app.getLockPatternUtils().savedPatternExists()) {
                        UiManager.switcher(WelcomeActivity.this, UnlockGesturePasswordActivity.class);
                    } else {
                        app.setUserId("");//重置userId
                        SpUtils.put(context, "first_enter1", false);
                        SpUtils.put(context, "first_enter_2", false);
                        UiManager.switcher(WelcomeActivity.this, MainActivity.class);
                    }
                    // Finishing after either branch keeps Back from returning to this screen.
                    finish();
                }
            }, 1000);
        }


    }
}
