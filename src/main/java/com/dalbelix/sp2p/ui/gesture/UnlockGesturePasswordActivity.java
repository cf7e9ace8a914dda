/*
 * Guards entry to the app with the saved gesture pattern. LockPatternView reports each finished
 * pattern to mChooseNewLockPatternListener, which checks it through the application's
 * LockPatternUtils. A match calls login() with the account and password stored in SpUtils, and a
 * successful login plays the header animation, which opens MainActivity and finishes this screen.
 * Wrong patterns of four or more cells count toward a limit of five, after which attemptLockout
 * disables the view for a 30-second countdown. Pending pattern clears are posted on the view, the
 * lockout is posted on mHandler, and onDestroy cancels any running timer.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.manager.FileManager;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.LockPatternView;

import java.io.File;
import java.util.List;

/**
 * Explain 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHeaderImg; // 头像图片
    private TextView mHeadTextView; // 用于显示：绘制解锁图案、密码错误、请重新绘制...
    private LockPatternView mLockPatternView; // 手势解锁View
    private int mFailedPatternAttemptsSinceLastTimeout = 0; // 在上次超时之后存储尝试失败的次数
    private CountDownTimer mCountdownTimer = null; // 倒计时


    private Handler mHandler = new Handler();
    /**
     * Posted on mLockPatternView two seconds after a wrong pattern. onPatternStart and
     * onPatternCleared remove it, so a pending clear cannot wipe a pattern the user is still
     * drawing.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private TextView mResetPasswordTxt;
    private TextView mOtherAccountTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemStatusUtil.setTranslucentStatus(this, android.R.color.background_dark);
        setContentView(R.layout.activity_gesturepassword_unlock);

        setupView();

        mHeadTextView.setText(rs.getString(R.string.confim_saved_draw_gesture_pwd));
    }

    private void setupView() {
        // Stores false under the "first_enter1" and "first_enter_2" keys each time the view is set
        // up, before any view is looked up.
        SpUtils.put(context, "first_enter1", false);
        SpUtils.put(context, "first_enter_2", false);

        mLockPatternView = (LockPatternView) find(R.id.gesturepwd_unlock_lockview);
        // The listener is a field initialised with the instance, so it already exists when
        // onCreate calls setupView.
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mHeadTextView = (TextView) find(R.id.gesturepwd_unlock_text);
        mResetPasswordTxt = (TextView) find(R.id.reset_password);
        mOtherAccountTxt = (TextView) find(R.id.other_account_login);
        mResetPasswordTxt.setOnClickListener(this);
        mOtherAccountTxt.setOnClickListener(this);

        mHeaderImg = (ImageView) find(R.id.gesturepwd_unlock_face);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 读取头像文件
        File file = new File(Constant.HEAD_URL);
        // Only a non-null bitmap replaces the face image; when readerBitmap returns null the image
        // from the layout stays.
        if (FileManager.readerBitmap(file) != null) {
            mHeaderImg.setImageBitmap(FileManager.readerBitmap(file));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from rewriting mHeadTextView and re-enabling the pattern
        // view after the activity is gone.
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    /**
     * 头像上移动画
     */
    private void headImgAnimation() {
        AnimationSet as = new AnimationSet(true);

        AlphaAnimation aa = new AlphaAnimation(1f, 0.5f);
        as.addAnimation(aa);

        int screenHeight = ScreenUtil.getScreenHeight(context);
        // The arithmetic is done on ints, so it rounds down. For example, a 1920-pixel screen and
        // a 200-pixel header give (960 - 200) / 2 = 380, so the image slides 380 pixels down while
        // fading to half opacity.
        float toY = ((screenHeight / 2) - mHeaderImg.getHeight()) / 2;
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, toY);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        as.addAnimation(ta);

        as.setDuration(500);

        // Keeps the header moved and faded after the 500 ms run instead of snapping back before
        // the next screen appears.
        as.setFillAfter(true);

        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // 清除解锁手势密码图案
                mLockPatternView.clearPattern();
                // Hiding the grid and the prompt at the start leaves only the header visible
                // during the transition.
                mLockPatternView.setVisibility(View.INVISIBLE);
                mHeadTextView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // 动画结束，进入MainActivity
                MainActivity.startMainWithTab(context, MainActivity.TAB_INDEX);
                // Finishing after starting MainActivity takes the unlock screen off the back
                // stack.
                finish();
            }
        });

        mHeaderImg.startAnimation(as);
        as.start();
    }

    /**
     * 手势密码匹配回调
     */
    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // 移除之前的清除手势密码的任务
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        private void patternInProgress() {
        }

        @Override
        public void onPatternCleared() {
            // 移除之前的清除手势密码的任务
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // 开始对手势密码图案进行验证
            if (pattern != null) {
                Log.e("guesture", app.getLockPatternUtils().checkPattern(pattern) + "");
                if (app.getLockPatternUtils().checkPattern(pattern)) {// 匹配原手势密码成功
                    // 手势图案显示正确
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    login();
                } else {// 匹配原手势密码失败
                    // 至少4个点才计入尝试次数
                    if (pattern.size() >= 4) {
                        // 尝试累计五次，五次都匹配错误则锁定30秒
                        mFailedPatternAttemptsSinceLastTimeout++;
                        // Worked example: the first wrong pattern of four or more cells raises the
                        // counter to 1 and shows 4 remaining. The fifth raises it to 5, shows 0
                        // and adds the unlock_error toast. A shorter pattern only toasts and
                        // leaves the counter as it was.
                        int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                        if (retry >= 0) {
                            if (retry == 0) {
                                T.showToast(context, rs.getString(R.string.unlock_error));
                            }
                            mHeadTextView.setText(rs.getString(R.string.gesture_pwd_error) + retry + rs.getString(R.string.times));
                            mHeadTextView.setTextColor(Color.RED);
                        }
                    } else {
                        T.showToast(context, rs.getString(R.string.input_too_short));
                    }

                    // Short patterns also reach this check. Below five counted failures they are
                    // cleared two seconds later, just like counted ones.
                    if (mFailedPatternAttemptsSinceLastTimeout >= 5) { // 验证密码失败，2秒后开始锁定倒计时
                        // attemptLockout goes through mHandler rather than the view, so the
                        // removeCallbacks calls in the listener do not cancel it.
                        mHandler.postDelayed(attemptLockout, 2000);
                    } else {
                        // 2秒后清除手势图案
                        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                    }
                }
            }
        }
    };

    // 显示用户可以重新尝试之前的倒计时
    Runnable attemptLockout = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
            // Disabling the view blocks new input until onFinish enables it again.
            mLockPatternView.setEnabled(false);
            mCountdownTimer = new CountDownTimer(30001, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // With 30001 ms and 1000 ms ticks, the first tick sees about 30001 ms, so
                    // 30001 / 1000 - 1 shows 29. The count drops by one each second until the
                    // computed value reaches zero, and then the draw prompt returns.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    if (secondsRemaining > 0) {
                        mHeadTextView.setText(secondsRemaining + rs.getString(R.string.try_agin));
                    } else {
                        mHeadTextView.setText(rs.getString(R.string.draw_gesture_pwd));
                        // Opaque white replaces the red error colour.
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // The counter is reset only here, so the five-attempt budget starts again
                    // after each lockout.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                }
            }.start();
        }
    };

    private void login() {
        // Both values default to an empty string. If either is empty, no login request is made and
        // the pattern stays in Correct mode with nothing further happening.
        final String account = (String) SpUtils.get(this, "account", "");
        final String pwd = (String) SpUtils.get(this, "password", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            // On success the header animation runs, and its end starts MainActivity. On error the
            // pattern is cleared so the user can draw again, and no failed attempt is counted.
            LoginManager.login(UnlockGesturePasswordActivity.this, account, pwd, new LoginManager.LoginListener() {
                @Override
                public void callBack() {
                    headImgAnimation();
                }
            }, new LoginManager.ErrorListener() {
                @Override
                public void onErrorResponse() {
                    mLockPatternView.clearPattern();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_account_login:// 其他账号登录
                BaseApplication.getInstance().setUserId("");
                UiManager.switcher(this, LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means it cannot dismiss the unlock screen; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
