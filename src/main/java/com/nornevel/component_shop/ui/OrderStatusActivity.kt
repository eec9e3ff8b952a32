/*
 * Shows a tabbed list of orders and acts on order events received through EventBus. initData
 * creates the presenter, reads the user storage and registers for events. initViews then fills a
 * ViewPager with four routed order fragments, and each fragment shares its list position with its
 * title. Each subscriber turns an event into a navigation, a confirmation dialog that calls the
 * presenter, or a further event. Pay and detail navigation happen only when AppManager reports
 * this activity as current, and onDestroy releases the presenter and drops both lists.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.event.LogisticsEvent
import com.nornevel.component_shop.bean.event.OrderAllDoCommentEvent
import com.nornevel.component_shop.bean.event.OrderStatusActionEvent
import com.nornevel.component_shop.bean.event.OrderStatusGoDetailEvent
import com.nornevel.component_shop.bean.event.RemindOrderStatusActionEvent
import com.nornevel.component_shop.ui.orderstatus.OrderStatusPresenter
import com.nornevel.component_shop.ui.orderstatus.OrderStatusView
import com.nornevel.component_shop.ui.orderstatus.OrderstatusPagerAdapter
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.manager.AppManager
import com.prinelio.base_code.utils.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/OrderStatusActivity", extras = 110110)
class OrderStatusActivity : BaseActivity(),OrderStatusView{

    /**
     * Set in initData; its uid is turned into a string for every presenter call made from the
     * confirmation dialogs.
     */
    private var userStorage: UserStorage?=null
    private var presenter: OrderStatusPresenter?=null

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var orderType = 0

    private val allTitle = "全部"
    private val waitPayTitle = "待付款"
    private val waitShipTitle = "待发货"
    private val waitReceiveTitle = "待收货"
    private val waitCommentTitle = "待评价"

    /**
     * Index i of fragments pairs with index i of titles in the pager adapter, so both must be
     * appended in the same order; onDestroy sets both to null.
     */
    private var fragments: ArrayList<Fragment>? = ArrayList()
    private var titles: ArrayList<String>? = ArrayList()

    override fun initData() {
        super.initData()
        //绑定view
        presenter = OrderStatusPresenter(mContext,this)

        userStorage =BaseApplication.getApplication().userStorage
        orderType = intent.getIntExtra("type",0)

        // Registering is what lets the @Subscribe methods below receive events, which they handle
        // on the main thread.
        EventBus.getDefault().register(this)

    }

    override fun getLayoutId(): Any = R.layout.activity_order_status

    override fun initView() {

        // initViews dereferences tabLayout and viewPager with !!, so it relies on this lookup
        // having found both views first.
        tabLayout = findViewById(R.id.viewpagertab) as TabLayout?
        viewPager = findViewById(R.id.view_pager) as ViewPager?
    }

    override fun initViews() {

        titles!!.add(allTitle)
        titles!!.add(waitPayTitle)
        titles!!.add(waitShipTitle)
        titles!!.add(waitReceiveTitle)
        // Each tab is an OrderFragment built by ARouter with an int type that matches its tab
        // position: the first tab is position 0 with type 0, and the third is position 2 with type
        // 2.
        val allFragment = ARouter.getInstance().build("/shop/OrderFragment")
                .withInt("type", 0)
                .navigation() as Fragment
        val waitPayFragment = ARouter.getInstance().build("/shop/OrderFragment")
                .withInt("type", 1)
                .navigation() as Fragment
        val waitShipFragment = ARouter.getInstance().build("/shop/OrderFragment")
                .withInt("type", 2)
                .navigation() as Fragment
        val waitReceiveFragment = ARouter.getInstance().build("/shop/OrderFragment")
                .withInt("type", 3)
                .navigation() as Fragment

        fragments!!.add(allFragment)
        fragments!!.add(waitPayFragment)
        fragments!!.add(waitShipFragment)
        fragments!!.add(waitReceiveFragment)
        val adapter = OrderstatusPagerAdapter(supportFragmentManager, fragments,titles)
        viewPager!!.adapter = adapter
        // setupWithViewPager creates one tab per adapter page and labels each tab with that page's
        // title.
        tabLayout!!.setupWithViewPager(viewPager)
        // With four pages, a limit of 4 keeps every page alive while swiping, so returning to a
        // tab does not rebuild its fragment.
        viewPager!!.offscreenPageLimit = 4
    }

    override fun initListener() {

    }

    override fun loadData(bundle: Bundle?) {


    }

    override fun reLoad() {

    }

    /**
     * flag selects the action: 1 pay, 2 cancel, 3 confirm receipt, 4 refund, 5 comment, 6 reorder;
     * any other value does nothing. For example, flag 2 with Id 8 and sn "A1" opens the cancel
     * dialog for order 8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderStatusActionEvent) {
        if (event.flag == 1) {
            // Only the activity that AppManager reports as current opens the pay screen, so an
            // event that arrives while another screen is on top starts no payment from here.
            if (AppManager.getInstance().currentActivity() == this) {
                val bundle = Bundle()
                bundle.putString("snlist", event.sn)
                bundle.putString("total", event.total)
                bundle.putInt("flag", 100)
                ARouter.getInstance().build("/pay/DoPayActivity").with(bundle).navigation()
            }
        } else if (event.flag == 2) {
            cancelOrder(event.Id,event.sn)
        } else if (event.flag == 3) {
            confirmReceipt(event.Id,event.sn)
        } else if (event.flag == 4) {
            goRefund(event.Id,event.sn)
        } else if (event.flag == 5) {
            // Comment requests are posted again as an OrderAllDoCommentEvent with the same id and
            // sn instead of being handled here.
            val orderAllDoCommentEvent = OrderAllDoCommentEvent()
            orderAllDoCommentEvent.id = event.Id
            orderAllDoCommentEvent.sn = event.sn
            EventBus.getDefault().post(orderAllDoCommentEvent)
        } else if (event.flag == 6) {
            reorder(event.Id,event.sn)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderStatusGoDetailEvent) {

        // Same current-activity guard as payment, so only the foreground instance opens the
        // details screen.
        if (AppManager.getInstance().currentActivity() == this) {
            val bundle = Bundle()
            bundle.putString("snlist", event.snlist)
            bundle.putInt("position", event.position)
            bundle.putInt("mid", event.Id)
            ARouter.getInstance().build("/shop/OrderDetailsActivity").with(bundle).navigation()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RemindOrderStatusActionEvent) {

        // A reminder needs only the order sn, and no dialog or current-activity check comes before
        // it.
        presenter!!.remindSeller(event.orderSn)

    }

    override fun getTitleText(): String = "订单中心"

    override fun getLoadingTargetView(): View? = null

    private fun cancelOrder(id: Int,sn: String)
    {
        // Nothing is sent until the confirm callback runs; the callback dismisses the dialog
        // first, then passes the order id, the uid as a string and the sn.
        DialogUtils.showConfirmDialog(this, "提示", "确定取消这笔订单吗?", "确定")
        { dialog, which ->
            dialog.dismiss()

            presenter?.cancelOrder(id,userStorage!!.uid.toString(),sn)

        }
    }

    private fun confirmReceipt(id: Int,sn: String)
    {
        DialogUtils.showConfirmDialog(this, "提示", "确定收到该笔订单的商品了吗？", "确定")
        { dialog, which ->
            dialog.dismiss()

            presenter?.confirmReceipt(id,userStorage!!.uid.toString(),sn)

        }
    }

    /**
     * A refund has no confirmation step and goes straight to RefundActivity with the id under
     * orderId and the sn under sn.
     */
    private fun goRefund(orderId: Int,sn: String)
    {
        val bundle = Bundle()
        bundle.putInt("orderId", orderId)
        bundle.putString("sn", sn)
        ARouter.getInstance()
                .build("/shop/RefundActivity")
                .with(bundle)
                .navigation()
    }

    /**
     * Unlike pay and detail navigation, this navigation has no current-activity check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogisticsEvent) {
        val bundle = Bundle()
        bundle.putString("sn", event.orderSn)
        // The logistics screen's route is /shop/LogisticsInfo.
        ARouter.getInstance().build("/shop/LogisticsInfo").with(bundle).navigation()
    }

    /**
     * Follows the same confirm-then-call flow as cancelOrder but ends in presenter.reorder.
     */
    private fun reorder(id: Int,sn: String)
    {
        DialogUtils.showConfirmDialog(this, "提示", "确定重新下单该商品了吗？", "确定")
        { dialog, which ->
            dialog.dismiss()

            presenter!!.reorder(id,userStorage!!.uid.toString(),sn)

        }
    }

    /**
     * Releasing the presenter matches its creation in initData; titles and fragments become null,
     * so initViews must not run again afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        titles=null
        fragments=null

    }

    override fun getMenuResId(): Int {
        return 0
    }




}
