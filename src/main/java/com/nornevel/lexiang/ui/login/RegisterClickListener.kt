/*
 * Shared stateless click handler: a tap on any view it is set on navigates through ARouter to the
 * /app/RegisterActivity route.
 */
package com.nornevel.lexiang.ui.login

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object RegisterClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        //注册界面
        ARouter.getInstance().build("/app/RegisterActivity")
                .navigation()
    }
}
