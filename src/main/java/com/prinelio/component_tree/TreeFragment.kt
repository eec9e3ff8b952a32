/*
 * Shows a paged list of news posts in a RecyclerView with pull-to-refresh and load-more. Each call
 * to loadNewsList requests one page for the current pageIndex, pageLimit, type and user id; a
 * result for page zero replaces the adapter data and a later page is appended. Pull-to-refresh
 * resets pageIndex to zero, while the adapter's load-more callback asks for the next page. After
 * every successful page, pageIndex advances and load-more is switched on only if the page came
 * back full.
 */
package com.prinelio.component_tree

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornevel.component_home.R
import com.nornevel.component_home.bean.PostlistBean
import com.nornevel.component_home.friendcircle.adapter.AdapterTree
import com.prinelio.base_code.http.HttpUtils
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView
import com.zrq.divider.Divider

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

@Route(path = "/home/TreeFragment")
class TreeFragment : LazyFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var netErrorView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    var adapter: AdapterTree? = null

    /**
     * Page number sent as index; zero means the next result replaces the list, and each success
     * moves it up by one.
     */
    private var pageIndex = 0

    /**
     * Sent as type with every request; read from the type argument, defaulting to 1.
     */
    private var type = 1

    /**
     * Page size sent as limit, and also the threshold for deciding whether another page exists.
     */
    private var pageLimit = 10

    override fun initArguments() {
        type = mBundle.getInt("type", 1)
    }

    /**
     * Returns the fra_net view looked up in initViews, so it is null until initViews has run.
     */
    override fun getStateView(): View? = netErrorView

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): Any {
        return R.layout.layout_recycle
    }

    @SuppressLint("ResourceAsColor")
    override fun initViews(view: View) {
        netErrorView = view.findViewById(R.id.fra_net)
        swipeRefreshLayout = view.findViewById(R.id.swip)
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    @SuppressWarnings("resource")
    @SuppressLint("ResourceAsColor")
    override fun initData() {
        recyclerView?.setBackgroundColor(Color.parseColor("#ffffff"))
        // initViews must run first, because the non-null assertions here need the views it looks
        // up.
        swipeRefreshLayout!!.setOnRefreshListener(this)
        adapter = AdapterTree(mActivity)
        adapter?.openLoadAnimation()
        adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        // Load-more reuses loadNewsList with the pageIndex already advanced by the last success.
        adapter!!.setOnLoadMoreListener {
            loadNewsList()
        }
        adapter?.setOnItemChildClickListener(ItemChildClickListener)

        // Separates rows with a 10dp gap in the app_background colour.
        recyclerView?.addItemDecoration(Divider.builder().color(mContext.getResources().getColor(R.color.app_background)).height(ToastUtils.dp2px(10f)).build())

        recyclerView?.layoutManager = LinearLayoutManager(activity)

        recyclerView?.adapter = adapter
        // Load-more stays off until the first response shows whether a full page came back.
        adapter!!.setEnableLoadMore(false)


        loadNewsList()
    }

    override fun onRefresh() {
        // Resetting to zero makes onSuccess replace the list instead of appending to it.
        pageIndex = 0
        loadNewsList()
    }

    private fun loadNewsList() {
        val map = HashMap<String, String>()
        map["index"] = pageIndex.toString()
        map["limit"] = pageLimit.toString()
        map["type"] = type.toString()
        // Every request carries the uid from the application's user storage.
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString()
        HttpUtils.request("http://www.app-server.example/Api/News/getNewsList", map, mContext, object : HttpUtils.HttpCallback<HttpResult<ArrayList<PostlistBean>>>() {
            override fun onStart() {
                showLoading("")
            }

            override fun onFinish() {
                hideLoading()
                // Stops the pull-to-refresh spinner whichever way the request ended.
                swipeRefreshLayout!!.isRefreshing = false
            }

            override fun onError(call: Request?, e: Exception?) {
                // The reload action repeats the same request with the unchanged pageIndex, since
                // the index only moves on success.
                showError("", object : LoadingHelperView.OnClickReLoadListener {
                    override fun onClickReLoading() {
                        loadNewsList()
                    }
                })
            }

            override fun onSuccess(response: HttpResult<ArrayList<PostlistBean>>) {
                if (pageIndex == 0) {
                    // A null or empty first page shows the empty state, but the adapter still
                    // receives the data so the old rows are replaced.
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
                // A short page ends paging: with limit 10, a reply of 4 items (or null, counted as
                // 0) turns load-more off, while exactly 10 keeps it on; loadMoreComplete resets
                // the footer either way.
                if (pageLimit > (response.data?.size ?: 0)) {
                    adapter!!.setEnableLoadMore(false)
                    adapter?.loadMoreComplete()
                } else {
                    adapter!!.setEnableLoadMore(true)
                    adapter?.loadMoreComplete()
                }
                // Advances after both replace and append, so a refresh fetches page 0 and the next
                // load-more asks for page 1.
                pageIndex++
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks registration first, so unregister is attempted only when this fragment is
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onFirstVisible() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
