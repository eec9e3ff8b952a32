/*
 * Shows one order's details. The order key and list position come from the routed bundle.
 * OrderDetailsPresenter is asked to load the order on every resume and on reLoad, and it calls
 * back into refreshUI with the header, the addresses and the products. refreshUI binds the two
 * header views, fills the adapter and sets the two bottom buttons from the order status. Clicks on
 * those buttons go back to the presenter. loadOrderData dereferences presenter and userStorage
 * with !!, so initData must have run before the first resume, and onDestroy releases the
 * presenter.
 */
package com.nornevel.component_shop.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.OrderDetailsHeaderBean
import com.nornevel.component_shop.bean.OrderMoreWaitPayBean
import com.nornevel.component_shop.bean.WaitPayAddressBean
import com.nornevel.component_shop.ui.orderdetails.OrderDetailsActivityView
import com.nornevel.component_shop.ui.orderdetails.OrderDetailsAdapter
import com.nornevel.component_shop.ui.orderdetails.OrderDetailsPresenter
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.DialogUtils

import java.util.ArrayList

/**
 * 订单详情界面
 */
@Route(path = "/shop/OrderDetailsActivity")
class OrderDetailsActivity : BaseActivity(), OrderDetailsActivityView {

    // Adapter
    private var adapter: OrderDetailsAdapter? = null

    // 头部视图
    private var headerView: View? = null
    /**
     * Second header view, bound to the first delivery address in refreshUI.
     */
    private var productHeaderView: View? = null

    // 业务逻辑处理器
    private var presenter: OrderDetailsPresenter? = null

    // 用户信息
    private var userStorage: UserStorage? = null

    // 路由传递的数据
    private var position: Int? = null
    /**
     * Chooses what tv_pay does: 0 calls onSecondaryButtonClick and 1 opens the reorder dialog. It
     * is set to 1 only in the status "5" branch of updateStatusButtons.
     */
    private var actionType: Int = 0
    /**
     * Order key from the route, sent with every load and cancel request and returned by getSnList.
     */
    private var snList:String? = null

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    /**
     * Fetches the order again in the same way as onResume.
     */
    override fun reLoad() {
        loadOrderData()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()

        // The presenter gets this activity as its view, so results come back through refreshUI and
        // showAlertCancel.
        presenter = OrderDetailsPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().getUserStorage()
    }

    /**
     * 初始化路由
     */
    override fun getIntentData() {
        // getString with a default gives "" when the key is missing or maps to null, so snList is
        // non-null after this line.
        snList = rootBundle.getString("snlist", "")
        // Falls back to -1 when the route passes no position. getInt never yields null, so the
        // position!! calls hold once getIntentData has run.
        position = rootBundle.getInt("position", -1)
    }

    /**
     * 设置content视图布局
     */
    override fun getLayoutId(): Any {
        return R.layout.activity_order_wait_pay
    }

