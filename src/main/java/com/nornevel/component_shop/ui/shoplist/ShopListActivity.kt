/*
 * Shows a product list in a two-column staggered grid, filtered by a category id, with a side
 * drawer listing the categories. Requests go through ShopListPresenter, which calls back into the
 * ShopListView methods here: loadDataSuccess for a product page, loadError on failure and
 * getSuccessCtag with the category list. page and ctagId are the shared state each request is
 * built from. Pull-to-refresh and a category picked in the drawer reset page to 0, while load more
 * reuses the page that loadDataSuccess has advanced. The category choice arrives as a CtagEvent on
 * the EventBus, which the activity registers for in initPresenter.
 */
package com.nornevel.component_shop.ui.shoplist

import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.GClassBean
import com.nornevel.component_shop.bean.ProductBean
import com.nornevel.component_shop.bean.event.CtagEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.utils.ToastUtils
import com.zrq.divider.Divider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品列表界面
 */
@Route(path = "/shop/ShopListActivity")
class ShopListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, ShopListView {

    private var presenter: ShopListPresenter? = null
    private var leftDrawer: RelativeLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null

    override fun getTitleText(): String? {
        return "商城"
    }

    override fun onRefresh() {
        // Resetting page to 0 sends the answer down the first-page branch of loadDataSuccess,
        // which replaces the list instead of appending to it.
        page = 0
        requestProducts()
    }


    override fun getIntentData() {
        // The starting category comes from rootBundle under the key ctag; getInt gives 0 when the
        // key is missing.
        ctagId = rootBundle.getInt("ctag")
    }

    /**
     * The page size sent as limit; loadDataSuccess also compares each answer's size against it to
     * decide whether another page exists.
     */
    private var limit = 8

    private var ctagId = 0 //商品类型ID
    private var page = 0

    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var drawerRecyclerView: RecyclerView? = null
    private var adapter: ShopAdapter? = null
    private var cTagAdapter: CTagAdapter? = null

    override fun initPresenter() {
        super.initPresenter()
        // The presenter holds this activity as its view and is detached in onDestroy.
        presenter = ShopListPresenter(mContext, this)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_shoplist
    }

    override fun loadData(bundle: Bundle?) {
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun initListener() {
        // imMore serves as the button that opens and closes the category drawer.
        imMore.setOnClickListener {
            toggleDrawer()
        }


    }

    override fun initView() {
        swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swip)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.setBackgroundResource(R.color.app_background)
        drawerRecyclerView = findViewById<RecyclerView>(R.id.drawerLayout_recycler)
        drawerLayout = findViewById(R.id.main_drawer_layout)
        drawerLayout?.setScrimColor(mContext.resources.getColor(R.color.transparent30))
        leftDrawer = findViewById(R.id.main_left_drawer_layout)
        // The toggle is built without a DrawerLayout, and its overrides only pass the open and
        // close callbacks on to the base class; it is attached below as the drawer listener.
        drawerToggle = object : ActionBarDrawerToggle(this, null as DrawerLayout?, 0, 0) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }
        }
        drawerLayout?.setDrawerListener(drawerToggle)
    }

    /** 切换抽屉状态  */
    fun toggleDrawer() {
        // Needs initView to have found both views, otherwise the !! calls throw.
        if (drawerLayout!!.isDrawerOpen(leftDrawer!!)) {
            drawerLayout!!.closeDrawer(leftDrawer!!)
        } else {
            drawerLayout!!.openDrawer(leftDrawer!!)
        }
    }

    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.layout_include)
    }


    override fun initData() {
        imMore.visibility = View.VISIBLE
        imMore.setImageResource(R.mipmap.fenlei)
        page = 0
        adapter = ShopAdapter()
        // Load more starts switched off and is turned on only when the first page comes back full.
        adapter?.setEnableLoadMore(false)
        recyclerView!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.addItemDecoration(Divider.builder().color(0).width(10).height(20).build())
        recyclerView!!.adapter = adapter
        swipeRefresh!!.isRefreshing = false
        adapter!!.openLoadAnimation()
        adapter!!.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        swipeRefresh!!.setOnRefreshListener(this)
        // Load more sends page as it stands, which loadDataSuccess has already moved past the
        // pages shown.
        adapter?.setOnLoadMoreListener {
            requestProducts()
        }

        // Both the first product page and the category list are asked for here, and their answers
        // come back through separate callbacks.
        requestProducts()
        presenter?.loadClasses()
    }

    private fun requestProducts() {
        val hashMap = HashMap<String, String>()
        // All values are sent as strings; index is the page number, not an item offset, so page 2
        // with limit 8 sends index=2.
        hashMap.put("userid", BaseApplication.getApplication().getUserStorage().uid.toString())
        hashMap.put("index", page.toString())
        hashMap.put("limit", limit.toString())
        hashMap.put("ctag", ctagId.toString())
        presenter?.loadProducts(hashMap, swipeRefresh)
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun loadDataSuccess(response: HttpResult<ProductBean>) {
        // Example with limit 8: a first answer of 8 items replaces the list, enables load more and
        // sets page to 1; a next answer of 3 items is appended, disables load more and sets page
        // to 2.
        if (page == 0) {
            // An empty first page shows the empty view and leaves page at 0.
            if (response.data.proList.size < 1) {
                adapter?.loadMoreEnd()
                showEmpty("暂无数据")
                ToastUtils.showToast("暂无数据")
                return
            } else {
                if (response.data.proList.size < limit) {
                    adapter?.loadMoreComplete()
                    adapter?.setEnableLoadMore(false)
                } else {
                    adapter?.loadMoreComplete()
                    adapter?.setEnableLoadMore(true)
                }
                adapter?.setNewData(response.data.proList)
            }
        } else {
            if (response.data.proList.size < limit) {
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(false)
                // An empty later page stops loading and returns without advancing page.
                if (response.data.proList.size == 0) {
                    return
                }
            } else {
                adapter?.loadMoreComplete()
            }
            adapter?.addData(response.data.proList)
        }
        page++

    }

    override fun loadError() {
        // A failure sends the same request again with the current page and ctag.
        requestProducts()
    }

    override fun getSuccessCtag(bean: ArrayList<GClassBean>?) {
        // Each call sets up the drawer list again with a new CTagAdapter and adds one more divider
        // decoration.
        val mLinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        drawerRecyclerView?.layoutManager = mLinearLayoutManager
        drawerRecyclerView?.setHasFixedSize(true)
        drawerRecyclerView?.isNestedScrollingEnabled = false
        drawerRecyclerView?.addItemDecoration(DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL))

        cTagAdapter = CTagAdapter()
        drawerRecyclerView?.adapter = cTagAdapter
        // The categories are handed over only once the product adapter from initData exists;
        // otherwise the drawer keeps an empty adapter.
        if (adapter == null) return
        cTagAdapter?.setNewData(bean)


    }


    /**
     * Runs on the main thread for each CtagEvent posted while the activity is registered. page
     * goes to 0 so that the new category replaces the list, and toggleDrawer flips the drawer,
     * closing it if it was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun EventBusMain(event: CtagEvent) {
        page = 0
        ctagId = event.ctag //重置ctag
        requestProducts()
        toggleDrawer()
    }
}
