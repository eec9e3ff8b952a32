/*
 * Lets the user bind a bank card: it loads the selectable banks into a spinner, checks the typed
 * name and card number, asks for confirmation naming the chosen bank, then posts the card to the
 * server. Data flows from loadData through loadBankList, whose success fills bankName and the
 * spinner, and the spinner listener then keeps bankName in step with the current pick. addBankCard
 * reads bankName together with the two text fields. On a successful add it posts a ReFreshBankList
 * event, which BankCardListActivity listens for to reload its list, and closes itself.
 */
package com.ralnelia.component_mine.ui.bankcard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.BankListBean
import com.nornevel.component_mine.bean.MyBankBean
import com.nornevel.component_mine.bean.event.ReFreshBankList
import com.prinelio.base_code.http.HttpUtils
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.ui.UploadPicActivity
import com.prinelio.base_code.utils.DialogUtils
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

/**
 * Registered under the route that OpenAddBankCardListener navigates to, so the two path strings
 * must stay identical.
 */
@Route(path = "/mine/AddbankCardActivity")
class AddbankCardActivity : UploadPicActivity() {
    private var spinner: Spinner? = null
    /**
     * Name of the bank the card is sent under; it is empty until the bank list loads, then it
     * follows the spinner's current label.
     */
    var bankName = ""

    override fun getLayoutId(): Any {
        return R.layout.activity_addbankcard
    }

    override fun initListener() {
        // Submitting runs validation first; only valid input opens the confirmation dialog, and
        // only its confirm button calls addBankCard, so no request goes out without both steps.
        findViewById<QMUIRoundButton>(R.id.qmui_submit).setOnClickListener {
            if (validateInput())
                DialogUtils.showConfirmDialog(mContext, "提示", "请核对该卡号是否属于“" + bankName + "”？", "确定") { dialog, which -> addBankCard() }
        }

        findViewById<ImageView>(R.id.im_camera).setOnClickListener {
            selectPicture(1, 1, false)
        }
    }

    override fun initView() {
        spinner = findViewById<Spinner>(R.id.sp_blank)
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.fra_net)
    }

    /**
     * Loading starts here, and the error view's reload button in loadBankList comes back here too.
     */
    override fun loadData(savedInstanceState: Bundle?) {
        loadBankList()
    }

    /**
     * Returns false after showing a toast for the first problem found, checking the name before
     * the card. The card check counts characters only: a 14-character entry is rejected, while a
     * 16-character one passes.
     */
    private fun validateInput(): Boolean {
        val edName = findViewById<EditText>(R.id.ed_name)
        if (ToastUtils.isEmpty(edName.text.toString())) {
            ToastUtils.showToast("名字不能为空")
            return false
        }

        val edCard = findViewById<EditText>(R.id.ed_card)
        if (edCard.text.toString().length < 15) {
            ToastUtils.showToast("请输入正确的银行储蓄卡格式")
            return false
        }

        return true
    }

    override fun onUploadResult(localPaths: ArrayList<String>?, netPaths: ArrayList<String>?, type: Int) {

    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun getTitleText(): String {
        return "添加银行卡"
    }

    /**
     * 加载银行列表
     */
    private fun loadBankList() {
        // The only parameter sent is the current user's id from the application's user storage.
        val map = HashMap<String, String>()
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString() + ""

        HttpUtils.request("https://www.service.example/Api//User/bankList",
                map, mContext,
                object : HttpUtils.HttpCallback<HttpResult<ArrayList<BankListBean>>>() {
                    override fun onStart() {
                        showLoading("")
                    }

                    override fun onFinish() {
                        hideLoading()
                    }

                    override fun onError(request: Request, e: Exception) {
                        ToastUtils.showToast(e.message)
                        // Replaces the content with an error view whose reload calls loadData,
                        // which repeats this request.
                        showError("", object : LoadingHelperView.OnClickReLoadListener {
                            override fun onClickReLoading() {
                                loadData(null)
                            }
                        })
                    }

                    override fun onSuccess(response: HttpResult<ArrayList<BankListBean>>) {
                        // An empty or missing list leaves the spinner without an adapter and
                        // leaves bankName empty.
                        if (response.data != null && response.data.size > 0) {
                            // Preselects the first bank, matching the spinner's default first
                            // entry, so bankName is set even if the user never changes the
                            // selection.
                            bankName = (response.data.get(0)).topic
                            setupBankSpinner(response.data)
                        }
                    }

                })
    }

    /**
     * 添加银行卡
     */
    private fun addBankCard() {
        val map = HashMap<String, String>()
        // Sends the user id, the typed name, the bank name from the spinner and the card text as
        // entered.
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString() + ""
        val ed_name = findViewById<EditText>(R.id.ed_name)
        map["realname"] = ed_name.text.toString()
        map["bankname"] = "" + bankName
        val ed_card = findViewById<EditText>(R.id.ed_card)
        map["bankcard"] = ed_card.text.toString()

        HttpUtils.request("https://www.service.example/Api//User/addBank",
                map, mContext,
                object : HttpUtils.HttpCallback<HttpResult<MyBankBean>>() {
                    override fun onStart() {
                        showLoading("")
                    }

                    override fun onFinish() {
                        hideLoading()
                    }

                    override fun onError(request: Request, e: Exception) {
                        ToastUtils.showToast(e.message)
                    }

                    override fun onFail(code: Int, error: String) {
                        super.onFail(code, error)
                    }

                    override fun onSuccess(response: HttpResult<MyBankBean>) {
                        // Only a success flag of 1 closes the screen; any other value leaves the
                        // form open with its input intact.
                        if (response.success == 1) {
                            // Tells BankCardListActivity, which subscribes on the main thread, to
                            // reload its list before this screen is finished.
                            EventBus.getDefault().post(ReFreshBankList())
                            finish()
                        }
                    }

                })
    }

    /**
     * 设置银行列表
     */
    private fun setupBankSpinner(bankData: ArrayList<BankListBean>) {
        val mChoiceStrings = ArrayList<String>()
        // Labels are each bank's topic in list order, so spinner position i maps to bankData[i].
        for (i in 0..(bankData.size-1)) {
            mChoiceStrings.add(bankData.get(i).topic)
        }
        val adapter = ArrayAdapter(mContext,
                android.R.layout.simple_spinner_item, mChoiceStrings)
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)

        // 将adapter 添加到spinner中
        if (spinner != null)
            spinner?.setAdapter(adapter)

        // 添加事件Spinner事件监听
        spinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>,
                                        view: View?, position: Int, id: Long) {
                // simple_spinner_item inflates a TextView; the view is null when a pick comes
                // before the spinner has laid out the picked label.
                val itemText = view as TextView?

                // 设置文字的大小
                itemText?.setTextSize(13f)
                // The bank name is the selected label, the selected bank's topic.
                bankName = "" + adapterView.getItemAtPosition(position)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        })

    }
}
