/*
 * Shows the user's bound bank cards in a pull-to-refresh list, with a footer button that opens the
 * add-card screen. Every load goes through loadBankList, which replaces the adapter data with the
 * server's list. A load can come from startup, from a swipe, or from a ReFreshBankList event
 * posted after a card is added. Long-pressing a card asks for confirmation, then deletes it on the
 * server and removes its row on success. When the screen is opened with the extra "from" equal to
 * "MoneyputTwoActivity", tapping a card's qmui_back view returns that card to the caller instead.
 */
package com.ralnelia.component_mine.ui.bankcard

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.MyBankBean
import com.nornevel.component_mine.bean.event.ReFreshBankList
import com.nornevel.component_mine.ui.bankcard.BankCardListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.http.HttpUtils
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.BaseBean
import com.prinelio.base_code.bean.HttpResult
import com.prinelio.base_code.utils.DialogUtils
import com.prinelio.base_code.utils.LogUtil
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.LoadingHelperView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.zrq.divider.Divider
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mine/BankCardListActivity")
class BankCardListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener  {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: BankCardListAdapter? = null
    /**
     * Passed to the adapter's load-more switch; it stays false, so the list is loaded in one
     * request with no paging.
     */
    private var enableLoadMore = false
    /**
     * Starts as an empty list so the adapter has data before the first response arrives.
     */
    private var bankList: ArrayList<MyBankBean>? = ArrayList()
    /**
     * Caller's marker, read from the "from" extra and empty when absent; it decides whether a card
     * tap hands the card back.
     */
    var fromPage = ""
        private set

    override fun getIntentData() {
        fromPage = rootBundle.getString("from", "")
    }

    override fun registerEventBus() {
        // The check comes first because registering the same subscriber twice is an error in
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutId(): Any {
        return R.layout.layout_recycle
    }

    override fun getTitleText(): String {
        return "银行卡"
    }

    override fun getStatusBarColor(): Int {
       return R.color.app_background
    }

    override fun initListener() {

    }

    override fun initView() {
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swip)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? {
        return findViewById<View>(R.id.fra_net)
    }

    override fun initData() {
        setupRecyclerView(0, recyclerView!!)
        // The adapter must exist before it is attached below and before the long-click listener is
        // set, since both go through safe calls that would otherwise do nothing.
        initAdapter()
        recyclerView?.addItemDecoration(Divider.builder().height(ToastUtils.dp2px(10f)).color(mContext.resources.getColor(R.color.app_background)).build())

        recyclerView?.adapter = adapter
        swipeRefreshLayout!!.isEnabled = true
        swipeRefreshLayout!!.isRefreshing = false
        swipeRefreshLayout!!.setOnRefreshListener(this)

        adapter?.onItemChildLongClickListener = object : BaseQuickAdapter.OnItemChildLongClickListener{
            // Captures the row's position now, and deleteBank removes that same index when the
            // server answers.
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int): Boolean {
                var bank = adapter!!.data.get(position) as MyBankBean
                DialogUtils.showConfirmDialog(
                    mContext,
                    "提示",
                    "是否删除该卡",
                    "确定", DialogInterface.OnClickListener { dialog, which -> deleteBank(bank.id.toString(), position) })


                // Returning false reports the long click as not consumed.
                return false
            }
        }
    }

    override fun loadData(savedInstanceState: Bundle?) {
        loadBankList()
    }

    override fun onRefresh() {
        loadBankList()
    }

    private fun loadBankList() {
        val map = HashMap<String, String>()
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString() + ""

        HttpUtils.request("https://www.service.example/Api//User/myBank",
            map, mContext,
            object : HttpUtils.HttpCallback<HttpResult<ArrayList<MyBankBean>>>() {
                // Runs after either success or error, clearing both the loading view and the swipe
                // spinner so a pull-to-refresh does not keep spinning.
                override fun onFinish() {
                    hideLoading()
                    swipeRefreshLayout!!.isRefreshing = false
                }

                override fun onStart() {
                    showLoading("")
                }

                override fun onError(request: Request, e: Exception) {
                    // Shows the error message in the loading view; its reload button repeats this
                    // same request.
                    showError(e.message, object : LoadingHelperView.OnClickReLoadListener {
                        override fun onClickReLoading() {
                            loadBankList()
                        }
                    })
                }

                override fun onSuccess(response: HttpResult<ArrayList<MyBankBean>>) {
                    // Replaces the whole list, so a refresh after an add or a delete shows the
                    // server's current cards.
                    adapter?.setNewData(response.data)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("fragmentStop")
    }

    /**
     * Sets the layout manager: type 0 gives a vertical linear list, and any other type gives a
     * two-column vertical staggered grid that also gets its own 10dp divider.
     */
    fun setupRecyclerView(type: Int, recyclerView: RecyclerView) {
        when (type) {
            0 -> recyclerView.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            else -> {
                recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recyclerView.addItemDecoration(
                    Divider.builder().width(ToastUtils.dp2px(10f)).height(ToastUtils.dp2px(10f)).color(
                        mContext.resources.getColor(R.color.app_background)
                    )
                        .build()
                )
            }
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        adapter =
                BankCardListAdapter()
        adapter?.setEnableLoadMore(enableLoadMore)
        adapter?.openLoadAnimation()
        adapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        adapter?.setNewData(bankList)

        // Footer row holding the add button, placed after the card rows.
        val footView = LayoutInflater.from(mContext).inflate(R.layout.head_addblak, null)
        adapter?.addFooterView(footView)

        footView.findViewById<QMUIRoundButton>(R.id.qmui_add).setOnClickListener(OpenAddBankCardListener)

        // 订阅item中的view
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Reads the card by row position from the activity's adapter, not from the
                // callback parameter.
                val model = this@BankCardListActivity.adapter?.data?.get(position) as MyBankBean
                when (view.id) {
                    R.id.qmui_back -> {
                        // Only that caller gets a result; when the screen comes from any other
                        // page, the tap does nothing.
                        if (fromPage.equals("MoneyputTwoActivity")) {
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putSerializable("bean", model)
                            intent.putExtras(bundle)
                            // Hands the card back as a serializable extra under "bean" with result
                            // code 200, then closes.
                            setResult(200, intent);
                            finish()
                        }

                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun deleteBank(id: String, position: Int) {
        val map = HashMap<String, String>()
        // Sends the user id and the card's id, both as strings.
        map["userid"] = BaseApplication.getApplication().userStorage.uid.toString() + ""
        map["id"] = id + ""

        HttpUtils.request("https://www.service.example/Api/User/delBank",
            map, mContext,
            object : HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
                override fun onStart() {
                    showLoading("")
                }

                override fun onFinish() {
                    hideLoading()
                }

                override fun onError(request: Request, e: Exception) {
                    ToastUtils.showToast(e.message)
                }


                override fun onSuccess(response: HttpResult<BaseBean>) {
                    // Removes the row at the position taken at long-press time; when the last card
                    // goes, the empty view is shown.
                    adapter?.remove(position)
                    if(adapter?.data!!.size == 0)
                        showEmpty("")
                }

            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: ReFreshBankList) {
        onRefresh()
    }
}
