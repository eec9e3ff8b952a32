/*
 * Collects a withdrawal amount and a payout account for the one method chosen by mType, then posts
 * the withdrawal. loadData fires two requests: one fetches the available amount and tip lines, the
 * other fetches the user's account state, and each result refreshes the screen. The flag bound is
 * the shared gate. updateBindInfo sets it from the account state for methods 0 and 1, or from a
 * card returned to onActivityResult for method 2. updateBindButton renders it, and the submit
 * click refuses to send until it is true, so the two update methods are always called in that
 * order. On success the screen posts MoneyPutEvent and closes once the dialog is confirmed.
 */
package com.ralnelia.component_mine.ui.moneyput

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.MoneyPutBean
import com.nornevel.component_mine.bean.MyBankBean
import com.nornevel.component_mine.bean.RelnameBean
import com.nornevel.component_mine.bean.event.MoneyPutEvent
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.BaseBean
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.http.HttpClient
import com.prinelio.base_code.utils.DialogUtils
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/MoneyputTwoActivity")
class MoneyputTwoActivity : BaseActivity() {

    /**
     * Starts from the launching bundle; initViews writes it into the label, and setAmount later
     * stores the server figure in this field.
     */
    private var amount = "0"
    /**
     * Starts as an empty bean, so updateBindInfo has an object before the account-state response
     * arrives; response.data replaces it wholesale.
     */
    private var realNameBean: RelnameBean? = RelnameBean()

    // 0 = Alipay, 1 = WeChat, 2 = bank card
    private var payType = 0
    /**
     * This class only ever sets it to true, so once a method counts as bound it stays bound for
     * the life of the screen.
     */
    private var bound = false
    private var userStorage: UserStorage? = null
    /**
     * Holds the card returned by the card list; it stays null until the user picks one.
     */
    private var bankBean: MyBankBean? = null

    override fun initView() {
    }

    override fun getIntentData() {
        amount = rootBundle.getString("amount", "0")
        // A missing mType means method 0.
        payType = rootBundle.getInt("mType", 0)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Cached here and dereferenced with !! in submitWithdraw, so this must run before any
        // submit.
        userStorage = BaseApplication.getApplication().userStorage
    }

    override fun getTitleType(): Int {
        return 0
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_putmoney
    }

