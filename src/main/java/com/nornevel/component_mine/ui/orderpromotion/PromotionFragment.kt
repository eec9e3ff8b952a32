/*
 * Shows a pull-to-refresh, paged list of promotion orders, filtered by a type read from the
 * fragment arguments. initArguments sets promotionType, initViews finds the views, and initData
 * wires the adapter and starts the first loadOrders call. pageIndex is the shared paging state.
 * onRefresh resets it to 0, each successful response advances it by one, and a load-more request
 * sends its current value. A response for page 0 replaces the list and later pages are appended.
 * Load-more turns on only when a full page of pageSize items comes back.
 */
package com.nornevel.component_mine.ui.orderpromotion

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.OrderProBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinelio.base_code.http.HttpUtils
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView
import com.zrq.divider.Divider
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

@Route(path = "/mine/PromotionFragment")
class PromotionFragment: LazyFragment(), SwipeRefreshLayout.OnRefreshListener {


    private var promotionType = 0   //0:全部 1：预估 2：收货 3：失效 4:到账

    private var netView: View?= null

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

     var adapter: OrderProAdapter? = null

    /**
     * Sent as the index parameter; it counts pages, advancing by one per successful response
     * rather than by pageSize.
     */
    private var pageIndex = 0
    private var pageSize = 10

    override fun initArguments() {
        promotionType = mBundle.getInt("type",0)
    }

    fun initEvents() {
    }

    override fun getStateView(): View? {
        return netView
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): Any {
        return R.layout.layout_recycle
    }

    @SuppressLint("ResourceAsColor")
    override fun initViews(view: View) {
        netView = view.findViewById(R.id.fra_net)
        refreshLayout = view.findViewById(R.id.swip)
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    @SuppressLint("ResourceAsColor")
    override fun initData() {
        recyclerView?.setBackgroundColor(Color.parseColor("#ffffff"))
        refreshLayout!!.setOnRefreshListener(this)
        adapter = OrderProAdapter()
        adapter?.openLoadAnimation()
        adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadOrders()
            }
        })
        adapter?.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {

            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(Divider.builder().height(ToastUtils.dp2px(10f)).color(mContext.resources.getColor(R.color.app_background)).build())
        // Load-more stays off until the first response shows a full page, so the adapter does not
        // ask for page 1 before page 0 has arrived.
        adapter!!.setEnableLoadMore(false)
        loadOrders()
    }


    override fun onRefresh() {
        // With pageIndex back at 0, the response replaces the list instead of being appended to
        // it.
        pageIndex = 0
        loadOrders()
    }


    private fun loadOrders(){
        var map:HashMap<String, String> = hashMapOf()
        map["index"] = pageIndex.toString()
        map["limit"] = pageSize.toString()
        map["type"] = promotionType.toString()
        // The user id is read from the application's user storage on every request, not cached
        // here.
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString()

        HttpUtils.request("https://www.orders.example/Api/User/recOrder",map,mContext,object :HttpUtils.HttpCallback<HttpResult<ArrayList<OrderProBean>>>(){
            override fun onStart() {
                showLoading("")
            }

            override fun onFinish() {
                hideLoading()
                // Stops the pull-to-refresh spinner that onRefresh started.
                refreshLayout!!.isRefreshing = false
            }

            override fun onError(call: Request?, exception: Exception?) {
                // Retrying keeps the current pageIndex, so the same page is requested again.
                showError("",object :LoadingHelperView.OnClickReLoadListener{
                    override fun onClickReLoading() {
                        loadOrders()
                    }
                })
            }

            override fun onSuccess(response: HttpResult<ArrayList<OrderProBean>>) {
                // A first page that is null or has no items shows the empty state, but setNewData
                // still runs and resets the list.
                if (pageIndex == 0) {
                    if (response.data != null) {
                        if (response.data?.size == 0) {
                            showEmpty("")
                        }
                    } else {
                        showEmpty("")
                    }
                    adapter?.setNewData(response.data)
                } else {
                    adapter?.addData(response.data)
                }
                // A page shorter than pageSize is the last one.
                if (pageSize > (response.data?.size ?: 0)) {
                    // Example with pageSize 10: 7 items gives 10 > 7, so load-more turns off; 10
                    // items gives 10 > 10 false, so it stays on. A null data list counts as 0
                    // items.
                    adapter!!.setEnableLoadMore(false)
                    // loadMoreComplete is called in both branches to end the adapter's pending
                    // load-more state.
                    adapter?.loadMoreComplete()
                } else {
                    adapter!!.setEnableLoadMore(true)
                    adapter?.loadMoreComplete()
                }
                // Advances after every success, including a refresh, so after page 0 the next
                // load-more request asks for index 1.
                pageIndex++
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check turns this into a no-op when the fragment never subscribed to the
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
