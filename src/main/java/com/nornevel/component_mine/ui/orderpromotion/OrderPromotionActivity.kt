/*
 * Shows promotion orders in five swipeable tabs, each a PromotionFragment created through ARouter
 * with its own type argument from 0 to 4. The titles and fragments lists are filled in the same
 * order, so the title at index i labels the fragment built with type i. initData reads the views
 * found in initView through !!, so it needs initView to have run first. onDestroy clears both
 * lists to null.
 */
package com.nornevel.component_mine.ui.orderpromotion

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_mine.R
import com.prinelio.base_code.base.adapter.BasePagerAdapter
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage

/**
 * Opened through ARouter at this path; a caller may pass an int extra named type, which
 * getIntentData reads.
 */
@Route(path = "/mine/OrderPromotionActivity",extras = 110110)
class OrderPromotionActivity : BaseActivity() {

    private var userStorage: UserStorage?= null

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null

    private var type = 0
    private val allTitle = "全部"
    private val estimatedTitle = "预估"
    private val receivedTitle = "收货"
    private val expiredTitle = "失效"
    private val creditedTitle = "到账"

    override fun getIntentData() {
        userStorage = BaseApplication.getApplication().userStorage
        // Falls back to 0 when the intent carries no type extra.
        type = intent.getIntExtra("type",0)
    }

    override fun getLayoutId(): Any? {
        return R.layout.activity_orderpro
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initView() {
        tabLayout = findViewById(R.id.viewpagertab)
        viewPager = findViewById(R.id.view_pager)
    }


    override fun initData() {
        titles!!.add(allTitle)
        titles!!.add(estimatedTitle)
        titles!!.add(receivedTitle)
        titles!!.add(expiredTitle)
        titles!!.add(creditedTitle)
        // Each fragment gets a type int in its arguments, which PromotionFragment reads in
        // initArguments to filter its orders; if navigation returns null or a non-Fragment, the
        // cast throws.
        var fragment0 = ARouter.getInstance().build("/mine/PromotionFragment").withInt("type",0).navigation() as Fragment
        var fragment1 = ARouter.getInstance().build("/mine/PromotionFragment").withInt("type",1).navigation() as Fragment
        var fragment2 = ARouter.getInstance().build("/mine/PromotionFragment").withInt("type",2).navigation() as Fragment
        var fragment3 = ARouter.getInstance().build("/mine/PromotionFragment").withInt("type",3).navigation() as Fragment
        var fragment4 = ARouter.getInstance().build("/mine/PromotionFragment").withInt("type",4).navigation() as Fragment

        fragments!!.add(fragment0)
        fragments!!.add(fragment1)
        fragments!!.add(fragment2)
        fragments!!.add(fragment3)
        fragments!!.add(fragment4)
        // The pager shows fragments[i] under titles[i], so the add order above must stay the same
        // for both lists.
        val adapter = BasePagerAdapter(supportFragmentManager, fragments, titles)
        viewPager!!.adapter = adapter
        tabLayout!!.setupWithViewPager(viewPager) // 将TabLayout和ViewPager进行关联
        // A limit of 5 is more than the four other pages, so every tab stays alive when the user
        // switches tabs, and no fragment reloads its first page.
        viewPager!!.offscreenPageLimit = 5

    }

    override fun getTitleText(): String? {
        return "推广订单"
    }

    private var fragments: ArrayList<Fragment>? = ArrayList()
    private var titles: ArrayList<String>? = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // After this, any further initData call would throw on the !! list accesses.
        titles = null
        fragments = null
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun initListener() {

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

}
