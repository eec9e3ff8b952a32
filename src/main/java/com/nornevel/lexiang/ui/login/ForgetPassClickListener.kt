/*
 * Shared stateless click handler: a tap on any view it is set on navigates through ARouter to the
 * /app/ForgetPassActivity route.
 */
package com.nornevel.lexiang.ui.login

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object ForgetPassClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        //找回密码界面
        ARouter.getInstance().build("/app/ForgetPassActivity")
                .navigation()
    }
}
