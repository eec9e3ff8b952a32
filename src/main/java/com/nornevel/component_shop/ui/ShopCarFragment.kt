/*
 * Shows the signed-in user's shopping cart as a list, with a select-all box, a total price and a
 * submit or delete button, and hands loading, selection and checkout to ShopCarPresenter. The
 * presenter reports back through the ShopCarView callbacks here, such as refreshUi, selectCartUi,
 * delCart and setViewHolderUI. The fragment keeps its own cartItems list, changes it, notifies the
 * adapter and then asks the presenter to recompute the selection with selectCart. initPresenter
 * must run before initViews and initData, because both use presenter with !!. The cart loads
 * lazily, on pull-to-refresh, through reLoad, or when a RefreshCarOrderEvent arrives on EventBus.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ShopcartBean
import com.nornevel.component_shop.bean.event.RefreshCarOrderEvent
import com.nornevel.component_shop.bean.event.RefreshCartEvent
import com.nornevel.component_shop.ui.shopcar.ShopCarFragmentAdapter
import com.nornevel.component_shop.ui.shopcar.ShopCarPresenter
import com.nornevel.component_shop.ui.shopcar.ShopCarView
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.ScreenUtils
import com.qmuiteam.qmui.widget.QMUIFontFitTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path lets other modules get this fragment by path instead of by class.
 */
@Route(path = "/shop/ShopCarFragment")
class ShopCarFragment : LazyFragment(), ShopCarView {
    /**
     * Holds the uid sent with every presenter call, and stays null until initPresenter runs.
     */
    var userStorage: UserStorage? = null
        private set
    var presenter: ShopCarPresenter? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var checkAll: CheckBox? = null
    private var priceCountView: TextView? = null
    private var submitView: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var netLayout: FrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var totalView: TextView? = null
    private var adapter: ShopCarFragmentAdapter? = null
    /**
     * False shows the confirm label and true shows the delete label; each tap on rightView flips
     * it.
     */
    private var deleteMode: Boolean = false
    private var toolbarLayout: LinearLayout? = null
    private var backView: ImageView? = null
    private var moreView: ImageView? = null
    private var titleView: QMUIFontFitTextView? = null
    protected var rightView: TextView? = null
        private set
    private var stateView: View? = null
    /**
     * Row positions from clicks and holder callbacks index into this list, so it has to stay in
     * step with the adapter's rows.
     */
    private var cartItems: java.util.ArrayList<ShopcartBean> = arrayListOf()

    override fun initPresenter() {
        presenter = ShopCarPresenter(mContext, this)
        val app = BaseApplication.getApplication()
        userStorage = app.userStorage

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun loadData() {
        // Requires initPresenter to have run, since userStorage is only set there.
        presenter?.loadCart(refreshLayout, userStorage!!.getUid())
    }

    override fun onLazyLoad() {
        loadData()
    }

    override fun getStateView(): View? {
        return netLayout
    }

    override fun getLayoutId(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?): Any {
        return R.layout.activity_shopcart
    }

    protected override fun initViews(view: View?) {
        stateView = view?.findViewById(R.id.stateview)
        toolbarLayout = view?.findViewById(R.id.lltoolbar)
        // The toolbar stays hidden, but its views are still bound because setEditMode is later
        // given rightView.
        toolbarLayout?.setVisibility(View.GONE)
        backView = view?.findViewById(com.prinelio.base_code.R.id.im_back)
        titleView = view?.findViewById(com.prinelio.base_code.R.id.tv_title)
        moreView = view?.findViewById(com.prinelio.base_code.R.id.im_more)
        rightView = view?.findViewById(com.prinelio.base_code.R.id.tv_right)
        moreView?.setVisibility(View.GONE)
        backView?.setVisibility(View.GONE)
        titleView?.setText("购物车")
        netLayout = view?.findViewById(R.id.fra_net)
        recyclerView = view?.findViewById(R.id.recy_cart)
        totalView = view?.findViewById(R.id.tv_heji)
        checkAll = view?.findViewById(R.id.ck_all)
        priceCountView = view?.findViewById(R.id.tv_price_count)
        submitView = view?.findViewById(R.id.tv_submit)
        bottomLayout = view?.findViewById(R.id.ll_bottom)
        refreshLayout = view?.findViewById(R.id.sw_cart)
        // The presenter must already exist, so initPresenter has to run before initViews.
        checkAll!!.setOnCheckedChangeListener(presenter!!)
        submitView!!.setOnClickListener(presenter!!)
        adapter?.setOnLoadMoreListener { }
    }

    // Toggles between the normal mode and the delete mode of the cart.
    fun bindRightClick() {

        rightView?.setOnClickListener {
            deleteMode = !deleteMode
            // The new value is passed on at once, so the first tap moves into delete mode with
            // true.
            presenter!!.setEditMode(rightView, totalView, priceCountView, submitView, deleteMode)
        }
    }

    override fun initData() {
        // Sets the labels for normal mode (deleteMode is still false) before any tap on rightView.
        presenter!!.setEditMode(rightView, totalView, priceCountView, submitView, deleteMode)
        val layoutParams = stateView!!.getLayoutParams()
        // Makes the state view as tall as the screen.
        layoutParams.height = ScreenUtils.getScreenHeight(getActivity())
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setHasFixedSize(true)
        // Nested scrolling is turned off, so the list does not take part in a parent's nested
        // scrolling.
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        adapter = ShopCarFragmentAdapter(this)
        recyclerView?.setAdapter(adapter)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val sid = cartItems[position].gid
            var productid = 0
            if (!TextUtils.isEmpty(sid))
                // A gid of "12" opens product 12, and an empty gid sends 0; toInt throws on text
                // that is not a number.
                productid = sid.toInt()
            ARouter.getInstance().build("/shop/GoodDeatilActivity")
                .withInt("productid", productid)
                .navigation()
        }
        refreshLayout!!.setOnRefreshListener { loadData() }
        bindRightClick()
    }

