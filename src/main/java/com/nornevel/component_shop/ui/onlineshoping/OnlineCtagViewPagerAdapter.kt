/*
 * Binds one tag cell of a paged tag grid: each CTagBean shows its icon and topic in the
 * holder_home_action_child layout. A tap on the cell's root layout turns the tag id into an Int
 * and posts a GoShopListEvent on the default EventBus. The adapter only posts the event, and
 * subscribers to that event type decide what follows.
 */
package com.nornevel.component_shop.ui.onlineshoping

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.CTagBean
import com.nornevel.component_shop.bean.event.GoShopListEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.utils.ImageLoader
import org.greenrobot.eventbus.EventBus

class OnlineCtagViewPagerAdapter : BaseQuickAdapter<CTagBean, BaseViewHolder>(R.layout.holder_home_action_child) {

    /**
     * These views are reassigned on every bind, while the click handler reads the bound tag from
     * its closure rather than from these fields.
     */
    private lateinit var iconView: ImageView
    private lateinit var topicView: TextView
    private lateinit var rootLayout: LinearLayout

    override fun convert(holder: BaseViewHolder, tag: CTagBean) {
        // 绑定视图
        bindView(holder, tag)
    }

    protected fun bindView(holder: BaseViewHolder, tag: CTagBean) {
        // 图标和标题
        iconView = holder.getView(R.id.iv_action)
        topicView = holder.getView(R.id.tv_action)
        ImageLoader.loadIcon(tag.icons, iconView)
        topicView.text = tag.topic
        rootLayout = holder.getView(R.id.ll_root)
        // 点击跳转到对应的商品列表
        rootLayout.setOnClickListener {
            // tag.id must be decimal text: Integer.parseInt throws NumberFormatException for
            // anything else, inside the click handler.
            var id = Integer.parseInt(tag.id)
            postShopListEvent(id)
        }
    }
    /**
     * The event object is built here so both the tag id conversion and the post stay in one place
     * for the click handler.
     */
    private fun postShopListEvent(tagId: Int) {
        val event = GoShopListEvent(tagId)
        EventBus.getDefault().post(event)
    }
}
