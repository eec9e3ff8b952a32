/*
 * Drives a 60-second countdown on a button, disabling it and showing the seconds left until the
 * countdown finishes. endTime is static, so every instance shares it, and a new TimerUtil on a
 * reopened page can call resume to continue the remaining time. setButton must come before start
 * or resume, because both touch the button.
 */
package com.prinelio.base_code.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Button;

/**
 * Desc: 获取验证码按钮的 60 秒倒计时. 倒计时中关掉页面再打开, resume 接着倒数
 */
public class TimerUtil {
    /**
     * endTime uses elapsedRealtime, so changing the wall clock does not shorten or extend a
     * running countdown.
     */
    private static final long DURATION = 60 * 1000;
    /** 正在进行的倒计时的结束时刻 (SystemClock.elapsedRealtime) */
    private static long endTime;

    private final Activity activity;
    private Button button;
    private CharSequence buttonText;
    private CountDownTimer timer;
    /** 正在倒计时 */
    public boolean isRunning;

    public TimerUtil(Activity activity) {
        this.activity = activity;
    }

    public void setButton(Button button) {
        this.button = button;
        // Keeps the original label so onFinish can restore it.
        this.buttonText = button.getText();
    }

    /** 开始 60 秒倒计时 */
    public void start() {
        endTime = SystemClock.elapsedRealtime() + DURATION;
        resume();
    }

    /** 接着上一次还没结束的倒计时 */
    public void resume() {
        long left = endTime - SystemClock.elapsedRealtime();
        // If no countdown is running or it has expired, this returns without touching the button.
        if (left <= 0) {
            isRunning = false;
            return;
        }
        isRunning = true;
        button.setEnabled(false);
        if (timer != null) {
            // Cancels this instance's earlier timer, so two timers never update the same button.
            timer.cancel();
        }
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!activity.isFinishing()) {
                    // Rounds up: 59001 ms left gives (59001+999)/1000 = 60 seconds shown.
                    button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
                }
            }

            @Override
            public void onFinish() {
                isRunning = false;
                button.setText(buttonText);
                button.setEnabled(true);
                // The button is left in the selected state after the countdown ends.
                button.setSelected(true);
            }
        }.start();
    }
}