    override fun refreshUi(shopcartBeens: ArrayList<ShopcartBean>) {
        // Keeps the presenter's list as cartItems, and the bottom bar appears only once data has
        // arrived.
        cartItems = shopcartBeens
        adapter?.setNewData(shopcartBeens)
        bottomLayout?.setVisibility(View.VISIBLE)
    }

    override fun reLoad() {
        loadData()
    }

    override fun setChecklist(ischeck: Boolean) {
        val size = cartItems.size
        for (i in 0 until size) {
            // Each item gets a fresh PosCheck holding its current index, so pos matches the row;
            // delCart relies on this when it notifies removals.
            cartItems[i].posCheck = ShopcartBean.PosCheck(i, ischeck)
        }
        adapter?.notifyDataSetChanged()
        presenter?.selectCart(userStorage!!.getUid(), cartItems, -2)
    }

    override fun selectCartUi(count: Int, price: String?) {
        // The price string is shown after the ¥ sign exactly as the presenter sent it.
        priceCountView!!.setText("¥$price")
        if (deleteMode) {
            submitView!!.setText("删除")
        } else {
            submitView!!.setText("确定")
        }
        // The listener is removed so the setChecked calls below do not reach the presenter as if
        // the user had tapped the box.
        checkAll!!.setOnCheckedChangeListener(null)
        // With 3 of 3 items selected the box is checked, and with 2 of 3 it is cleared; an empty
        // cart with count 0 also counts as all selected.
        if (count == cartItems.size) {
            checkAll!!.setChecked(true)
        } else {
            checkAll!!.setChecked(false)
        }
        checkAll!!.setOnCheckedChangeListener(presenter)
    }

    override fun selectCartUiError(postion: Int) {
        // Inverts the check flag of the row at postion, then redraws the list.
        if (cartItems[postion].posCheck.ischeck()) {
            cartItems[postion].posCheck.setIscheck(false)
        } else {
            cartItems[postion].posCheck.setIscheck(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun getShopcartBeans(): ArrayList<ShopcartBean>
        = adapter!!.getData() as java.util.ArrayList<ShopcartBean>

    override fun setViewHolderUI(position: Int, act: String, count: Int) {
        // The parameter is shadowed so it can be replaced by the computed count.
        var count = count
        val orgin = cartItems[position].count
        // With a stored count of 3, "plus" gives 4, "minus" gives 2, "set" uses the passed count,
        // and any other act keeps 3.
        count = if (act == "plus") {
            orgin + 1
        } else if (act == "minus") {
            orgin - 1
        } else if (act == "set") {
            count
        } else {
            orgin
        }
        cartItems[position].count = count
        adapter!!.notifyDataSetChanged()
        // Recomputes the totals from the changed counts.
        presenter!!.selectCart(userStorage!!.getUid(), cartItems, -1)
    }


    override fun delCart(mShopcartBean: java.util.ArrayList<ShopcartBean>) {
        // Removal is matched with ShopcartBean's equals.
        cartItems.removeAll(mShopcartBean)
        for (bean in mShopcartBean.sortedByDescending { it.posCheck.pos }) {
            // Each removed bean's stored pos is used as its adapter position, so pos must match
            // the row the bean held before removal; the last row goes first, so the positions
            // still to come stay valid.
            adapter!!.notifyItemRemoved(bean.posCheck.pos)
            adapter!!.notifyItemRangeChanged(bean.posCheck.pos, cartItems.size)
        }
        // Recomputes the totals from the remaining items.
        presenter!!.selectCart(userStorage!!.getUid(), cartItems, 1)
        // Shows the empty state once the last item is gone.
        if (cartItems.size <= 0) {
            showEmpty(null)
        }
        // Tells other subscribers the cart has changed.
        EventBus.getDefault().post(RefreshCartEvent(true))
    }


    /**
     * Delivered on the main thread, so loadData can touch views even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(refreshCarEvent: RefreshCarOrderEvent) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoonEvent(cartCountEvent: RefreshCartEvent) {


    }

    /**
     * Releases the presenter and unregisters, so EventBus no longer holds a reference to the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null)
            presenter!!.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