    /**
     * 初始化点击事件
     */
    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            cancelOrder()
        }

        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            // With any actionType other than 0 or 1, the click does nothing.
            if (actionType == 0){
                presenter!!.onSecondaryButtonClick()
            } else if (actionType == 1){
                // position is -1 here when the route passed none.
                presenter!!.showReorderDialog(this, snList, position!!)
            }
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.fra_net)
    }

    /**
     * 初始化UI
     */
    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter = OrderDetailsAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // 添加头部视图
        headerView = LayoutInflater.from(mContext).inflate(R.layout.holder_order_details_header, null)
        // Inflated with no parent, so the adapter gives the view its place in the list.
        productHeaderView = LayoutInflater.from(mContext).inflate(R.layout.holder_product_order_headermy, null)

        // Both headers are added once, here; refreshUI only rebinds them, so repeated loads never
        // stack extra headers.
        adapter!!.addHeaderView(headerView)
        adapter!!.addHeaderView(productHeaderView)
    }

    /**
     * 初始化数据
     */
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the order is fetched again each time the screen comes back to
        // the foreground.
        loadOrderData()
    }
    private fun loadOrderData() {
        // The uid is sent as a string together with the order key.
        presenter!!.loadOrderDetail(userStorage!!.uid.toString(), snList)
    }

    /**
     * 刷新UI
     */
    override fun refreshUI(header: OrderDetailsHeaderBean, address: ArrayList<WaitPayAddressBean>, products: ArrayList<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity>) {

        presenter!!.bindHeader(headerView, header)
        // Only the first address is shown, and an empty list throws IndexOutOfBoundsException
        // here.
        presenter!!.bindAddress(productHeaderView, address[0])
        // setNewData replaces the whole product list, so a reload shows only the latest products.
        adapter!!.setNewData(products)

        updateStatusButtons(header)
    }
    /**
     * Matches the status string against "1" to "6" and restyles tv_cancel and tv_pay. A status
     * outside that set leaves both buttons as they were, from the layout or the previous refresh.
     * For example, status "5" shows both buttons as delete and reorder and sets actionType to 1.
     */
    private fun updateStatusButtons(bean: OrderDetailsHeaderBean) {
        when {
            bean.status.equals("1") -> {
                findViewById<TextView>(R.id.tv_cancel).visibility  = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).text = "取消订单"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).visibility  = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay).text = "付款"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#fd7a4d"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_pay)
            }
            // tv_cancel's visibility is not set in this branch, so it keeps its state from the
            // layout or an earlier refresh.
            bean.status.equals("2") -> {
                findViewById<TextView>(R.id.tv_pay).visibility  = View.GONE
                findViewById<TextView>(R.id.tv_cancel).text = "提醒发货"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).text = "查看物流"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_cancel)
            }
            bean.status.equals("3") -> {
                findViewById<TextView>(R.id.tv_pay).visibility  = View.GONE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).text = "查看物流"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).text = "确定收货"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_cancel)
            }
            bean.status.equals("4") -> {
                findViewById<TextView>(R.id.tv_pay).visibility  = View.GONE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).text = "查看物流"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).text = "申请退款"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_cancel)
            }
            // This is the only branch that changes actionType, switching tv_pay to the reorder
            // dialog.
            bean.status.equals("5") -> {
                actionType = 1
                findViewById<TextView>(R.id.tv_pay).visibility  = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_cancel).text = "删除订单"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).text = "重下订单"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_cancel)
            }
            // Both buttons are hidden here, so the texts and styles set below are not shown until
            // another status makes them visible.
            bean.status.equals("6") -> {
                findViewById<TextView>(R.id.tv_pay).visibility  = View.GONE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cancel).text = "删除订单"
                findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_cancel).setBackgroundResource(R.drawable.selector_wait_cancel)
                findViewById<TextView>(R.id.tv_pay).text = "查看物流"
                findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#99000000"))
                findViewById<TextView>(R.id.tv_pay).setBackgroundResource(R.drawable.selector_wait_cancel)
            }
        }
    }

    /// MARK: - Action
    fun cancelOrder() {
        // tv_cancel calls this in every status, with no check of actionType.
        presenter!!.onPrimaryButtonClick()
    }

    override fun getSnList(): String {
        // This line throws if it runs before getIntentData; after that, snList is at least "".
        return snList!!
    }
    override fun getTitleType(): Int {
        // Title type 0 and the text below are returned to BaseActivity.
        return 0
    }

    override fun getTitleText(): String {
        return "订单详情"
    }

    /**
     * 弹出警告
     */
    override fun showAlertCancel() {
        // The dialog is built inside a lambda that runs straight away.
        val showCancelDialog = {
            // Confirming cancels the order.
            DialogUtils.showDialog(this, "提示", "确定要取消这笔订单吗？", "确定") { dialog, which ->
                presenter!!.cancelOrder(userStorage!!.uid.toString(), snList, getmId())
            }
        }
        // The presenter's cancelOrder runs only from the dialog's confirm callback, with the uid,
        // the order key and getmId.
        showCancelDialog()
    }

    override fun afterInit() {
    }

    /**
     * Returns the routed order id "mid", which is -1 when none was passed.
     */
    override fun getmId(): Int {
      // Reads the bundle on each call rather than caching the value.
      return rootBundle.getInt("mid", -1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call, so destroying the activity before initData created the presenter does not
        // throw.
        presenter?.release()
    }

}
