/*
 * Binds one category card: a header with image and topic, and up to three product rows, each with
 * a picture, name and price. The card first hides all three rows, then fills and shows one row per
 * product, in index order, for the first three products. A tap on a product row posts
 * GoGoodDeatilEvent with that product's id, and a tap on the header area posts GoShopListEvent
 * with the category id. Both events go through the default EventBus, so this adapter holds no
 * navigation logic of its own.
 */
package com.nornevel.component_shop.ui.onlineshoping

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.OnlineShoppingBean
import com.nornevel.component_shop.bean.event.GoGoodDeatilEvent
import com.nornevel.component_shop.bean.event.GoShopListEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.utils.ImageLoader
import org.greenrobot.eventbus.EventBus

class OnlineitemShopAdapter : BaseQuickAdapter<OnlineShoppingBean.CtagListBean, BaseViewHolder>(R.layout.holder_store_horizonitem) {

    /**
     * All views are fetched again on each bind, so these fields always point into the holder that
     * was bound most recently.
     */
    private lateinit var bigTagLayout: LinearLayout
    private lateinit var headImage: ImageView
    private lateinit var titleView: TextView

    private lateinit var line1Layout: LinearLayout
    private lateinit var  pic1View: ImageView
    private lateinit var  text1View: TextView
    private lateinit var  price1View: TextView

    private lateinit var line2Layout: LinearLayout
    private lateinit var pic2View: ImageView
    private lateinit var text2View: TextView
    private lateinit var price2View: TextView

    private lateinit var line3Layout: LinearLayout
    private lateinit var pic3View: ImageView
    private lateinit var text3View: TextView
    private lateinit var price3View: TextView

    private lateinit var productLayout: LinearLayout

    override fun convert(holder: BaseViewHolder, item: OnlineShoppingBean.CtagListBean) {
        // 绑定视图
        bindView(holder, item)
    }

    protected fun bindView(holder: BaseViewHolder, item: OnlineShoppingBean.CtagListBean) {
        bigTagLayout = holder.getView(R.id.ll_bigTag)
        headImage = holder.getView(R.id.img_head)
        titleView = holder.getView(R.id.tv_title)

        line1Layout = holder.getView(R.id.ll_line1)
        pic1View = holder.getView(R.id.ig_pc1)
        text1View = holder.getView(R.id.tv_text1)
        price1View = holder.getView(R.id.tv_price1)

        line2Layout = holder.getView(R.id.ll_line2)
        pic2View = holder.getView(R.id.ig_pc2)
        text2View = holder.getView(R.id.tv_text2)
        price2View = holder.getView(R.id.tv_price2)

        line3Layout = holder.getView(R.id.ll_line3)
        pic3View = holder.getView(R.id.ig_pc3)
        text3View = holder.getView(R.id.tv_text3)
        price3View = holder.getView(R.id.tv_price3)

        productLayout = holder.getView(R.id.ll_product)

        // String concatenation turns the pic value into a String before it is handed to the image
        // loader.
        ImageLoader.loadPic("" + item.pic, headImage)
        titleView.text = item.topic

        // A null or empty product list hides the whole product block, so no rows are shown at all.
        if (item.product == null || item.product.size == 0 ) {
            productLayout.visibility = View.GONE
        } else {
            // 先隐藏三行，有数据的再显示
            line1Layout.visibility = View.INVISIBLE
            line2Layout.visibility = View.INVISIBLE
            line3Layout.visibility = View.INVISIBLE
            productLayout.visibility = View.VISIBLE
            val length = item.product.size
            // Only indices 0 to 2 have rows; products at index 3 and beyond are looped over but
            // not shown.
            for (i in 0 until length){
                val bean = item.product[i]
                if (i == 0){
                    line1Layout.visibility = View.VISIBLE
                    text1View.text = bean.productname
                    price1View.text = bean.webprice
                    ImageLoader.loadPic("" + bean.pic, pic1View)

                    // The listener captures this row's bean, so each row posts the id of the
                    // product it displays.
                    line1Layout.setOnClickListener {
                        val event = GoGoodDeatilEvent(bean.id)
                        EventBus.getDefault().post(event)
                    }
                }else if (i == 1){
                    line2Layout.visibility = View.VISIBLE
                    text2View.text = bean.productname
                    price2View.text = bean.webprice
                    ImageLoader.loadPic("" + bean.pic, pic2View)

                    line2Layout.setOnClickListener {
                        val event = GoGoodDeatilEvent(bean.id)
                        EventBus.getDefault().post(event)
                    }
                }else if(i == 2){
                    line3Layout.visibility = View.VISIBLE
                    text3View.text = bean.productname
                    price3View.text = bean.webprice
                    ImageLoader.loadPic("" + bean.pic, pic3View)

                    line3Layout.setOnClickListener {
                        val event = GoGoodDeatilEvent(bean.id)
                        EventBus.getDefault().post(event)
                    }
                }
            }
        }

        // item.id is already an Int here, so it is passed on without parsing.
        bigTagLayout.setOnClickListener {
            postShopListEvent(item.id)
        }

    }

    /**
     * Posts the same GoShopListEvent type that OnlineCtagViewPagerAdapter posts, so one subscriber
     * handles the taps from both adapters.
     */
    private fun postShopListEvent(tagId: Int) {
        val event = GoShopListEvent(tagId)
        EventBus.getDefault().post(event);
    }
}
