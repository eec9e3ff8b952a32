/*
 * Shows one shop product's detail page and lets the user collect it, add it to the cart, buy it or
 * share it. The detail load starts in initData, and the presenter calls refreshUi with the result,
 * which fills the banner, text, comments, browsing history, collect state, cart badge and default
 * attribute choice. Taps on page controls go to the presenter, which calls back into showPopAttr,
 * addCollect and addCart. The attribute popup reads and writes shared fields (webPrice, stock, the
 * selected attribute lists and the popup views), and AttrEvent posts refresh the attribute
 * summary.
 */
package com.nornevel.component_shop.ui.gooddeatil

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ProductDeatilBean
import com.nornevel.component_shop.bean.event.AttrEvent
import com.nornevel.component_shop.bean.event.RefreshCartEvent
import com.nornevel.component_shop.widget.StratView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.CartPopupWindow
import com.prinelio.base_code.utils.ImageLoader
import com.prinelio.base_code.utils.NumberParser
import com.prinelio.base_code.utils.ToastUtils
import com.prinelio.base_code.widget.GlideImageLoader
import com.prinelio.base_code.widget.dialogfragment.CustomDialog
import com.prinelio.base_code.widget.dialogfragment.DialogFactory
import com.prinelio.lib_sharelogin.widget.ShareLayout
import com.youth.banner.Banner

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/GoodDeatilActivity")
class GoodDeatilActivity : BaseActivity(), GoodDeatilView {
    private var priceProUnitView: TextView? = null
    private var attrTextView: TextView? = null
    private var postageTipsView: TextView? = null
    private var scoreView: TextView? = null
    private var commentMoreLayout: LinearLayout? = null
    private var commentContainer: LinearLayout? = null
    private var titleView: TextView? = null
    private var historyContainer: LinearLayout? = null
    private var productWebView: WebView? = null
    private var cartButton: TextView? = null
    private var addCartButton: TextView? = null
    private var buyButton: TextView? = null
    private var rootLayout: RelativeLayout? = null
    private var cartIcon: ImageView? = null
    private var cartCountView: TextView? = null
    private var collectIcon: ImageView? = null
    private var collectTextView: TextView? = null
    private var ratingView: StratView? = null
    /**
     * True once refreshUi finds any option marked checked; after that, an empty attribute id
     * string means the selection is incomplete and submitting is refused.
     */
    private var hasCheckedAttr: Boolean = false
    private var attrAdapter: AttrlistAdapter? = null
    private var popupPriceView: TextView? = null
    private var userStorage: UserStorage? = null
    private var stockView: TextView? = null
    /**
     * Unit price shown in the popup; set from the product's web price and replaced when an
     * attribute combination's price is applied.
     */
    private var webPrice: Float = 0.toFloat()
    /**
     * Stock limit used by the plus button, the quantity dialog and the submit check; it comes from
     * the product or from the matched attribute combination.
     */
    private var stock: Int = 0
    /**
     * Written only by the quantity dialog; the plus and minus buttons keep their own local counts.
     */
    private var quantity: Int = 0
    private var cartDialog: CartPopupWindow? = null
    private var productId: Int = 0
    /**
     * First banner picture, reused as the rounded thumbnail in the attribute popup.
     */
    private var picUrl = ""
    private var unit = "件"
    private var shareLayout: ShareLayout? = null
    private var presenter: GoodDetailPresenter? = null
    private var collectLayout: LinearLayout? = null
    private var cartLayout: LinearLayout? = null
    private var selectLayout: LinearLayout? = null
    private var banner: Banner? = null
    private var nameView: TextView? = null
    private var introView: TextView? = null
    /**
     * Filled once per refreshUi and handed to the popup's AttrlistAdapter, which is built with
     * this activity.
     */
    val attrList = ArrayList<ProductDeatilBean.AttrBean>()
    val attrPriceList = ArrayList<ProductDeatilBean.AttrPriceBean>()
    private var productName = ""

