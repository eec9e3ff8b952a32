/*
 * Shows a paged, pull-to-refresh list of orders of one type, taken from the "type" argument, and
 * keeps it in step with order events posted on EventBus. initData reads the type, builds the
 * presenter and registers for events. initViews(view) finds the views, and initViews() then wires
 * the adapter, the refresh callback and the load-more callback. onLazyLoad asks the presenter for
 * page pageIndex, and refreshUI takes each loaded page, replacing or appending data and advancing
 * pageIndex. The event handlers first filter by orderType, then reload, drop a matching order or
 * open the evaluation page; onDestroy releases the presenter and unregisters.
 */
package com.nornevel.component_shop.ui.orderstatus.orderfragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.OrderStatusBean
import com.nornevel.component_shop.bean.event.OrderAllCancelOrderEvent
import com.nornevel.component_shop.bean.event.OrderAllCommentEvent
import com.nornevel.component_shop.bean.event.OrderAllDetermineOrderEvent
import com.nornevel.component_shop.bean.event.OrderAllDoCommentEvent
import com.nornevel.component_shop.bean.event.OrderAllRefundEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.bean.OrderAllRefreshEvent
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/OrderFragment")
class OrderFragment : LazyFragment(), SwipeRefreshLayout.OnRefreshListener, OrderFragmentView {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyView: View? = null
    private var orderList: ArrayList<OrderStatusBean> = ArrayList()
    /**
     * Index of the next page to request. Refresh paths reset it to 0, and refreshUI advances it
     * only after a page with data.
     */
    private var pageIndex: Int = 0
    private var adapter: OrderFragmentAdapter? = null
    //订单类型，取自参数 "type"
    private var orderType: Int = 0
    private var userStorage: UserStorage? =null
    private var presenter: OrderFragmentPresenter? = null
    private var cache: HashMap<*,*>?=null
    /**
     * A page shorter than this is taken as the last one; with 8, a page of 5 turns load-more off.
     */
    private var pageSize:Int=8


    fun getOrderList():ArrayList<OrderStatusBean>{
        return orderList
    }

    override fun initData() {
        this.orderType = mBundle!!.getInt("type", 0)
        presenter = OrderFragmentPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().getUserStorage()
        this.orderType = mBundle!!.getInt("type", 0)
        // Registration here is undone in onDestroy; event handlers run from now on, even before
        // the list views exist.
        EventBus.getDefault().register(this)
    }

    override fun reLoad() {
        this.onLazyLoad()
    }

    override fun getStateView(): View {
        // initViews(view) must have run first, or this throws.
        return emptyView!!
    }

    override fun getLayoutId(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?): Any {
        return R.layout.layout_recycle
    }

