/*
 * Builds a shop landing page from one scrolling list. initView sets up the list with a banner
 * header and a thin gray spacer footer. initViews disables pull-to-refresh, starts the presenter's
 * load and turns the title-bar button into a share action. refreshUi takes an OnlineShoppingBean
 * and fills the banner, a top tag row and up to two nested category lists, which are added as more
 * footers. Taps inside the lists arrive as EventBus events, and the two subscribers route them
 * through ARouter to the goods detail page or the shop list page.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.OnlineShoppingBean
import com.nornevel.component_shop.bean.event.GoGoodDeatilEvent
import com.nornevel.component_shop.bean.event.GoShopListEvent
import com.nornevel.component_shop.ui.onlineshoping.OnLinesShoppingView
import com.nornevel.component_shop.ui.onlineshoping.OnlineShopAdapter
import com.nornevel.component_shop.ui.onlineshoping.OnlineShoppingPresenter
import com.nornevel.component_shop.ui.onlineshoping.OnlineitemShopAdapter
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.dialogfragment.CustomDialog
import com.prinelio.base_code.widget.dialogfragment.DialogFactory
import com.prinelio.lib_sharelogin.widget.ShareLayout
import com.youth.banner.Banner
import com.zrq.divider.Divider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/OnLineShoppingActivity")
class OnLineShoppingActivity : BaseActivity(), OnLinesShoppingView {
    /**
     * Used as the loading target and kept disabled, so it never starts a pull-to-refresh.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: OnlineShopAdapter? = null
    private var holderView: View? = null
    private var banner: Banner? = null
    private var userStorage: UserStorage? = null
    private var presenter: OnlineShoppingPresenter? = null
    private var shareLayout: ShareLayout? = null

    /**
     * Only replaces the reference; initView assigns its own inflated header, and the banner is
     * looked up from that one.
     */
    fun setHolder_banner(holderView: View?) {
        this.holderView = holderView
    }

    override fun initData() {
        super.initData()
        presenter = OnlineShoppingPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().userStorage
        // Registration lets both @Subscribe methods below receive navigation events on the main
        // thread.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Any {
        return R.layout.layout_recycle
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun getTitleType(): Int {
        return 0
    }

    override fun initListener() {
    }

    override fun initView() {
        swipeRefresh = findViewById(R.id.swip) as SwipeRefreshLayout?
        recyclerView = findViewById(R.id.recycler_view) as RecyclerView?
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = OnlineShopAdapter()
        recyclerView!!.adapter = adapter
        // The header holds the banner that refreshUi later fills.
        holderView = layoutInflater.inflate(R.layout.holder_store_ad, null)
        adapter!!.addHeaderView(holderView)
        // A plain 6dp gray footer separates the top tag row from the category lists that refreshUi
        // appends after it.
        val footView = View(mContext)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(6f))
        footView.setBackgroundColor(mContext.resources.getColor(R.color.gray_press))
        footView.layoutParams = params
        adapter!!.addFooterView(footView)
        // Must come after inflating the header, since the banner lives inside holderView.
        banner = holderView!!.findViewById(R.id.banner) as Banner?

    }

    override fun getLoadingTargetView(): View? {
        return swipeRefresh
    }


    override fun initViews() {
        // Turns off the swipe gesture, so the page only loads through this method or reLoad.
        swipeRefresh!!.isEnabled = false
        presenter!!.loadData()
        // The second setImageResource below decides which icon is shown.
        imMore.setImageResource(R.mipmap.fenlei)
        imMore.visibility = View.VISIBLE
        imMore.setImageResource(R.mipmap.sharelog)
        // opens the bottom share dialog
        imMore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Shows the share layout as a bottom dialog, and the listener below configures it
                // once the dialog's view exists.
                DialogFactory.show(supportFragmentManager, "1", R.layout.layout_sharedialog, Gravity.BOTTOM, R.style.bottomPop, 0, 0, 0.5f,true ).
                        setOnBindViewListener(object : CustomDialog.OnBindViewListener{
                            override fun getBindView(view: View?) {
                                // The share content can only be set after the dialog has inflated
                                // the ShareLayout.
                                shareLayout = view!!.findViewById(R.id.sharelayout)as ShareLayout?
                                shareMallPage()
                            }

                        })
            }
        })

    }

    override fun refreshUi(bean: OnlineShoppingBean) {
        //set banner
        presenter!!.setupBanner(banner!!, bean.banner)

        // The whole top tag list is wrapped as the single item of the outer adapter, so it appears
        // as one row under the banner.
        val topTags = bean.topctag
        var tagLists = ArrayList<List<com.nornevel.component_shop.bean.CTagBean>>()
        tagLists.add(topTags)
        adapter!!.setNewData(tagLists)

        // Each category list gets its own nested RecyclerView with a title header, and an empty
        // list adds no section.
        if (bean.ctaglist2.size > 0) {
            val recyclerView1 = RecyclerView(mContext)
            val adapter1 = OnlineitemShopAdapter()
            val layout = layoutInflater.inflate(R.layout.holder_title, null)
            val tv_tip = layout.findViewById(R.id.tv_tip) as TextView

            tv_tip.setText("")

            adapter1.addHeaderView(layout)

            recyclerView1.layoutManager = LinearLayoutManager(this)
            // headerCount(1) tells the divider about the title header row at the top of this list.
            recyclerView1.addItemDecoration(Divider.builder().color(0x66cccccc).headerCount(1).height(20).build())
            recyclerView1.adapter = adapter1
            adapter1.setNewData(bean.ctaglist2)
            adapter!!.addFooterView(recyclerView1)
        }

        // Added after the ctaglist2 block, so it appears below it at the bottom of the page.
        if (bean.ctaglist.size > 0){
            val recyclerView1 = RecyclerView(mContext)
            val layout = layoutInflater.inflate(R.layout.holder_title, null)
            val tv_tip = layout.findViewById(R.id.tv_tip) as TextView

            tv_tip.setText("大众消费产品")

            val adapter1 = OnlineitemShopAdapter()
            adapter1.addHeaderView(layout)
            recyclerView1.layoutManager = LinearLayoutManager(this)
            recyclerView1.addItemDecoration(Divider.builder().color(0x66cccccc).headerCount(1).height(20).build())
            recyclerView1.adapter = adapter1
            adapter1.setNewData(bean.ctaglist)
            adapter!!.addFooterView(recyclerView1)
        }

    }

    override fun loadData(bundle: Bundle?) {
    }

    override fun reLoad() {
        // Runs initViews again, which repeats the presenter load and sets up the share button
        // again.
        initViews()
    }

    /**
     * Opens the goods detail page, passing the event id as productid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBusMain(event: GoGoodDeatilEvent) { //订阅

        ARouter.getInstance().build("/shop/GoodDeatilActivity")
                .withInt("productid", event.id)
                .navigation()

    }

    /**
     * Opens the shop list page, passing the event id as the ctag extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventBusMain(event: GoShopListEvent) { //订阅

        ARouter.getInstance().build("/shop/ShopListActivity")
                .withInt("ctag", event.id)
                .navigation()

    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null)
            // The null check skips release if initData never created the presenter.
            presenter!!.release()
    }

    private fun shareMallPage() {
        // Marks the share layout as shareable and gives it the mall index page address, leaving
        // the other three share fields empty.
        shareLayout!!.setCanShare(true)
        shareLayout!!.setShareContent("http://www.shop.example/index.php/Mobile/Mall/index", "", "", "")
    }
}
