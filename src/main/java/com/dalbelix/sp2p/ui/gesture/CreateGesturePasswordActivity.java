/*
 * Sets a lock pattern by asking for it twice. Only onPatternDetected reacts, and mFirstPattern
 * holds the state between drawings. A matching second drawing is saved through the app's lock
 * pattern utils, then the main page opens on TAB_INDEX and this screen finishes.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.util.List;

/**
 * Explain 设置手势密码：同一图案绘制两次后保存，然后进入首页
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /** 第一次绘制的图案，第二次须与之相同 */
    private List<LockPatternView.Cell> mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_create);
        mHeadTextView = find(R.id.gesturepwd_create_text);
        mHeadTextView.setText(R.string.draw_gesture_pwd);
        mLockPatternView = find(R.id.gesturepwd_create_lockview);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // The length check comes first, so a short second drawing only shows a toast and
                // keeps the first pattern. For example, 3 cells are rejected and 4 are accepted.
                if (pattern.size() < 4) {
                    T.showToast(context, rs.getString(R.string.input_too_short));
                } else if (mFirstPattern == null) {
                    mFirstPattern = pattern;
                    mHeadTextView.setText("请再次绘制手势密码");
                } else if (mFirstPattern.equals(pattern)) {
                    app.getLockPatternUtils().saveLockPattern(pattern);
                    T.showToast(context, "手势密码设置成功");
                    MainActivity.startMainWithTab(context, MainActivity.TAB_INDEX);
                    finish();
                } else {
                    // 两次不一致：从第一次重新开始
                    mFirstPattern = null;
                    mHeadTextView.setText("两次绘制的图案不一致，请重新绘制");
                }
                // This is reached after every branch, so the view is reset for the next drawing,
                // including just before finish on success.
                mLockPatternView.clearPattern();
            }
        });
    }
}
