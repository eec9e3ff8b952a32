/*
 * Shows a horizontally paged strip of tags under a row of indicator dots. The list bound into the
 * holder_home_action layout is cut by splitIntoPages into groups of five, and each group becomes
 * its own RecyclerView page that uses OnlineCtagViewPagerAdapter for the cells. ShopPagerAdapter
 * serves these prebuilt pages to the ViewPager, and onPageSelected recolours the dots so that the
 * dot at the current page index is highlighted. The pages, the dots and the pager adapter are
 * created once, on the first bind that has data, and are then kept in fields shared across binds.
 */
package com.nornevel.component_shop.ui.onlineshoping

import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.CTagBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.utils.ToastUtils

class OnlineShopAdapter : BaseQuickAdapter<List<CTagBean>, BaseViewHolder>(R.layout.holder_home_action), ViewPager.OnPageChangeListener {

    /**
     * Holds state shared by bindView, ShopPagerAdapter and onPageSelected; pageViews and
     * pointViews have the same length and the same order, one entry per page.
     */
    private var viewPager: ViewPager? = null
    private var pointContainer: LinearLayout? = null
    private var pagerAdapter: ShopPagerAdapter? = null
    private var pageViews: MutableList<RecyclerView>? = null
    private var pointViews: MutableList<View>? = null

    override fun convert(holder: BaseViewHolder, item: List<CTagBean>) {
        // 绑定视图
        bindView(holder, item)
    }

    protected fun bindView(v: BaseViewHolder, item: List<CTagBean>) {
        viewPager = v.getView(R.id.vp_action)
        pointContainer = v.getView(R.id.ll_point)
        // 只初始化一次
        if (pageViews == null || pagerAdapter == null) {
            pageViews = ArrayList()
            pagerAdapter = ShopPagerAdapter()
            pointViews = ArrayList()
            val adapterList = splitIntoPages(item)
            if (adapterList == null || adapterList.size <= 0) {
                pagerAdapter = null // 没有标签时不算初始化, 之后有标签的数据照样建页
                return
            }
            // 每页一个 RecyclerView, 一行放 5 个 item
            for (i in adapterList.indices) {
                // The grid has five spans, so a page of at most five tags fills exactly one row.
                val recyclerView = RecyclerView(BaseApplication.getContext())
                val manager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
                recyclerView.layoutManager = manager
                recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
                recyclerView.setVerticalScrollBarEnabled(false)
                val adapter = OnlineCtagViewPagerAdapter()
                adapter.setNewData(adapterList[i])
                recyclerView.adapter = adapter
                pageViews!!.add(recyclerView)
                // 初始化引导圆点
                val dot = View(BaseApplication.getContext())
                // Each dot is 6dp square, and every dot after the first gets a 5dp left margin so
                // the dots stay apart; only the first starts in the highlight colour, matching
                // page 0.
                val params = LinearLayout.LayoutParams(ToastUtils.dp2px(6f), ToastUtils.dp2px(6f))
                if (i == 0) {
                    dot.setBackgroundColor(mContext.resources.getColor(R.color.app_text_bron_nore))
                } else {
                    params.leftMargin = ToastUtils.dp2px(5f)
                    dot.setBackgroundColor(Color.parseColor("#d8d8d8"))
                }
                dot.setLayoutParams(params)
                pointViews!!.add(dot)
                pointContainer!!.addView(dot)
            }
            // 监听翻页并设置适配器
            viewPager!!.setOnPageChangeListener(this)
            viewPager!!.setAdapter(pagerAdapter)
        }
    }

    /**
     * Pages are the prebuilt RecyclerViews themselves, so instantiateItem returns the view as its
     * own key and isViewFromObject only needs a reference comparison.
     */
    private inner class ShopPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pageViews!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews!![position])// 从ViewPager中移除当前页的视图
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews!![position])// 添加视图到ViewPager
            return pageViews!![position]
        }
    }

    /**
     * 把列表按每页 5 个分割成几组 list
     */
    fun splitIntoPages(list: List<CTagBean>?): List<List<CTagBean>>? {
        // Null and empty input both return null, which bindView treats as no pages.
        if (list == null || list.size == 0) {
            return null
        }
        val newList = ArrayList<List<CTagBean>>()
        // Up to five items, the input list itself is added as the single page, not a copy.
        if (list.size <= 5) {
            newList.add(list)
        } else {
            // This is a rounded-up division: for 12 items, 12 / 5 = 2 with remainder 2, so
            // pageCount becomes 3.
            var pageCount = list.size / 5
            if (list.size % 5 > 0) {
                pageCount = list.size / 5 + 1
            }
            for (i in 0 until pageCount) {
                val arrList = ArrayList<CTagBean>()
                for (j in 0..4) {
                    // Only the last page can run short: with 12 items, on page i = 2 index 10 and
                    // index 11 are added, then at j = 2 index 12 is past 11 and the loop stops.
                    if (i == pageCount - 1) {
                        if (list.size - 1 < i * 5 + j) {
                            break
                        }
                        arrList.add(list[i * 5 + j])

                    } else {

                        arrList.add(list[i * 5 + j])
                    }
                }
                newList.add(arrList)
            }
        }
        return newList
    }


    /**
     * 选中某一页时，高亮对应的圆点
     */
    override fun onPageSelected(position: Int) {
        // The position maps straight into pointViews because exactly one dot was created per page.
        for (view in pointViews!!) {
            view.setBackgroundColor(Color.parseColor("#d8d8d8"))
        }
        pointViews!![position].setBackgroundColor(mContext.resources.getColor(R.color.app_text_bron_nore))
    }

    /**
     * This method and onPageScrollStateChanged stay empty because only the selection matters for
     * the dots.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