    override fun initViews(view: View) {
        emptyView = view.findViewById(R.id.fra_net)
        refreshLayout = view.findViewById(R.id.swip)
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    /**
     * Dereferences recyclerView and refreshLayout with !!, so initViews(view) must already have
     * run.
     */
    override fun initViews() {
        pageIndex = 0
        adapter = OrderFragmentAdapter()
        // Load-more stays off until refreshUI receives a full first page.
        adapter?.setEnableLoadMore(false)
        recyclerView!!.setLayoutManager(LinearLayoutManager(mContext))
        recyclerView!!.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        recyclerView!!.setAdapter(adapter)
        refreshLayout!!.setRefreshing(false)
        adapter!!.openLoadAnimation()
        adapter!!.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        refreshLayout!!.setOnRefreshListener(this)
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Reuses onLazyLoad; pageIndex was already advanced by the previous refreshUI, so
                // this asks for the following page.
                onLazyLoad()
            }

        })

        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // position indexes getOrderList(), so the adapter's rows must line up with
                // orderList.
                presenter!!.goDetail(getOrderList().get(position),position)
            }
        })
    }

    override fun onRefresh() {
        // Resetting to 0 makes the next refreshUI replace the list instead of appending.
        pageIndex = 0
        this.onLazyLoad()
    }

    override fun onLazyLoad() {
        // uid and orderType are passed as strings; userStorage!! requires initData to have run.
        presenter!!.loadOrders(refreshLayout, userStorage!!.uid.toString() + "", orderType.toString() + "", pageIndex, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun refreshUI(datas: ArrayList<OrderStatusBean>) {
        // With pageSize 8: page 0 returns 8 rows, load-more is on and pageIndex becomes 1. Page 1
        // returns 3 rows, which are appended, load-more turns off and pageIndex becomes 2. If page
        // 0 returns 0 rows, the empty state and a toast show and pageIndex stays 0.
        if (pageIndex == 0) {
            this.orderList = datas
            if (datas.size < 1) {
                adapter?.loadMoreEnd()
                showEmpty("暂无数据")
                ToastUtils.show("暂无数据")
                return
            }
            if (datas.size < pageSize) {
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(false)
            } else {
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(true)
            }
            adapter?.setNewData(this.orderList)
        } else {
            if (datas.size < pageSize) {
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(false)
                // An empty later page stops paging and leaves pageIndex unchanged.
                if (datas.size == 0) return
            } else {
                adapter?.loadMoreComplete()
            }
            adapter?.addData(datas)
        }
        pageIndex++

    }

    /**
     * 重新加载第一页（类型 3、4 除外）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllRefreshEvent) {
        // Types 3 and 4 ignore the refresh broadcast and keep their current pages.
        if (orderType == 3 || orderType == 4)
            return
        pageIndex = 0
        onLazyLoad()
    }

    /**
     * 按 id 移除订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllCancelOrderEvent) {
        // The cancel event is ignored by types 2, 3 and 4.
        if (orderType == 2 || orderType == 3 || orderType == 4) {
            return
        }
        if (adapter == null || orderList!!.size == 0)
            return
        // Only the first order with a matching id is removed. The loop breaks right after remove,
        // so the iterator is never advanced over the changed list.
        for (bean in orderList!!) {
            if (bean.id== event.id) {
                orderList!!.remove(bean)
                break
            }
        }
        // Redraws the whole list; when the last order is gone, the empty state is shown with blank
        // text.
        adapter?.notifyDataSetChanged()
        if (orderList!!.size == 0) {
            showEmpty("")
        }
    }

    /**
     * 按 id 移除订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllDetermineOrderEvent) {
        // The determine event is ignored by types 1, 2 and 4; otherwise it removes the order the
        // same way as a cancel.
        if (orderType == 2 || orderType == 1 || orderType == 4) {
            return
        }
        if (adapter == null || orderList!!.size == 0)
            return
        for (bean in orderList!!) {
            if (bean.id == event.id) {
                orderList!!.remove(bean)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        if (orderList!!.size == 0) {
            showEmpty("")
        }
    }

    /**
     * 按 id 移除订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllRefundEvent) {
        // The refund event is ignored by types 1, 3 and 4; otherwise the matching order is
        // removed.
        if (orderType == 3 || orderType == 1 || orderType == 4) {
            return
        }
        if (adapter == null || orderList!!.size == 0)
            return
        for (bean in orderList!!) {
            if (bean.id == event.id) {
                orderList!!.remove(bean)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        if (orderList!!.size == 0) {
            showEmpty("")
        }
    }

    /**
     * 找到对应订单后跳转到评价页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllDoCommentEvent) {
        // Only types not in 1, 2 or 3 react to this event. The order stays in the list; it is only
        // used to build the evaluation data.
        if (orderType == 3 || orderType == 1 || orderType == 2) {
            return
        }
        if (adapter == null || orderList!!.size == 0)
            return
        for (bean in orderList!!) {
            if (bean.id == event.id) {
                // The presenter's list for the matched order is passed under "datalist" to the
                // evaluation route.
                val list = presenter?.toEvaluateList(bean)
                val args = Bundle()
                args.putParcelableArrayList("datalist", list)
                ARouter.getInstance().build("/shop/GoodsEvaluateActivity").with(args).navigation()
                break
            }
        }

    }

    /**
     * 按订单号移除订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderAllCommentEvent) {
        // Same type filter as the do-comment event, but orders are matched on order_sn against
        // ordersn rather than on id.
        if (orderType == 3 || orderType == 1 || orderType == 2) {
            return
        }
        if (adapter == null || orderList!!.size == 0)
            return
        for (bean in orderList!!) {
            if (bean.order_sn == event.ordersn) {
                orderList!!.remove(bean)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        if (orderList!!.size == 0) {
            showEmpty("")
        }
    }

    fun clearCache(){
        // Empties cache only if it was set; this fragment never assigns it, so the call does
        // nothing unless something else sets it.
        if (cache!=null) cache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs when the view is torn down, ahead of onDestroy.
        clearCache()
    }
}