    override fun initListener() {
        findViewById<QMUIRoundButton>(R.id.qmui_submit).setOnClickListener {
            val moneyView = findViewById<EditText>(R.id.ed_number)
            val moneyValue = moneyView.text.toString()
            // Binding is checked before the amount, so an unbound user gets the bind toast even
            // when the field is empty.
            if (!bound) {
                ToastUtils.showToast("请绑定提现账户")
                return@setOnClickListener
            }
            if (ToastUtils.isEmpty(moneyValue) || moneyValue.toDouble() < 1) {
                ToastUtils.showToast("限制输入最低提现金额")
                return@setOnClickListener
            }
            submitWithdraw()
        }
        findViewById<LinearLayout>(R.id.ll_bind).setOnClickListener {
            // Methods 0 and 1 open the same bind screen with isBind false; request code 200 routes
            // the answer back to onActivityResult.
            if (payType == 0) {
                ARouter.getInstance()
                    .build("/mine/BindWxorAliActivity")
                    .withInt("mType", payType)
                    .withBoolean("isBind", false)
                    .navigation(activity, 200)
            } else if (payType == 1) {
                ARouter.getInstance()
                    .build("/mine/BindWxorAliActivity")
                    .withInt("mType", payType)
                    .withBoolean("isBind", false)
                    .navigation(activity, 200)
            } else if (payType == 2) {
                // Bank cards are picked from a list; the "from" value tells that screen which
                // caller is asking.
                ARouter.getInstance()
                    .build("/mine/BankCardListActivity")
                    .withString("from", "MoneyputTwoActivity")
                    .navigation(activity, 200)
            }
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? {
        // Loading and error states are drawn into fra_net.
        return findViewById(R.id.fra_net)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_allmonet).text = "可提现金额${amount}元"
        // Runs before any response arrives, so it sees the empty initial bean and leaves bound
        // false for methods 0 and 1.
        updateBindInfo()
        updateBindButton()
    }

    override fun loadData(bundle: Bundle?) {
        val params = HashMap<String, String>()
        // Both requests below share this same params map.
        params["userid"] = "" + BaseApplication.getApplication().userStorage.uid
        HttpClient.request("http://www.app-server.example/Api//User/getCashtxt", params, context, object :
            HttpClient.HttpCallback<HttpResult<MoneyPutBean>>() {
            override fun onStart() {
                showLoading("")
            }

            override fun onFinish() {
                hideLoading()
            }

            override fun onError(request: Request, e: Exception) {
                ToastUtils.showToast(e.message)
                showError("", object : LoadingHelperView.OnClickReLoadListener {
                    override fun onClickReLoading() {
                        // Retry reruns both requests, not only the failed one.
                        loadData(null)
                    }
                })
            }

            override fun onSuccess(response: HttpResult<MoneyPutBean>) {
                val bean = response.data
                setAmount(bean.amount)
                val sb = StringBuffer("")
                // Each tip line ends with a newline, so three topics give three lines plus a
                // trailing break.
                for (item in bean.topic) {
                    sb.append(item + "\n")
                }
                findViewById<TextView>(R.id.tv_tip).text = sb.toString()
            }

        })
        // Alipay and WeChat count as bound once the server names their accounts
        HttpClient.request("https://www.app-server.example/Api/User/userState", params, context, object :
            HttpClient.HttpCallback<HttpResult<RelnameBean>>() {
            // Only success is handled here; the fresh bean redraws the bind row.
            override fun onSuccess(response: HttpResult<RelnameBean>) {
                realNameBean = response.data
                updateBindInfo()
                updateBindButton()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 100 comes from the bind screen: an isBind of "true" reruns both requests so
        // the new account name arrives from the server. Result code 200 carries the chosen card
        // directly.
        if (requestCode == 200 && resultCode == 100) {
            val isBind = data?.getStringExtra("isBind")
            if (!ToastUtils.isEmpty(isBind) && isBind.equals("true")) {
                loadData(null)
            }
        } else if (requestCode == 200 && resultCode == 200) {
            // The picked card comes from the "bean" extra and is used without a server round trip.
            bankBean = data?.extras!!.getSerializable("bean") as MyBankBean
            updateBindInfo()
            updateBindButton()
        }
    }

    private fun updateBindInfo() {
        if (payType == 0) {
            // Method 0 counts as bound when ali_userid is non-empty, yet the label shows ali_name;
            // method 1 both checks and shows weixinname.
            if (!ToastUtils.isEmpty(realNameBean?.ali_userid)) {
                bound = true
                findViewById<TextView>(R.id.tv_bandid).text = realNameBean?.ali_name
            }
            findViewById<ImageView>(R.id.img_paylog).setImageResource(R.mipmap.alipaybag)
        } else if (payType == 1) {
            if (!ToastUtils.isEmpty(realNameBean?.weixinname)) {
                bound = true
                findViewById<TextView>(R.id.tv_bandid).text =
                    realNameBean?.weixinname
            }
            findViewById<ImageView>(R.id.img_paylog).setImageResource(R.mipmap.wxbag)
        } else if (payType == 2) {
            // A card with an id of 0 or below is not treated as bound.
            if (bankBean != null && bankBean!!.id > 0) {
                bound = true
            }
            findViewById<ImageView>(R.id.img_paylog).setImageResource(R.mipmap.bankbag)
        }
    }

    private fun updateBindButton() {
        // For the bank method the row stays tappable so another card can be chosen, and the
        // account label ends up showing the card's bank, null until one is picked, which overrides
        // the text set just above.
        if (payType == 2) {
            findViewById<TextView>(R.id.tv_bandid).text = "选择账户"
            findViewById<LinearLayout>(R.id.ll_bind).isEnabled = true
            findViewById<TextView>(R.id.tv_gobind).text = "选择账户"
            findViewById<TextView>(R.id.tv_bandid).text =
                bankBean?.bank
        } else if (bound) {
            // For a bound wallet the row is disabled and the arrow hidden, so the bind screen
            // cannot be reopened.
            findViewById<TextView>(R.id.tv_gobind).text = "已绑定"
            findViewById<ImageView>(R.id.img_arr).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bind).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_gobind).text = "去绑定"
            findViewById<ImageView>(R.id.img_arr).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bind).isEnabled = true
        }
    }

    /**
     * Reads the amount field again rather than reusing the value checked in the click handler.
     */
    private fun submitWithdraw() {
        val params = HashMap<String, String>()
        params["userid"] = userStorage!!.uid.toString() + ""
        val moneyView = findViewById<EditText>(R.id.ed_number)
        params["usermoney"] = moneyView.text.toString()
        // payType maps to the request type as 1 to "1", 2 to "3" plus bankid, and any other value,
        // such as 0, to "2"; every branch below overwrites this default.
        params["type"] = "1"
        if (payType == 1) {
            params["type"] = "1"
        } else if (payType == 2) {
            params["type"] = "3"
            // For method 2, bound is set only when bankBean has a positive id, so a card is
            // present whenever this line runs.
            params["bankid"] = "" + bankBean?.id
        } else {
            params["type"] = "2"
        }
        HttpClient.request("http://www.app-server.example/Api//User/withdraw", params, context, object :
            HttpClient.HttpCallback<HttpResult<BaseBean>>() {
            override fun onStart() {
                showLoading("")
            }

            override fun onFinish() {
                hideLoading()
            }

            override fun onError(request: Request, e: java.lang.Exception) {
                ToastUtils.showToast(e.message)
            }

            override fun onSuccess(response: HttpResult<BaseBean>) {
                // The event is posted before the dialog, so listeners hear of the withdrawal even
                // if the user never confirms.
                EventBus.getDefault().post(MoneyPutEvent())
                ToastUtils.showToast("正在处理")
                DialogUtils.showAlertDialog(
                    context,
                    "提现",
                    "正在处理提现，请耐心等待",
                    "确定",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            // The screen closes only after the dialog is confirmed.
                            finish()
                        }
                    })
            }
        })
    }

    override fun getTitleText(): String {
        return "提现"
    }

    /**
     * Called from the first loadData response with the server's amount.
     */
    fun setAmount(amount: String) {
        this.amount = amount
    }

}
