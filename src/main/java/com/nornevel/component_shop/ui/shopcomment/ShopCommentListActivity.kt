/*
 * Shows the reviews of one product in a paged list with four filter tabs: all, good, middling and
 * bad. The product id comes from the intent, and loadData sends the first request for page 0 of
 * the current tab. The adapter's load-more callback asks for the next page of the same tab. Each
 * answer goes through showComments, which fills or extends the list, updates the tab counts and
 * advances page. page and commentType are therefore the shared state that every request and answer
 * is checked against. Picking a tab resets page to 0 and asks again, and answers made for an older
 * tab or page are ignored. initView must run before initData, because initData dereferences the
 * views that initView finds.
 */
package com.nornevel.component_shop.ui.shopcomment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ProCommentBean
import com.nornevel.component_shop.network.ShopApi
import com.prinelio.base_code.base.inter.ObserverOnNextListener
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView

/**
 * 商品评论
 */
@Route(path = "/shop/ShopCommentListActivity")
class ShopCommentListActivity : BaseActivity(), View.OnClickListener {
    override fun getTitleText(): String {
        return "商品评价"
    }

    override fun initListener() {

    }

    override fun initPresenter() {
        super.initPresenter()
        userStorage = BaseApplication.getApplication().getUserStorage()
    }

    override fun getMenuResId(): Int {
        return 0
    }

    private var productId = 0 //商品ID
    /**
     * Index of the next page to ask for; it starts at 0 and grows by one only after an answer is
     * shown, so a failed or dropped answer leaves it in place for a retry.
     */
    private var page = 0
    private val pagesize = 10
    private var commentType = 0 //0:全部1：好评,2中评，3：差评（默认是0）
    private var userStorage: UserStorage? = null

    override fun getIntentData() {
        // Without a productid extra the id stays 0, and requests go out for product 0.
        productId = intent.getIntExtra("productid", 0)
    }

    private var tvAllComment: TextView? = null
    private var tvGoodComment: TextView? = null
    private var tvNormalComment: TextView? = null
    private var tvBadComment: TextView? = null
    private var lineView: View? = null
    private var commentRecyclerView: RecyclerView? = null
    private var adapter: ShopCommentAdapter? = null
    private val comments = ArrayList<ProCommentBean.CommentListBean>()
    private val tabViews: ArrayList<TextView> = ArrayList()

    override fun getLayoutId(): Any {
        return R.layout.activity_procomment
    }

