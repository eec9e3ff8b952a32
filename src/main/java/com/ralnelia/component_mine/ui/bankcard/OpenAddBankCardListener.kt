/*
 * Click listener that opens the add-bank-card screen through ARouter, using that activity's route
 * path.
 */
package com.ralnelia.component_mine.ui.bankcard

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object OpenAddBankCardListener : View.OnClickListener {

    /**
     * 打开添加银行卡页面
     */
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/mine/AddbankCardActivity").navigation()
    }
}