    /**
     * Ids of the chosen options, in group order; joined with underscores they form the key matched
     * against attribute price entries.
     */
    val selectedAttrIds = ArrayList<String>()
    /**
     * Display names of the chosen options, joined for the attribute summary line.
     */
    val selectedAttrTopics: MutableList<String> = java.util.ArrayList<String>()

    /**
     * The presenter has to exist before initView, which passes it as the click listener to the
     * banner and the buttons. The activity also registers with EventBus here so it can receive
     * AttrEvent.
     */
    override fun initPresenter() {
        super.initPresenter()
        presenter = GoodDetailPresenter(mContext, this)
        userStorage = BaseApplication.getApplication().getUserStorage()
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Any = R.layout.activity_good_deatil

    /**
     * Every listener set here is the presenter, so what happens on a tap is decided there, and it
     * may call back into showPopAttr or the other view methods.
     */
    override fun initView() {
        banner = findViewById<View>(R.id.banner) as Banner
        banner!!.setOnBannerListener(presenter)
        nameView = findViewById<View>(R.id.tv_name) as TextView
        introView = findViewById<View>(R.id.tv_intro) as TextView
        priceProUnitView = findViewById<View>(R.id.tv_price_prounit) as TextView
        stockView = findViewById<View>(R.id.tv_stock) as TextView
        postageTipsView = findViewById<View>(R.id.tv_postagetips) as TextView
        scoreView = findViewById<View>(R.id.tv_score) as TextView
        commentMoreLayout = findViewById<View>(R.id.ll_comment_more) as LinearLayout
        commentContainer = findViewById<View>(R.id.ll_comment) as LinearLayout
        titleView = findViewById<View>(R.id.textView) as TextView
        historyContainer = findViewById<View>(R.id.ll_history) as LinearLayout
        productWebView = findViewById<View>(R.id.web_product) as WebView
        cartButton = findViewById<View>(R.id.tv_cart) as TextView
        addCartButton = findViewById<View>(R.id.tv_addcart) as TextView
        buyButton = findViewById<View>(R.id.tv_buy) as TextView
        rootLayout = findViewById<View>(R.id.ll_root) as RelativeLayout
        selectLayout = findViewById<View>(R.id.ll_select) as LinearLayout
        cartCountView = findViewById<View>(R.id.tv_cart_num) as TextView
        attrTextView = findViewById<View>(R.id.textView2) as TextView
        collectLayout = findViewById<View>(R.id.ll_collect) as LinearLayout
        collectIcon = findViewById<View>(R.id.im_collect) as ImageView
        collectTextView = findViewById<View>(R.id.tv_collect) as TextView
        cartLayout = findViewById<View>(R.id.ll_cart) as LinearLayout
        cartIcon = findViewById<View>(R.id.im_cart) as ImageView
        ratingView = findViewById<View>(R.id.startview) as StratView


        cartButton!!.setOnClickListener(presenter)
        commentMoreLayout!!.setOnClickListener(presenter)
        addCartButton!!.setOnClickListener(presenter)
        buyButton!!.setOnClickListener(presenter)
        collectLayout!!.setOnClickListener(presenter)
        cartLayout!!.setOnClickListener(presenter)
        selectLayout!!.setOnClickListener(presenter)


    }

    override fun initListener() {}
    override fun initData() {
        // A missing extra gives product id 0, which is still sent to the presenter.
        productId = intent.getIntExtra("productid", 0)
        presenter?.loadDetail(productId, userStorage!!.getUid())

        // The second setImageResource replaces the first, so the share icon is what stays visible.
        imMore.setImageResource(R.mipmap.fenlei)
        imMore.setVisibility(View.VISIBLE)
        imMore.setImageResource(R.mipmap.sharelog)
        imMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens a bottom sheet with the share layout. The layout view exists only once the
                // bind callback fires, so shareLayout is captured and configured there.
                val dialog = DialogFactory
                    .show(supportFragmentManager, "1", R.layout.layout_sharedialog, Gravity.BOTTOM,
                        R.style.bottomPop, 0, 0, 0.5f, true)
                dialog.setOnBindViewListener(object : CustomDialog.OnBindViewListener {
                    override fun getBindView(view: View) {
                        shareLayout = view.findViewById(R.id.sharelayout)
                        share()
                    }
                })

            }
        })


    }

    override fun getLoadingTargetView(): View? = null

    override fun getTitleText(): String = "商品详情"

    override fun getMenuResId(): Int = 0

    override fun initBundle(bundle: Bundle?) {}

    override fun getActivitys(): Activity = mActivity

    /**
     * Called with the loaded product; it needs at least one angle picture, because the first one
     * is read directly.
     */
    override fun refreshUi(productDeatilBean: ProductDeatilBean) {
        picUrl = productDeatilBean.getAnglepic().get(0)
        banner!!.setBannerStyle(1)
        banner!!.setImageLoader(GlideImageLoader())
        banner!!.setImages(productDeatilBean.getAnglepic())
        banner!!.setDelayTime(3000)
        banner!!.start()
        webPrice = productDeatilBean.getWebprice().toFloat()
        // NumberParser reads the stock string into the Int used for all stock checks.
        stock = NumberParser.parseInt(productDeatilBean.getStock())
        unit = productDeatilBean.getProunit()

        nameView?.text = productDeatilBean.getProductname()
        productName = productDeatilBean.getProductname()
        introView?.text = productDeatilBean.getIntro()
        priceProUnitView?.text = "￥ " + productDeatilBean.getWebprice()+"/"+productDeatilBean.getProunit()
        stockView?.text = "库存:" + productDeatilBean.getStock()
        postageTipsView?.text = productDeatilBean.getPostagetips()
        scoreView?.text = productDeatilBean.getScore().toString() + "分"
        ratingView?.setGrade(productDeatilBean.getScore())
        // Before each inflated comment item, a 10dp strip in the app background colour is added as
        // a gap, so the container alternates spacer and comment.
        if (productDeatilBean.getComment() != null) {
            for (commentBean in productDeatilBean.getComment()) {
                val commentView = layoutInflater.inflate(R.layout.holder_comment_item, null)
                val view = View(this)
                view.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ToastUtils.dp2px(10f)
                    )
                )
                view.setBackgroundColor(resources.getColor(R.color.app_background))
                val headImage = commentView.findViewById<View>(R.id.im_head) as ImageView
                val usernameView = commentView.findViewById<View>(R.id.tv_username) as TextView
                val dateView = commentView.findViewById<View>(R.id.tv_date) as TextView
                val contentView = commentView.findViewById<View>(R.id.tv_content) as TextView
                ImageLoader.load(commentBean.getUserface(), headImage)
                usernameView.text = commentBean.getName()
                dateView.text = commentBean.getDate()
                contentView.text = commentBean.getContent()
                commentContainer?.addView(view)
                commentContainer?.addView(commentView)

            }

        }
        if (productDeatilBean.getHistory() != null) {
            // Each history item opens another instance of this screen through ARouter, with the
            // item's gid as the product id; gid must be a numeric string or parseInt throws.
            for (historyBean in productDeatilBean.getHistory()) {

                val gid=Integer.parseInt(historyBean.getGid())
                val historyView = layoutInflater.inflate(R.layout.holder_history_item, null)
                val productLayout =
                    historyView.findViewById<View>(R.id.ll_hosproduct) as LinearLayout
                val productImage = historyView.findViewById<View>(R.id.im_hisproduct) as ImageView
                val productName = historyView.findViewById<View>(R.id.tv_hisname) as TextView
                val productPrice = historyView.findViewById<View>(R.id.tv_hisprice) as TextView
                ImageLoader.load(historyBean.getPic(), productImage)
                productName.text = historyBean.getProductname()
                productPrice.text = "￥ " + historyBean.getWebprice()
                historyContainer?.addView(historyView)

                productLayout.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        ARouter.getInstance()
                            .build("/shop/GoodDeatilActivity")
                            .withInt("productid",gid)
                            .navigation()
                    }

                })

            }
        }
        // A value of 1 means the product is already collected, so the button offers to remove it;
        // any other value shows the uncollected state.
        if (productDeatilBean.getIsCollect() == 1) {
            collectTextView?.setText("取消")
            collectIcon?.setImageResource(R.mipmap.goods_collect)
        } else {
            collectTextView?.setText("收藏")
            collectIcon?.setImageResource(R.mipmap.goods_uncollect)

        }
        // The cart count comes as a string. The badge is shown only for a positive count; for zero
        // it keeps whatever visibility the layout gives it.
        if (Integer.valueOf(productDeatilBean.getCartCount()) > 0) {
            cartCountView?.visibility = View.VISIBLE
            cartCountView?.text = productDeatilBean.getCartCount()
        }

        // Collects the preselected option of each group. For example, checked ids "12" and "45"
        // join to "12_45", and an attribute price entry with key_id "12_45" then sets the price
        // and stock.
        if (productDeatilBean.attr.size > 0) {

            attrList.addAll(productDeatilBean.attr)
            for (attrBean in productDeatilBean.attr) {
                val attrlist: MutableList<ProductDeatilBean.AttrBean.AttrListBean> = attrBean.getAttrList()
                for (attrListBean in attrlist) {
                    if (attrListBean.getIschecked() == 1) {
                        hasCheckedAttr = true
                        selectedAttrIds.add(attrListBean.getId())
                        val topic = attrListBean.getTopic()
                        selectedAttrTopics.add(topic)
                    }
                }

            }

            for (attrPriceBean in productDeatilBean.getAttrPrice()) {
                if (attrPriceBean.getKey_id().equals(joinAttrIds(selectedAttrIds))) {
                    // At this point popupPriceView is still null, so only the price and stock
                    // fields change; stockView is still the page's stock text and gets the
                    // combination's stock with the unit.
                    updatePriceAndStock(
                        arrayOf(
                            attrPriceBean.getPrice(),
                            attrPriceBean.getStock()
                        )
                    )

                }


            }


        }
        // Stored after the matching loop, so the list holds the entries for later attribute
        // changes.
        if (productDeatilBean.getAttrPrice().size > 0)
            attrPriceList.addAll(productDeatilBean.getAttrPrice())

        productWebView?.loadUrl(productDeatilBean.getUri())

    }

    /**
     * Builds a new popup each time. flag travels to the submit button: 0 means add to cart and 1
     * means buy now.
     */
    override fun showPopAttr(flag: Int) {
        val contentView = View.inflate(this, R.layout.popwind_addcart, null)
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bindPopupViews(contentView, flag)

        cartDialog = CartPopupWindow.PopupBuilder(this)
            .setView(contentView)
            .setAnimationStyle(R.style.cart_attr)
            .setFocusable(true)
            .setBgDarkAlpha(0.5f)
            .enableBackgroundDark(true)
            .setOutsideTouchable(true)
            .create()

        // Anchored to the page root at the bottom, with the background dimmed to 0.5 alpha while
        // it shows.
        cartDialog?.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Only the collect direction plays the grow-and-fade-in animation; uncollecting just swaps the
     * label and icon.
     */
    override fun addCollect(iscolect: Int) {
        if (iscolect == 1) {
            collectTextView!!.setText("取消")
            collectIcon!!.setImageResource(R.mipmap.goods_collect)
            animateCollect(collectIcon!!)
        } else {
            collectTextView!!.setText("收藏")
            collectIcon!!.setImageResource(R.mipmap.goods_uncollect)
        }
    }

    /**
     * A count of 0 or less hides the badge. The RefreshCartEvent lets other EventBus subscribers
     * refresh their cart data.
     */
    override fun addCart(cartcount: Int) {
        if (cartcount > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = "" + cartcount
        } else {
            cartCountView!!.visibility = View.GONE
        }
        EventBus.getDefault().post(RefreshCartEvent(true))

    }

    /**
     * Gives an empty string while no option is selected.
     */
    override fun getAtrrids(): String = joinAttrIds(selectedAttrIds)


    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        attrList.clear()
        attrAdapter = null
        attrPriceList.clear()

    }

    /**
     * Rebinds stockView to the popup's stock text, so later calls to updatePriceAndStock write
     * into the popup and not the page.
     */
    private fun bindPopupViews(view: View, flag: Int) {
        val goodImage = view.findViewById<View>(R.id.im_product) as ImageView
        popupPriceView = view.findViewById<View>(R.id.tv_price) as TextView
        stockView = view.findViewById<View>(R.id.tv_stock) as TextView
        val attrlist: RecyclerView = view.findViewById<View>(R.id.recy_atttrlist) as RecyclerView
        val submitButton = view.findViewById<View>(R.id.tv_submit) as TextView


        // Starts from the price and stock of the last refreshUi or updatePriceAndStock.
        popupPriceView!!.text = "￥  " + webPrice
        stockView!!.text = "库存:" + stock
        attrAdapter = AttrlistAdapter(this)
        attrAdapter?.setNewData(attrList)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        attrlist.addItemDecoration(dividerItemDecoration)
        attrlist.layoutManager = LinearLayoutManager(this)
        attrlist.adapter = attrAdapter


        ImageLoader.loadRound(picUrl, goodImage, ToastUtils.dp2px(6f))

        val addButton = view.findViewById<View>(R.id.tv_add) as TextView
        val reduceButton = view.findViewById<View>(R.id.tv_reduce) as TextView
        val countEdit = view.findViewById<View>(R.id.ed_count) as EditText

        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The popup closes before the checks run, so a refused submit shows its toast with
                // the popup already gone.
                cartDialog?.dismiss()
                // Refused only when the product had default-checked options and no ids are
                // selected now; products without checked options may submit with an empty id
                // string.
                if (ToastUtils.isEmpty(getAtrrids()) && hasCheckedAttr) {
                    ToastUtils.showToast("请选择完整的商品属性")
                } else {
                    if (stock <= 0) {
                        ToastUtils.showToast("库存不足")
                        return
                    }
                    // flag 0 adds to cart and flag 1 buys now. Any other value does nothing.
                    // Empty or non-numeric text in the count field counts as 0.
                    if (flag == 0) {
                        presenter?.addToCart(
                            productId,
                            userStorage!!.getUid(),
                            NumberParser.parseInt(countEdit.text.toString()),
                            getAtrrids()
                        )
                    } else if (flag == 1) {
                        presenter?.buyNow(
                            productId,
                            userStorage!!.getUid(),
                            NumberParser.parseInt(countEdit.text.toString()),
                            getAtrrids()
                        )
                    }
                }
            }
        })
        countEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showQuantityDialog(countEdit)
            }
        })
        // Counts up one at a time only while below stock; with stock 5 and the field at 5, a toast
        // is shown and the value stays.
        addButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var quantity = NumberParser.parseInt(countEdit.text.toString())
                if (quantity < stock) {
                    countEdit.setText("" + ++quantity)
                } else {
                    ToastUtils.showToast("掌柜没有那么多!")

                }
            }
        })

        // Keeps the count at 1 or more; at 1 a toast asks for at least one item.
        reduceButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var quantity = NumberParser.parseInt(countEdit.text.toString())
                if (quantity > 1) {
                    countEdit.setText("" + --quantity)

                } else {
                    ToastUtils.showToast("至少买一件吧")

                }
            }
        })

    }

    /**
     * The dialog starts at "1" rather than the current count. Like the plus button, it takes no
     * count above the stock.
     */
    private fun showQuantityDialog(countEdit: EditText) {
        val quantityInput = EditText(this)
        quantityInput.inputType = InputType.TYPE_CLASS_NUMBER
        quantityInput.setText("1")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("修改购买数量").setView(quantityInput)
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Empty or non-numeric input parses to 0. For stock 8, input 10 gets the too-many
                // toast, input 0 gets the invalid-input toast, and input 3 writes 3 into the count
                // field.
                quantity = NumberParser.parseInt(quantityInput.text.toString())
                if (quantity > 0 && quantity <= stock) {
                    countEdit.setText("" + quantity)
                } else {

                    ToastUtils.showToast(if (quantity > stock) "掌柜没有那么多!" else "输入有误")

                }

            }
        }).show()
    }


    /**
     * Puts an underscore before every id, then drops the leading one: ["3","7"] builds "_3_7" and
     * returns "3_7". An empty list returns "".
     */
    private fun joinAttrIds(list: MutableList<String>): String {
        var res = ""
        var i = 0
        val size = list.size
        while (i < size) {
            list.get(i) ?: return ""//不拼接null
            res += "_" + list.get(i)
            i++
        }
        if (res.length > 0) res = res.substring(1)//去掉开头的_
        return res
    }

    /**
     * Expects the price at index 0 and the stock at index 1, both numeric strings; a price that
     * cannot be read as a float throws in toFloat.
     */
    fun updatePriceAndStock(strings: Array<String>) {
        webPrice = strings[0].toFloat()
        stock = NumberParser.parseInt(strings[1])
        popupPriceView?.text = "￥  " + strings[0]
        // This label adds the product unit after the stock, unlike the initial popup text.
        stockView?.text = "库存" + strings[1]+unit
    }

    /**
     * Each topic is followed by a space, so ["Red","XL"] gives "Red XL " with a trailing space; an
     * empty list gives "".
     */
    private fun joinTopics(list: List<String>): String? {
        val sb = StringBuffer()
        var i = 0
        val size = list.size
        while (i < size) {
            list.get(i) ?: return null//不拼接null
            sb.append(list.get(i) + " ")
            i++
        }
        return sb.toString()
    }

    /**
     * Over 1000 ms the animated value runs from 0 to 1, and scale and alpha follow it, so the icon
     * grows from nothing to full size while fading in.
     */
    fun animateCollect(view: View) {
        val animator = ValueAnimator.ofFloat(0f, 1f)

        animator.setTarget(view)
        animator.duration = 1000.toLong()
        animator.start()

        // The listener is added right after start(); updates come on later animation frames, so it
        // still drives every step that follows.
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                view.scaleX = animation.animatedValue as Float
                view.scaleY = animation.animatedValue as Float
                view.alpha = animation.animatedValue as Float

            }
        })

    }

    /**
     * Runs on the main thread because it writes to a TextView; it rebuilds the summary from
     * selectedAttrTopics each time an AttrEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: AttrEvent) {

        val str = joinTopics(selectedAttrTopics)
        // The prompt replaces the summary only for products that had default-checked options;
        // otherwise the joined topics, possibly empty, are shown.
        if (ToastUtils.isEmpty(str) && hasCheckedAttr) {
            attrTextView!!.text = "请选择完整的商品属性"
        } else {
            attrTextView!!.text = str
        }


    }

    /**
     * Does nothing until the popup has been opened once, since the adapter is created in
     * bindPopupViews.
     */
    fun refreshAttrAdapter() {
        attrAdapter?.notifyDataSetChanged()
    }


    /**
     * Must run after shareLayout is bound in the dialog callback. The shared address ends with the
     * current product id, and the current product name is used as its title.
     */
    private fun share() {
        shareLayout!!.setCanShare(true)
        shareLayout!!.setShareContent("http://www.shop.example/index.php/Mobile/Product/item/id/" + productId, productName, "", "")


    }
}
