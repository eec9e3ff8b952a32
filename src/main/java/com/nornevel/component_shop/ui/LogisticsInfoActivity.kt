/*
 * Shows the shipping status of one order. getIntentData reads the order number, loadData asks the
 * presenter for that order's logistics for the stored user, and setLogisticsInfo fills the header
 * views and the trace list. loadData uses presenter and userStorage with !!, so initData must have
 * run first, and getIntentData must already have set sn. The trace rows are kept in the traces
 * field, which is passed to LogisticsInfoAdapter. The list is emptied in onDestroy, where the
 * presenter is also released.
 */
package com.nornevel.component_shop.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.LogisticsInfoBean
import com.nornevel.component_shop.ui.logisticsInfo.LogisticsInfoAdapter
import com.nornevel.component_shop.ui.logisticsInfo.LogisticsInfoPresenter
import com.nornevel.component_shop.ui.logisticsInfo.LogisticsInfoView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.DialogUtils
import com.prinelio.base_code.utils.ImageLoader

/**
 * 功能：物流信息
 */
@Route(path = "/shop/LogisticsInfo")
class LogisticsInfoActivity : BaseActivity(), LogisticsInfoView {


    private var logisticsRecycler: RecyclerView? = null
    private var adapter: LogisticsInfoAdapter? = null

    private var userStorage: UserStorage? = null

    private var presenter: LogisticsInfoPresenter? = null

    private var infoText: TextView? = null

    private var companyImage: ImageView? = null

    private var headerText: TextView? = null

    private var stateText: TextView? = null

    private var companyText: TextView? = null

    private var snText: TextView? = null

    private var telText: TextView? = null

    private var waitDeliverLayout: LinearLayout? = null

    private var dateText: TextView? = null

    private var driverLayout: LinearLayout? = null
    private var driverFace: ImageView? = null
    private var driverName: TextView? = null
    private var driverPhone: TextView? = null
    /**
     * Order number sent to the presenter; it stays empty until getIntentData replaces it.
     */
    private var sn: String = ""

    /**
     * Collects trace entries from each setLogisticsInfo call and is what the adapter receives
     * through setNewData.
     */
    private val traces = ArrayList<LogisticsInfoBean.InfolistBean>()


    override fun initData() {
        super.initData()
        // The presenter gets this activity as its LogisticsInfoView.
        presenter = LogisticsInfoPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().userStorage

    }

    override fun getLayoutId(): Any {

        return R.layout.activity_logisticsinfo
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun getIntentData() {
        var intent: Intent = getIntent()

        // Both callers put the order number under "sn".
        sn = intent.getExtras().getString("sn")
    }

    override fun getTitleType(): Int {
        return 0
    }

    override fun initListener() {
    }

    override fun initView() {
        infoText = findViewById(R.id.tv_info) as TextView

        companyImage = findViewById(R.id.im_conpany) as ImageView

        headerText = findViewById(R.id.textView3) as TextView

        stateText = findViewById(R.id.tv_state) as TextView

        companyText = findViewById(R.id.tv_company) as TextView

        snText = findViewById(R.id.tv_sn) as TextView

        telText = findViewById(R.id.tv_tel) as TextView

        waitDeliverLayout = findViewById(R.id.ll_wait_deliver) as LinearLayout

        dateText = findViewById(R.id.tv_date) as TextView

        driverLayout = findViewById(R.id.ll_driver) as LinearLayout

        driverFace = findViewById(R.id.im_driver_face) as ImageView

        driverName = findViewById(R.id.tv_name) as TextView

        driverPhone = findViewById(R.id.tv_phone) as TextView


        logisticsRecycler = findViewById(R.id.recy_logisticsinfo) as RecyclerView
    }

    override fun getLoadingTargetView(): View? {
        return null
    }


    /**
     * Depends on initView having bound logisticsRecycler; otherwise the !! below throws.
     */
    override fun initViews() {

        adapter = LogisticsInfoAdapter()
        logisticsRecycler!!.layoutManager = LinearLayoutManager(this)
        logisticsRecycler!!.adapter = adapter
    }

    override fun loadData(bundle: Bundle?) {
        // Both values must be set by now: userStorage from initData and sn from the intent.
        presenter!!.loadLogistics(userStorage!!.uid, sn)
    }

    override fun reLoad() {
        // Repeats the same request; loadData ignores its bundle, so null is fine.
        loadData(null)
    }

    override fun setLogisticsInfo(logisticsInfoBean: LogisticsInfoBean) {

        // The presenter turns the raw state into display text instead of showing it directly.
        stateText!!.setText(presenter!!.getStatusText(logisticsInfoBean.state))
        companyText!!.setText(logisticsInfoBean.topic)
        snText!!.setText(logisticsInfoBean.express_number)
        telText!!.setText(logisticsInfoBean.tel)

        // Tapping the phone number opens a dialog that can lead to the dialer.
        telText!!.setOnClickListener {
            showCallDialog(logisticsInfoBean.getTel())
        }

        ImageLoader.load(logisticsInfoBean.pic, companyImage)
        // When the response has no traces, the adapter is not given new data and keeps any rows it
        // already shows.
        if (logisticsInfoBean.traces != null && logisticsInfoBean.traces.size > 0) {
            traces.addAll(logisticsInfoBean.traces)
            adapter!!.setNewData(traces)
        }


    }

    private fun showCallDialog(phone: String) {
        // The lambda given as the dialog's listener only opens the dialer with the number filled
        // in; ACTION_DIAL lets the user place the call.
        DialogUtils.showDialog(this, "", phone, "") { di, i ->
            val intent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL needs the tel: scheme.
            val data = Uri.parse("tel:" + phone)
            intent.setData(data)
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips release if initData never created the presenter.
        presenter ?.release()
        traces.clear()
    }
}
