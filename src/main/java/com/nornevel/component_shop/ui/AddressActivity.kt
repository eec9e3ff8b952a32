/*
 * Shows the user's shipping addresses in a list and sends every change through the presenter and
 * EventBus. The presenter loads the list for the stored user id and hands it back through
 * refreshUI. Tapping a row either posts a default-address event that this same activity receives,
 * or returns the chosen address through the presenter and closes the screen. Edit, delete, add and
 * modify events arrive on the main thread. They open the edit screen with the row's fields, ask
 * for delete confirmation, reload the list, or patch the adapter's list by position.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.AddressBean
import com.nornevel.component_shop.bean.event.AddAddressEvent
import com.nornevel.component_shop.bean.event.AddressDefaultActionEvent
import com.nornevel.component_shop.bean.event.AddressDeleteActioEvent
import com.nornevel.component_shop.bean.event.AddressEditActioEvent
import com.nornevel.component_shop.bean.event.DeleteAddressEvent
import com.nornevel.component_shop.bean.event.ModAddressEvent
import com.nornevel.component_shop.ui.addresschage.AddressAdapter
import com.nornevel.component_shop.ui.addresschage.AddressPresenter
import com.nornevel.component_shop.ui.addresschage.AddressView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.bean.event.AddressBeanEvent
import com.prinelio.base_code.utils.DialogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收货地址
 */
@Route(path = "/shop/AddressActivity")
class AddressActivity : BaseActivity(), AddressView {


    private var recyclerView: RecyclerView? = null
    private var addAddressView: TextView? = null
    /**
     * page is never changed in the shown code, so each load asks for page 0 with pageSize 20.
     */
    private var page = 0
    private val pageSize = 20

    private var adapter: AddressAdapter? = null
    private var userStorage: UserStorage? = null
    private var presenter: AddressPresenter? = null


    override fun getTitleText(): String {
        return "收货地址管理"
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun initPresenter() {
        super.initPresenter()
        // userStorage is set here and dereferenced with !! in loadData and the event handlers, so
        // those calls need this to have run first.
        presenter = AddressPresenter(mContext, this)
        val application = BaseApplication.getApplication()
        userStorage = application.getUserStorage()
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_address
    }

    override fun getLoadingTargetView(): View? {
        return recyclerView
    }

    override fun initView() {
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        addAddressView = findViewById<View>(R.id.tv_add_address) as TextView
        // Opens the edit screen with no extras, so it reads position as -1 and starts in add mode.
        addAddressView!!.setOnClickListener {
            ARouter.getInstance()
                .build("/shop/AddressEditActivity")
                .navigation(this)
        }
    }

    override fun initData() {
        // Registering here is what lets the @Subscribe handlers below receive events, including
        // the default-address event this activity posts to itself.
        EventBus.getDefault().register(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.addItemDecoration(
            DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL
            )
        )
        adapter = AddressAdapter()
        // Inside the lambda, adapter is the listener's own parameter and shadows the field.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AddressBean
            val event = AddressDefaultActionEvent()
            event.position = position
            event.id = bean.id

            // Tapping the check mark posts the event, which
            // onEventMainThread(AddressDefaultActionEvent) receives and passes to
            // setDefaultAddress.
            if (view.id === R.id.iv_checked) {
                EventBus.getDefault().post(event)

            } else if (view.id === R.id.ll_seladdress) {
                //选择一个地址返回
                presenter?.postAddressEvent(position)
                finish()

            }
        }
        recyclerView?.setAdapter(adapter)
    }


    override fun loadData(bundle: Bundle?) {
        presenter?.loadAddresses(userStorage!!.uid, page, pageSize)
    }

    override fun reLoad() {
        loadData(null)
    }

    override fun onMenuClick() {}



    override fun refreshUI(addressBeen: List<AddressBean>?) {

        // Replaces the adapter's whole list with the loaded one.
        adapter!!.setNewData(addressBeen);

    }

    override fun refreshDefaultForPosition(position: Int) {
        // Moves the row to the front, e.g. [A, B, C] with position 2 becomes [C, A, B]; the cast
        // expects the adapter to hold an ArrayList.
        val datas = adapter?.data as ArrayList<AddressBean>;
        val moved = datas.removeAt(position)
        datas.add(0,moved)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns null only when there is no adapter yet; a position outside the list still throws.
     */
    override fun getDataForPosition(position: Int): AddressBean? {
        if (adapter != null) {
            return adapter!!.data[position] as AddressBean
        }
        return null
    }

    /**
     * An empty list afterwards shows the empty state and posts a blank AddressBeanEvent. If the
     * removed row was first and others remain, the new first row is posted through
     * postAddressEvent(0); e.g. deleting index 0 of [A, B] leaves [B] and posts B.
     */
    override fun refreshDeleteForPosition(position: Int) {
        val datas = adapter!!.data as ArrayList<AddressBean>;
        datas.removeAt(position)
        adapter?.notifyDataSetChanged()
        if (datas.size==0){
            showEmpty(null)
            val event = AddressBeanEvent()
            EventBus.getDefault().post(event)
        }else if (position==0){//删除首个地址后，传出新的首个地址
            presenter?.postAddressEvent(0)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddressDefaultActionEvent) {
        // The id and position come from the tap handler set up in initData.
        presenter?.setDefaultAddress(userStorage!!.uid, event.id, event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddressEditActioEvent) {
        // These keys match those read in AddressEditActivity.getIntentData. A present position
        // puts that screen in edit mode, and id is narrowed to Int for getIntExtra.
        val bundle = Bundle()
        bundle.putString("name", event.mAddressBean.user)
        bundle.putString("phone", event.mAddressBean.phone)
        bundle.putString("cname", event.mAddressBean.cname)
        bundle.putInt("position", event.position)
        bundle.putInt("id", event.mAddressBean.id.toInt())
        bundle.putString("pname", event.mAddressBean.pname)
        bundle.putString("rname", event.mAddressBean.rname)
        bundle.putString("address", event.mAddressBean.address)
        ARouter.getInstance()
            .build("/shop/AddressEditActivity")
            .with(bundle)
            .navigation(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddAddressEvent) {
        // Reloads the first page instead of inserting the new row locally.
        loadData(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AddressDeleteActioEvent) {
        // The presenter is asked to delete only after confirmation; the row leaves the list later,
        // when DeleteAddressEvent arrives with its position.
        DialogUtils.showConfirmDialog(
            this, "提示", "确认要删除该地址吗",
            "确定"
        ) { dialog, which ->
            dialog.dismiss()

            if (presenter!=null){
                presenter!!.deleteAddress(userStorage!!.uid, event.id, event.position)
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeleteAddressEvent) {
        refreshDeleteForPosition(event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModAddressEvent) {
        // Copies the edited fields into the existing bean so the row updates in place;
        // event.position must still point at the same row.
        val bean = (adapter!!.data as ArrayList<AddressBean>)[event.position]
        val mAddressBean = event.mAddressBean
        bean.id = mAddressBean.id
        bean.user = mAddressBean.user
        bean.phone = mAddressBean.phone
        bean.pname = mAddressBean.pname
        bean.cname = mAddressBean.cname
        bean.rname = mAddressBean.rname
        bean.address = mAddressBean.address

        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class's teardown.
        if (presenter!=null){
            presenter!!.destroy()
        }

    }
}
