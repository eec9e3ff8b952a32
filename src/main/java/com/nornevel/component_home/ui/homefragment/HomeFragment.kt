/*
 * Shows a home feed as a RecyclerView whose HomeAdapter carries three inflated header views: a
 * banner, a row of two shortcut buttons and a scrolling notice row, above items from a
 * HomeDataBean. initPresenter creates the HomePresenter with this fragment as its HomeView, and
 * onLazyLoad and reLoad both ask it to load. refreshUi is the callback that spreads one bean
 * across the banner, the notice row and the list. initData must follow initViews because it uses
 * headerSpace and recyclerView set there, and refreshUi relies on banner and noticeView set in
 * initData.
 */
package com.nornevel.component_home.ui.homefragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_home.R
import com.nornevel.component_home.bean.HomeDataBean
import com.nornevel.component_home.home.HomeAdapter
import com.nornevel.component_home.home.HomePresenter
import com.nornevel.component_home.home.HomeView
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.BaseWebViewActivity
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.BannerImageLoader
import com.prinelio.base_code.utils.StatusBarUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sunfusheng.marqueeview.MarqueeView
import com.youth.banner.Banner

@Route(path = "/home/HomeFragment")
class HomeFragment : LazyFragment(), HomeView {
    /**
     * Swipe-to-refresh is switched off in initData, so data loads come only from onLazyLoad and
     * reLoad.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    private var recyclerView: RecyclerView? = null
    private var presenter: HomePresenter? = null
    private var stateContainer: FrameLayout? = null
    private var adapter: HomeAdapter? = null
    private var banner: Banner? = null
    private var headerSpace: View? = null
    private var newUserButton: QMUIRoundButton? = null
    private var popularButton: QMUIRoundButton? = null
    private var userStorage: UserStorage? = null
    private var noticeView: View? = null

    override fun initPresenter() {
        presenter = HomePresenter(mContext, this)
        userStorage = BaseApplication.getApplication().getUserStorage()
    }


    override fun onLazyLoad() {
        loadData()
    }

    override fun getLayoutId(inflater: LayoutInflater?, group: ViewGroup?, savedInstanceState: Bundle?) =
        R.layout.layout_recycle

    override fun initViews(view: View) {
        refreshLayout = view.findViewById(R.id.swip)
        recyclerView = view.findViewById(R.id.recycler_view)
        // Created in code rather than from the layout; it is added to rl_contview here and given
        // the status bar height and color later in initData.
        headerSpace = View(mContext)

        stateContainer = view.findViewById(R.id.fra_net)

        val relativeLayout = view.findViewById<RelativeLayout>(R.id.rl_contview)
        relativeLayout.addView(headerSpace)
        val rl_back = view.findViewById<RelativeLayout>(R.id.rl_back)
        rl_back.setBackgroundColor(mContext.resources.getColor(R.color.app_background))
    }

    @SuppressLint("ResourceAsColor")
    override fun initData() {
        // layoutParams is non-null here only because addView in initViews assigned default params;
        // running this before initViews throws on the !! or on the null params.
        headerSpace!!.layoutParams.height =
                StatusBarUtils.getStatusBarHeight(activity)
        headerSpace?.setBackgroundResource(R.color.colorPrimaryDark)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext)
        adapter = HomeAdapter()
        // Inflated with a null parent, so these header views are not yet attached; the adapter
        // takes them as headers below.
        val headerBanner = layoutInflater.inflate(R.layout.item_banner, null, false)
        val headerLei = layoutInflater.inflate(R.layout.holder_homelei, null, false)
        noticeView = layoutInflater.inflate(R.layout.holder_notice, null, false)
        banner = headerBanner.findViewById(R.id.banner)
        popularButton = headerLei.findViewById(R.id.tv_homepopple)
        newUserButton = headerLei.findViewById(R.id.tv_homeshou)

        newUserButton!!.setBackgroundResource(R.mipmap.homexinshou)
        popularButton!!.setBackgroundResource(R.mipmap.homenewpopeple)

        adapter!!.addHeaderView(headerBanner)
        adapter!!.addHeaderView(headerLei)
        adapter!!.addHeaderView(noticeView)
        recyclerView?.adapter = adapter
        refreshLayout?.isEnabled = false
        bindClickListeners()
    }

    override fun getStateView() = stateContainer

    override fun reLoad() {
        loadData()
    }

    fun bindClickListeners() {
        newUserButton?.setOnClickListener {
            ARouter.getInstance()
                .build("/mine/AmountShouyiActivity")
                .navigation()
        }
        popularButton?.setOnClickListener {
            ARouter.getInstance()
                .build("/home/NewHeadActivity")
                .navigation()
        }
    }

    /**
     * One HomeDataBean drives all three parts: the notice row, the banner images from each banner
     * entry's pic, and the list items from prolist.
     */
    override fun refreshUi(bean: HomeDataBean) {
        val imageList = ArrayList<String>()
        setNoticeData(bean.newslist)
        bean.banner.forEach { imageList.add(it.pic) }
        setBannerImages(banner!!, imageList)
        adapter?.setNewData(bean.prolist)
    }

    private fun setBannerImages(banner: Banner, imageList: ArrayList<String>) {
        // Slides advance every 3000 ms.
        banner.setImages(imageList).setImageLoader(BannerImageLoader()).setDelayTime(3000).setBannerStyle(1).setIndicatorGravity(5)
                .start()
    }

    private fun setNoticeData(newsList: List<HomeDataBean.NewListtBean>?) {
        // A null or empty list hides the notice header and starts no marquee.
        if (newsList == null || newsList.size < 1) {
            noticeView?.visibility = View.GONE
            return
        } else {
            noticeView?.visibility = View.VISIBLE
            // The cast throws if noticeView is still null, which happens if this runs before
            // initData.
            val marqueeView = noticeView?.findViewById<MarqueeView>(R.id.marqueeView) as MarqueeView
            val infoList = ArrayList<String>()
            newsList.forEach { infoList.add(it.topic) }

            marqueeView.startWithList(infoList)
            marqueeView.startWithList(infoList, R.anim.anim_bottom_in, R.anim.anim_top_out)

            // position indexes newsList directly. This works only because infoList was built from newsList in
            // the same order, one entry per item.
            marqueeView.setOnItemClickListener { position, textView ->
                val intent = Intent(mContext, BaseWebViewActivity::class.java)
                // Each click opens BaseWebViewActivity for the tapped item, passing its url and id
                // with a fixed title.
                intent.putExtra("url", newsList.get(position).url)
                intent.putExtra("title", "通知")
                intent.putExtra("newsId", newsList.get(position).id)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with initPresenter: the presenter created there is detached here.
        presenter?.detachView()
    }

    private fun loadData() {
        // Shared by onLazyLoad and reLoad; the !! throws if initPresenter has not run yet.
        presenter!!.loadHomeData()
    }
}
