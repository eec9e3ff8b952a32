/*
 * Locks a verification-code button for 60 seconds, updating its label once per second.
 */
package com.nornevel.lexiang.ui.login

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码按钮的倒计时: 60 秒内不能再次获取.
 */
internal class CodeCountDown(private val button: TextView) : CountDownTimer(60000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        button.isEnabled = false
        // Integer division rounds down, so 59999 ms shows as 59s.
        button.text = "${millisUntilFinished / 1000}s"
    }

    /**
     * Re-enables the button and restores its original label.
     */
    override fun onFinish() {
        button.isEnabled = true
        button.text = "获取验证码"
    }
}
