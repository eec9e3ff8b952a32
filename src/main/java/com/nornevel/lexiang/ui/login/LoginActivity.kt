/*
 * Drives the login screen: it builds a LoginPresenter, wires the password-visibility toggle, the
 * register and forgot-password links and the login button, and prefills the form from LoginStorage
 * when remember-password is on. A login press first validates the account and password through the
 * presenter, then sends the account with the encrypted password. When the presenter reports
 * success through returnLogin, the credentials are saved or blanked according to the remember flag
 * and MainActivity opens. It also subscribes to EventBus so a WXLoginEvent code can be forwarded
 * to the presenter's wxLogin.
 */
package com.nornevel.lexiang.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.lexiang.R
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.bean.WXLoginEvent
import com.prinelio.base_code.utils.EncryptUtils
import com.prinelio.base_code.utils.LoginStorage

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/LoginActivity")
class LoginActivity : BaseActivity(), View.OnClickListener, LoginView {

    override fun initBundle(bundle: Bundle?) {

    }

    /**
     * Created in initPresenter and detached in onDestroy; null until initPresenter runs.
     */
    private var presenter: LoginPresenter? = null
    override fun initPresenter() {
        super.initPresenter()
        presenter = LoginPresenter(context, this)
    }


    override fun getLayoutId(): Any {
        return R.layout.activity_login
    }

    override fun getTitleText(): String? = null

    override fun getMenuResId(): Int {
        return 0
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * Gate for onEventMain: a WXLoginEvent is passed to the presenter only while this is true.
     */
    private var wxLoginPending = false

    /**
     * Tracks whether the password field currently shows plain text; it starts hidden.
     */
    private var passwordVisible: Boolean = false
    override fun initListener() {
        img_lookpass.setOnClickListener {
            /**
             * 密码的可见.
             */
            passwordVisible = !passwordVisible
            img_lookpass.isSelected = passwordVisible
            if (passwordVisible) {
                // Swapping the transformation method moves the caret, so both branches call
                // setSelection to put it back after the last character.
                button3.transformationMethod = HideReturnsTransformationMethod.getInstance()
                button3.setSelection(button3.text.length)
            } else {
                button3.transformationMethod = PasswordTransformationMethod.getInstance()
                button3.setSelection(button3.text.length)
            }
        }
        tv_register.setOnClickListener(RegisterClickListener)


        bt_login.setOnClickListener {
            // button2 holds the account and button3 the password; both are validated before any
            // request is made.
            val isValid = presenter?.validateInput(button2.text.toString(), button3.text.toString())
            if (isValid!!) {
                // Only the encrypted password is sent; the plain text stays in the field for
                // returnLogin to store.
                presenter?.login(button2.text.toString(), EncryptUtils.encrypt(button3.text.toString()))
            }
        }

        tv_resetpass.setOnClickListener(ForgetPassClickListener)
    }



    @SuppressLint("WrongViewCast")
    override fun getBackView(): View? {
        return findViewById(R.id.img_back)
    }

    override fun initData() {
        root_ll.fitsSystemWindows = false
        // This registration is what lets onEventMain receive WXLoginEvent posts.
        EventBus.getDefault().register(this)
        // With remember set, the saved account and password are copied into the fields and the
        // checkbox is ticked to match.
        if (LoginStorage.isRemember(context)) {
            ck_repass.isChecked = true
            button2.setText(LoginStorage.getAccount(context))
            button3.setText(LoginStorage.getPassword(context))
        } else {
            ck_repass.isChecked = false
        }

        // Each toggle persists the new state immediately, so returnLogin always reads the latest
        // choice.
        ck_repass.setOnCheckedChangeListener { buttonView, isChecked ->
            when (isChecked) {
                true -> LoginStorage.setRemember(context, isChecked)
                false -> LoginStorage.setRemember(context, isChecked)
            }
        }
    }

    override fun afterInit() {

    }


    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter detach from this view once the activity is destroyed.
        presenter?.detachView()
    }


    /**
     * Callback from the presenter after login succeeds: with remember on, the current field text
     * is saved; otherwise the stored account and password are overwritten with empty text before
     * MainActivity opens.
     */
    override fun returnLogin() {
        if (LoginStorage.isRemember(context)) {
            LoginStorage.setAccount(context, button2.text.toString())
            LoginStorage.setPassword(context, button3.text.toString())
        } else {
            LoginStorage.setAccount(context, "")
            LoginStorage.setPassword(context, "")
        }
        ARouter.getInstance().build("/app/MainActivity").navigation()
    }


    // Called when a WXLoginEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: WXLoginEvent) {
        // Delivered on the main thread, so the loading view can be hidden here directly.
        hideLoading()
        // The flag is cleared after forwarding the code, so a repeated event does not start
        // another login.
        if (wxLoginPending == true) {
            presenter!!.wxLogin(event.code)
            wxLoginPending = false
        }
    }

}
