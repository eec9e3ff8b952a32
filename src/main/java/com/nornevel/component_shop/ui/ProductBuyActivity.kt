/*
 * Shows an order confirmation list and submits the order. getIntentData reads the source screen
 * and item extras, and loadData picks a presenter query from them. refreshUi fills the list,
 * freight, total and address header from the returned ProductOrderBean and stores the address and
 * cart ids. An AddressBeanEvent can replace the address later, and the submit button sends the
 * stored ids with the user's uid to createOrderWithAddress.
 */
package com.nornevel.component_shop.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ProductOrderBean
import com.nornevel.component_shop.ui.productbuy.ProductBuyAdapter
import com.nornevel.component_shop.ui.productbuy.ProductBuyPresenter
import com.nornevel.component_shop.ui.productbuy.ProductView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.bean.event.AddressBeanEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/ProductBuyActivity")
class ProductBuyActivity : BaseActivity(), ProductView{
    private var recyclerView: RecyclerView?=null
    private var adapter: ProductBuyAdapter?=null
    private var allPriceText: TextView?=null
    private var submitButton: TextView?=null
    private var presenter: ProductBuyPresenter?=null
    private var userStorage: UserStorage?=null

    /**
     * Each extra falls back to an empty string when the bundle lacks it.
     */
    private var orderGoodsId: String?=null
    /**
     * addressId and cartId stay null until refreshUi or an address event sets them, so a submit
     * before then passes null.
     */
    private var addressId: String?=null
    private var cartId: String?=null
    private var goodsId: String?=null
    private var attrId: String?=null
    private var count: String?=null
    private var from = ""
     var addressView: View?=null
     var editTextView: View?=null
     var freight: View?=null


    private var freightText: TextView?=null
    private var remarkEdit: EditText?=null

    /**
     * Nothing here changes payType, so every order is created with 2.
     */
    private var payType = 2
    private var remark = ""

    override fun initData() {
        super.initData()
        presenter = ProductBuyPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().userStorage
    }

    override fun getIntentData() {
        val bundle = intent.extras
        from = bundle.getString("from","")
        orderGoodsId = bundle.getString("id", "")
        count = bundle.getString("count","")
        goodsId = bundle.getString("gid","")
        attrId = bundle.getString("attrid","")
    }

    override fun getLayoutId(): Any = R.layout.activity_ordergood_confirm

    override fun initView() {
        recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        allPriceText = findViewById(R.id.tv_Allpic) as TextView
        // The header and footer views are inflated without a parent and handed to the adapter in
        // initViews; freightText and remarkEdit are found inside them, not in the activity layout.
        addressView = LayoutInflater.from(mContext).inflate(R.layout.holder_product_order_header, null)
        editTextView = LayoutInflater.from(mContext).inflate(R.layout.hodel_edittex_item, null)
        freight = LayoutInflater.from(mContext).inflate(R.layout.holder_freight, null)

        freightText = freight!!.findViewById(R.id.tv_freight) as TextView?

        remarkEdit =editTextView!!.findViewById(R.id.ed_text) as EditText?


        submitButton = findViewById(R.id.tv_submit) as TextView
        submitButton?.setOnClickListener {
            // A logged-out user's tap does nothing.
            if (userStorage!!.isLogin()) {

                presenter!!.createOrderWithAddress(userStorage!!.uid,"","",addressId,payType,cartId,0)
            }
        }

    }

    @SuppressLint("WrongViewCast")
    fun getBottomView(): View? = findViewById(R.id.llsub)

    override fun initListener() {

    }

    override fun initViews() {
        EventBus.getDefault().register(this)

        recyclerView!!.layoutManager = LinearLayoutManager(this)
        val mDivider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        recyclerView!!.addItemDecoration(mDivider)
        adapter = ProductBuyAdapter()
        recyclerView!!.adapter = adapter
        // The address view becomes the header, and the footers follow the items with freight first
        // and then the remark field.
        adapter!!.addHeaderView(addressView)
        adapter!!.addFooterView(freight)
        adapter!!.addFooterView(editTextView)

    }

    override fun loadData(bundle: Bundle?) {

        // from picks the query: "ShopCarActivity" loads by uid and orderGoodsId,
        // "ShopListActivity" by uid alone, and any other value, the empty default included, by
        // uid, goodsId, count and attrId.
        if(from == "ShopCarActivity")
            presenter?.loadOrderInfo(userStorage!!.uid,orderGoodsId)
        else if(from =="ShopListActivity")
            presenter?.loadOrderInfo(userStorage!!.uid)
        else
            presenter?.loadOrderInfo(userStorage!!.uid,goodsId,count,attrId)


    }

    /**
     * A failed load retries the same query that from selects.
     */
    override fun loadError() {
        loadData(null)
    }


    override fun refreshUi(bean: ProductOrderBean) {



        val addressEntity = bean.address

        if (addressEntity != null) {
            // Concatenating with "" turns id 15 into "15"; a bean without an address leaves the
            // earlier addressId in place.
            addressId = "" + addressEntity.id.toString()
        }
        cartId = bean.cartid

        adapter?.setNewData(bean.orderList)

        // The unit 元 is appended to postAge's string form.
        freightText?.text = bean.postAge.toString()+"元"
        presenter?.bindAddress(addressView,addressEntity)

        // toString keeps only the text of the parsed HTML, so an allprice of 12.5 gives "¥12.5元"
        // with no colour or size.
        allPriceText?.text = Html.fromHtml("</small><small><font color='red'>¥</font></small><big><font color='red'>" + bean.allprice + "</font></big>").toString()+"元"



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: AddressBeanEvent?) {

        val addressEntity =  ProductOrderBean.AddressEntity()


        // An empty phone clears addressId and leaves the header unchanged. Otherwise the fields
        // are copied into a new AddressEntity whose id is converted with toInt(), so id 27 gives
        // addressId "27", and the header is bound again.
        if (TextUtils.isEmpty(bean!!.phone)) {
            addressId = ""
        } else {
            addressEntity.user=bean.user
            addressEntity.sname=bean.sname
            addressEntity.rname=bean.rname
            addressEntity.pname=bean.pname
            addressEntity.address=bean.address
            addressEntity.cname=bean.cname
            addressEntity.id=bean.id.toInt()
            addressEntity.phone=bean.phone

            addressId = "" + addressEntity.id.toString()
            presenter?.bindAddress(addressView,addressEntity)
        }

    }

    override fun getTitleText(): String = "提交订单"

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in initData.
        presenter?.release()
    }


    override fun getMenuResId(): Int {
        return 0
    }


}
