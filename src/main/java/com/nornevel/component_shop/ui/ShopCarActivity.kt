/*
 * Shows the shopping cart: a list of cart rows, a select-all checkbox, a price total and a submit
 * button whose label switches between confirm and delete in edit mode. The activity finds and
 * wires the views, then hands clicks and checkbox changes to ShopCarPresenter, which calls back
 * through ShopCarView methods such as refreshUi, selectCartUi, setViewHolderUI and delCart.
 * shopcartBeans holds the rows on screen, and row positions index into it. initView dereferences
 * cartPresenter, so initPresenter must run before it, and the EventBus registration made there
 * lets a RefreshCarOrderEvent trigger a reload.
 */
package com.nornevel.component_shop.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ShopcartBean
import com.nornevel.component_shop.bean.event.RefreshCarOrderEvent
import com.nornevel.component_shop.bean.event.RefreshCartEvent
import com.nornevel.component_shop.ui.shopcar.ShopCarAdapter
import com.nornevel.component_shop.ui.shopcar.ShopCarPresenter
import com.nornevel.component_shop.ui.shopcar.ShopCarView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购物车
 */
@Route(path = "/shop/ShopCarActivity")
class ShopCarActivity : BaseActivity(), ShopCarView{

    //是否处于编辑模式
    private var editMode: Boolean = false
    private var toolbarLayout: LinearLayout? = null
    var userStorage: UserStorage? = null
        private set
    var cartPresenter: ShopCarPresenter? = null
        private set
    private var cartRecycler: RecyclerView? = null
    private var checkAll: CheckBox? = null
    private var priceText: TextView? = null
    private var submitText: TextView? = null
    private var totalText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: ShopCarAdapter? = null
    /**
     * Starts empty and is replaced by refreshUi. The click handler, setViewHolderUI and
     * setChecklist look rows up by adapter position, so it must stay the same list the adapter
     * shows.
     */
    private var shopcartBeans: ArrayList<ShopcartBean>? = ArrayList()

    override fun initPresenter() {
        super.initPresenter()
        // The presenter gets this activity as its ShopCarView, so its results come back through
        // the override methods below.
        cartPresenter = ShopCarPresenter(context, this)
        userStorage = BaseApplication.getApplication().userStorage
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_shopcart
    }

    override fun getTitleText(): String {
        return "购物车"
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun hasTitleBar(): Boolean = false

    override fun initListener() {
        // Each tap flips editMode, and the presenter then relabels the title-bar text, total,
        // price and submit views for the new mode.
        rightTextView.setOnClickListener {
            editMode = !editMode
            cartPresenter!!.setEditMode(rightTextView, totalText, priceText, submitText, editMode)
        }
    }



    override fun initView() {
        toolbarLayout = findViewById<LinearLayout>(R.id.lltoolbar)

        toolbarLayout?.visibility = View.GONE
        cartRecycler = findViewById(R.id.recy_cart)
        checkAll = findViewById(R.id.ck_all)
        totalText = findViewById(R.id.tv_heji)
        priceText = findViewById(R.id.tv_price_count)
        submitText = findViewById(R.id.tv_submit)
        bottomLayout = findViewById(R.id.ll_bottom)
        refreshLayout = findViewById(R.id.sw_cart)

        // The presenter itself serves as both the select-all listener and the submit click
        // handler.
        checkAll!!.setOnCheckedChangeListener(cartPresenter!!)
        submitText!!.setOnClickListener(cartPresenter!!)
        adapter?.setOnLoadMoreListener {
        }
        // These base-class view fields are pointed at this layout's own title bar, so
        // rightTextView and backView are usable in initListener and initViews.
        backView = findViewById(com.prinelio.base_code.R.id.im_back)
        titleView = findViewById(com.prinelio.base_code.R.id.tv_title)
        imMore = findViewById(com.prinelio.base_code.R.id.im_more)
        rightTextView = findViewById(com.prinelio.base_code.R.id.tv_right)
        imMore?.visibility = View.GONE
        titleView?.setText("购物车")
        rightTextView.setText("编辑")
        backView.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.fra_net)
    }

