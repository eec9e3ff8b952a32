/*
 * Hosts two pages in a ViewPager linked to a TabLayout. Each page is a fragment resolved through
 * the ARouter route "/home/TreeFragment" with a different "type" extra. initViews binds the pager
 * and tabs and sizes a status-bar placeholder. initData depends on that binding, because reading
 * the lateinit tabLayout or viewPager before it throws. It then fills the parallel titles and
 * fragments lists and hands both to one BasePagerAdapter.
 */
package com.nornevel.component_home.friendcircle

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_home.R
import com.prinelio.base_code.base.adapter.BasePagerAdapter
import com.prinelio.base_code.base.ui.LazyFragment
import com.prinelio.base_code.utils.StatusBarUtils

@Route(path = "/home/FriendFragment")
class FriendFragment : LazyFragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * Parallel to fragments: entry i titles page i, so both lists must be added to in the same
     * order.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var defaultTab = 1

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?) =
            R.layout.activity_friend

    override fun initViews(view: View) {
        tabLayout = view.findViewById(R.id.viewpagertab)
        viewPager = view.findViewById(R.id.view_pager)

        // Placeholder view sized to the status bar height
        val state_view = view.findViewById<View>(R.id.state_view)
        // The height is replaced on the next line.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.height = StatusBarUtils.getStatusBarHeight(mContext)
        state_view.layoutParams = layoutParams
        state_view.setBackgroundResource(R.color.colorPrimaryDark)
    }


    override fun initData() {
        titles.add("营销宝典")
        titles.add("圈粉鸡汤")

        // The cast throws if the route yields null or something other than a Fragment.
        val marketFragment = ARouter.getInstance()
                .build("/home/TreeFragment")
                .withInt("type", 1)
                .navigation() as Fragment;

        val friendFragment = ARouter.getInstance()
                .build("/home/TreeFragment")
                .withInt("type", 2)
                .navigation() as Fragment;

        fragments.add(marketFragment)
        fragments.add(friendFragment)
        val adapter = BasePagerAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        // Tabs are built from the adapter set just above, so this call must come after the adapter
        // is assigned.
        tabLayout.setupWithViewPager(viewPager)
        // With two pages, this keeps both alive off screen, so switching tabs does not recreate
        // them.
        viewPager.offscreenPageLimit = 2

    }

    override fun getStateView(): View? {
        return null
    }

    override fun initPresenter() {
    }

    override fun onLazyLoad() {
    }
}