    override fun initView() {
        tvAllComment = findViewById<View>(R.id.tv_all_comment) as TextView
        tvGoodComment = findViewById<View>(R.id.tv_good_comment) as TextView
        tvNormalComment = findViewById<View>(R.id.tv_normal_comment) as TextView
        tvBadComment = findViewById<View>(R.id.tv_bad_comment) as TextView
        lineView = findViewById<View>(R.id.view_line)
        commentRecyclerView = findViewById<View>(R.id.recy_evaluatelist) as RecyclerView
        tvAllComment!!.setOnClickListener(this)
        tvGoodComment!!.setOnClickListener(this)
        tvNormalComment!!.setOnClickListener(this)
        tvBadComment!!.setOnClickListener(this)
    }

    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.fra_net) // the state view cannot be a child of the RecyclerView
    }

    override fun initData() {
        commentRecyclerView!!.layoutManager = LinearLayoutManager(this)
        commentRecyclerView!!.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        adapter = ShopCommentAdapter()
        commentRecyclerView!!.adapter = adapter
        // Asks for the page that page points at now, under the tab selected now; since
        // showComments has already advanced page, this is the next page not yet shown.
        adapter?.setOnLoadMoreListener {
            requestComments(productId,commentType, page, pagesize)
        }
        // The order of this list does not matter, because selectTab only compares each entry
        // against the clicked view.
        tabViews.add(tvAllComment!!)
        tabViews.add(tvGoodComment!!)
        tabViews.add(tvBadComment!!)
        tabViews.add(tvNormalComment!!)

        // All is marked selected to match commentType's starting value of 0.
        tvAllComment!!.isSelected=true

    }

    override fun loadData(bundle: Bundle?) {
        requestComments(productId,commentType, page, pagesize)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun requestComments(productid:Int, type: Int, index: Int, limit: Int) {
        ShopApi.getProductComments(productid,type, index, limit, subscribe(object : ObserverOnNextListener<ProCommentBean> {
            override fun onNext(bean: ProCommentBean) {
                // Loading is hidden before the staleness check, so even a dropped answer clears
                // the indicator.
                hideLoading()
                // An answer for a tab or page other than the one now asked for comes too late and is dropped
                if (type != commentType || index != page) return
                showComments(bean)
            }

            override fun onApiMsg(msg: String?) {
                ToastUtils.showToast(msg)
            }

            override fun onError(e: Throwable) {
                ToastUtils.showToast(e.message)
                // The toast appears for any failure, but the error view with its retry appears
                // only for the request still current; the retry reuses the same productid, type,
                // index and limit.
                if (type != commentType || index != page) return

                showError("", object : LoadingHelperView.OnClickReLoadListener {
                    override fun onClickReLoading() {
                        requestComments(productid,type, index, limit)
                    }

                })
            }

        }, true))
    }

    //显示数据
    fun showComments(bean: ProCommentBean) {
        // The three counts are refreshed on every page shown, while the All tab's label is never
        // changed here.
        tvGoodComment!!.text = "好评(" + bean.praiseCount + ")"
        tvNormalComment!!.text = "中评(" + bean.commonlyCount + ")"
        tvBadComment!!.text = "差评(" + bean.badCount + ")"

        // Example with pagesize 10: a first page of 10 items replaces the list, enables load more
        // and makes page 1; a second answer of 4 items is appended, disables load more and makes
        // page 2.
        if (page == 0) {//加载第一页
            // With no items at all, the empty view is shown and page stays 0, so nothing more is
            // asked for.
            if (bean.commentList.size < 1) {//没有数据
                adapter?.loadMoreEnd()
                showEmpty("暂无数据")
                ToastUtils.showToast("暂无数据")
                return
            } else {
                if (bean.commentList.size < pagesize) {//少于一页，没有下一页
                    adapter?.loadMoreComplete()
                    adapter?.setEnableLoadMore(false)
                } else {
                    adapter?.loadMoreComplete()
                    adapter?.setEnableLoadMore(true)
                }
                adapter?.setNewData(bean.commentList)
            }
        } else {
            if (bean.commentList.size < pagesize) {//加载完一页
                adapter?.loadMoreComplete()
                adapter?.setEnableLoadMore(false)
                // An empty later page returns before page++, leaving the counter on the page that
                // came back empty.
                if (bean.commentList.size == 0) {//当前页面数据为空，结束加载
                    return
                }
            } else {
                adapter?.loadMoreComplete()
            }
            adapter?.addData(bean.commentList)
        }
        page++

    }

    /**
     * page is reset before the request goes out, so the request's index matches the new page,
     * while answers still in flight for the old tab fail the type check in requestComments.
     */
    fun selectTab(type: Int, tvComment: TextView) {
        commentType=type
        page=0
        requestComments(productId,commentType, page, pagesize)
        for (tabView in tabViews) {
            if (tabView == tvComment) {
                tvComment.isSelected = true
            } else {
                tabView.isSelected = false
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The numbers passed here are the commentType codes sent with the request, matching
            // the mapping noted on that field.
            R.id.tv_all_comment -> selectTab(0, v as TextView)
            R.id.tv_good_comment -> selectTab(1, v as TextView)
            R.id.tv_normal_comment -> selectTab(2, v as TextView)
            R.id.tv_bad_comment -> selectTab(3, v as TextView)
        }
    }
}