    override fun initViews() {
        imMore.visibility = View.GONE
        // Applies the labels for the starting mode, which is non-edit because editMode begins
        // false.
        cartPresenter!!.setEditMode(rightTextView, totalText, priceText, submitText, editMode)
        val layout = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
        cartRecycler?.layoutManager = layout
        cartRecycler?.setHasFixedSize(true)
        cartRecycler?.isNestedScrollingEnabled = false;
        cartRecycler?.addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                )
        )
        adapter = ShopCarAdapter(this)
        cartRecycler?.adapter = adapter

        adapter?.setOnItemClickListener { adapter, view, position ->
            val gid = shopcartBeans!![position].gid
            // An empty gid opens the detail page with product id 0, and a gid that is not an
            // integer makes parseInt throw.
            val productid = if (!TextUtils.isEmpty(gid)) Integer.parseInt(gid) else 0
            ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", productid).navigation()
        }
        refreshLayout!!.setOnRefreshListener {
            loadData(null)
        }
    }

    /**
     * Takes over the presenter's list itself rather than copying it, so later index lookups match
     * what the adapter shows.
     */
    override fun refreshUi(shopcartBeens: ArrayList<ShopcartBean>) {
        shopcartBeans = shopcartBeens
        adapter?.setNewData(shopcartBeens)
        bottomLayout?.visibility = View.VISIBLE

    }

    override fun loadData(bundle: Bundle?) {
        if (cartPresenter!=null){
            // The load is keyed by the stored user's uid and throws if userStorage is null.
            cartPresenter!!.loadCart(refreshLayout, userStorage!!.uid)
        }
    }

    override fun reLoad() {
        loadData(null)
    }

    override fun setChecklist(ischeck: Boolean) {
        // Rewrites every row's PosCheck with its own index, so row 2 gets PosCheck(2, ischeck),
        // before the presenter recomputes the selection with flag -2.
        for (i in 0 until shopcartBeans!!.size) {
            shopcartBeans!![i].posCheck = ShopcartBean.PosCheck(i, ischeck)
        }
        adapter?.notifyDataSetChanged()
        if (cartPresenter!=null){
            cartPresenter!!.selectCart(userStorage!!.uid, shopcartBeans, -2)
        }

    }

    override fun selectCartUi(count: Int, price: String?) {
        priceText!!.text = "¥$price"
        if (editMode) {
            submitText!!.text = "删除"
        } else {
            submitText!!.text = "确定"
        }
        // The listener is detached while isChecked is set, so this programmatic change is not sent
        // back to the presenter as a user toggle. For example, 3 selected out of 3 rows checks the
        // box, and 2 out of 3 clears it.
        checkAll!!.setOnCheckedChangeListener(null)
        if (count == shopcartBeans!!.size) {
            checkAll!!.isChecked = true
        } else {
            checkAll!!.isChecked = false
        }
        checkAll!!.setOnCheckedChangeListener(cartPresenter)

    }

    override fun selectCartUiError(postion: Int) {
        // Inverts the check flag of the row at postion and redraws the list.
        if (shopcartBeans!![postion].posCheck.ischeck()) {
            shopcartBeans!![postion].posCheck.setIscheck(false)
        } else {
            shopcartBeans!![postion].posCheck.setIscheck(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun getShopcartBeans(): ArrayList<ShopcartBean> {
        // Reads the rows from the adapter rather than from shopcartBeans, and the cast fails if
        // the adapter holds another list type.
        return adapter!!.data as ArrayList<ShopcartBean>
    }

    override fun setViewHolderUI(position: Int, act: String, count: Int) {

        // With a stored count of 3, "plus" gives 4, "minus" gives 2, "set" with count 7 gives 7,
        // and any other act keeps 3.
        var ccount = shopcartBeans!![position].count

        var c = count
        if (act.equals("plus")) {

            c = ++ccount
        } else if (act.equals("minus")) {

            c = --ccount
        } else if (act.equals("set")) {
            c = count
        } else {
            c = ccount
        }
        shopcartBeans!![position].count = c

        adapter!!.notifyDataSetChanged()
        // Once a count changes, the presenter recomputes the selection totals with flag -1.
        cartPresenter!!.selectCart(userStorage!!.uid, shopcartBeans, -1)

    }

    override fun delCart(mShopcartBean: ArrayList<ShopcartBean>) {
        // Items leave the list first, and each removal is then reported at the position its
        // PosCheck recorded; the last row goes first, so the positions still to come stay valid.
        shopcartBeans!!.removeAll(mShopcartBean)
        for (m in mShopcartBean.sortedByDescending { it.posCheck.pos }) {
            adapter!!.notifyItemRemoved(m.posCheck.pos)
            // Every row from the removed position onward is rebound so its shown position matches
            // the shortened list.
            adapter!!.notifyItemRangeChanged(m.posCheck.pos, shopcartBeans!!.size)
        }
        // The totals are recomputed over the rows that remain.
        cartPresenter!!.selectCart(userStorage!!.uid, shopcartBeans, 1)

        // Once the last row is removed, the list is replaced by the empty-state view.
        if (shopcartBeans!!.size <= 0) {
            showEmpty(null)
        }

        //发蹦点给购物车
        EventBus.getDefault().post(RefreshCartEvent(true));
    }
    //EventBus接收蹦点方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(refreshCarEvent: RefreshCarOrderEvent) {
        // An order-related refresh event reloads the cart from the presenter.
        loadData(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (cartPresenter != null) {
            // The presenter is released only if initPresenter created it.
            cartPresenter!!.release()
        }
    }



    //EventBus接收蹦点方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoonEvent(cartCountEvent: RefreshCartEvent) {

    }

}
