/*
 * Sign-up screen. It requests a code for the entered phone and registers once phone, code and
 * password are filled. RegisterPresenter calls codeSent when a code request succeeds, which starts
 * the 60-second lock on the code button. It calls activityFinish after a successful registration.
 * onDestroy cancels the timer and detaches the presenter so pending requests are disposed.
 */
package com.nornevel.lexiang.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.lexiang.R
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.utils.EncryptUtils

import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/app/RegisterActivity")
class RegisterActivity : BaseActivity(), RegisterView {

    private var presenter: RegisterPresenter? = null
    override fun initPresenter() {
        super.initPresenter()
        presenter = RegisterPresenter(context, this)
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_register
    }

    override fun getTitleText(): String? = "注册"

    private var countDown: CodeCountDown? = null

    override fun initListener() {
        bt_getcode.setOnClickListener {
            presenter?.getCode(et_phone.text.toString())
        }

        bt_register.setOnClickListener {
            val phone = et_phone.text.toString()
            val code = et_code.text.toString()
            val pass = et_pass.text.toString()
            // Only phone, code and password are checked; the et_parent_id text is sent as typed,
            // even when empty.
            if (presenter!!.validateInput(phone, code, pass)) {
                // 密码和登录时一样加密后发送
                presenter?.register(phone, et_parent_id.text.toString(), code, EncryptUtils.encrypt(pass))
            }
        }
    }

    override fun codeSent() {
        countDown = CodeCountDown(bt_getcode)
        countDown?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDown?.cancel()
        presenter?.detachView()
    }
}
