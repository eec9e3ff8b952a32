/*
 * A routed activity that only creates a ModePresenter with itself as the view and destroys it in
 * onDestroy, while every loading and view hook is empty.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage

@Route(path = "/shop/ModeActivity")
class ModeActivity : BaseActivity(), ModeView {



    private var userStorage: UserStorage? = null

    private var presenter: ModePresenter? = null

    override fun getLayoutId(): Any {
        // Inflates activity_good_deatil, though no view from it is bound here.
        return R.layout.activity_good_deatil
    }

    override fun initData() {
        super.initData()
        // The presenter gets this activity as its ModeView.
        presenter = ModePresenter(mContext, this)
        userStorage = BaseApplication.getApplication().userStorage

    }

    override fun getTitleText(): String {
        return ""
    }

    override fun getTitleType(): Int {
        return 0
    }

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViews() {
    }

    override fun loadData(bundle: Bundle?) {
    }

    override fun reLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips destroy when initData did not create the presenter.
        presenter ?.destroy()
    }


}
