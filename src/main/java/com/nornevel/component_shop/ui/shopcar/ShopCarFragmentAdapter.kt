/*
 * Binds each shopping-cart entry to a row view and turns row actions into cart requests made
 * through the owning fragment's presenter, passing the fragment's user id and the row's adapter
 * position. convert hands off to bindItem, which first calls bindViews to point the shared view
 * fields at the current holder, then fills text and image and installs click and check listeners.
 * The plus and minus buttons, the quantity dialog and the delete button each call a presenter
 * method. The adapter never changes an item's count itself, so the shown quantity changes only on
 * a later bind.
 */
package com.nornevel.component_shop.ui.shopcar

import android.support.v7.app.AlertDialog
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ShopcartBean
import com.nornevel.component_shop.ui.ShopCarFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.utils.ImageLoader
import com.prinelio.base_code.utils.NumberParser
import com.prinelio.base_code.utils.ToastUtils

class ShopCarFragmentAdapter(private val activity: ShopCarFragment) : BaseQuickAdapter<ShopcartBean, BaseViewHolder>(R.layout.item_shopcart) {

    /**
     * These view fields hold the most recently bound row; bindViews overwrites them on every bind,
     * so they describe the current row only while bindItem runs.
     */
    private var chooseCheckBox: CheckBox? = null
    private var picView: ImageView? = null
    private var nameView: TextView? = null
    private var priceView: TextView? = null
    private var attrView: TextView? = null
    private var countEdit: EditText? = null
    private var reduceView: TextView? = null
    private var addView: TextView? = null
    /**
     * Written by the quantity dialog's confirm button before it is checked and sent.
     */
    private var editCount: Int = 0
    /**
     * Set to the adapter's data list whenever a row's checkbox changes.
     */
    private var shopcartBeans: ArrayList<ShopcartBean>? = null
    private var deleteView: TextView? = null
    private var fragment: ShopCarFragment? = activity


    override fun convert(holder: BaseViewHolder, item: ShopcartBean) {
        bindItem(holder, item)
    }


    protected fun bindItem(helper: BaseViewHolder, item: ShopcartBean) {
        //防止item复用界面的错乱
        bindViews(helper)

        // count is captured here and used later by the minus button and the dialog, even if the
        // item changes after binding.
        val count = item.count
        val price = item.price
        ImageLoader.load(item.pic, picView)
        nameView!!.text = item.goodsname
        priceView!!.text = price.toString() + ""
        attrView!!.text = item.attr
        countEdit!!.setText(count.toString() + "")
        // Removing the listener before setting isChecked keeps this programmatic change from
        // firing the previous row's listener and sending a select request.
        chooseCheckBox!!.setOnCheckedChangeListener(null)
        // A null posCheck counts as unchecked.
        if (item.posCheck != null && item.posCheck!!.ischeck()) {
            chooseCheckBox!!.isChecked = true
        } else {
            chooseCheckBox!!.isChecked = false
        }
        /*
       点击添加购买数量
     */
        addView!!.setOnClickListener {
            // The count argument is 0 here; only the dialog's "set" call passes a real quantity.
            fragment!!.presenter!!.updateCart(item.id.toInt(), fragment!!.userStorage!!.uid, 0, "plus", helper.position)
        }
        /*
    点击减少购买数量
     */
        reduceView!!.setOnClickListener {
            // With a captured count of 1 no request is sent and a toast is shown instead.
            if (count > 1) {
                fragment!!.presenter!!.updateCart(item.id.toInt(), fragment!!.userStorage!!.uid, 0, "minus", helper.position)
            } else {
                ToastUtils.show("\u4e0d\u80fd\u66f4\u5c11\u5566~")
            }
        }
        /*
    删除条目
     */

        deleteView!!.setOnClickListener { selectItem(item, helper.position) }
        //item中的checkbox状态变化事件监听
        chooseCheckBox!!.setOnCheckedChangeListener { _, ischeck ->
            shopcartBeans = data as ArrayList<ShopcartBean>
            //更新数据
            shopcartBeans!![helper.position].posCheck = ShopcartBean.PosCheck(helper.position, ischeck)
            // The whole list, with this row's new check flag, is sent rather than only the changed
            // row.
            fragment!!.presenter!!.selectCart(fragment!!.userStorage!!.uid, shopcartBeans, helper.position)
            //计算是否为全选
            var count = 0
            // Counts checked rows; for example, 2 checked out of 3 rows gives count 2 and size 3.
            for (bean in shopcartBeans!!) {
                if (bean.posCheck != null && bean.posCheck!!.ischeck()) {
                    count++
                }
            }
            if (count != 0) {
                if (count == shopcartBeans!!.size) {
                } else {
                }
            }
        }

        /*
    dialog修改购买数量
     */
        countEdit!!.setOnClickListener { showEditDialog(item.id, count, helper.position) }
    }


    /**
     * Wraps a single bean, marked checked, in a new list so the list-based deleteCheckedCart call
     * covers only this row.
     */
    private fun selectItem(bean: ShopcartBean, position: Int) {
        val shopcartBeans = ArrayList<ShopcartBean>()
        bean.posCheck = ShopcartBean.PosCheck(position, true)
        shopcartBeans.add(bean)

        fragment!!.presenter!!.deleteCheckedCart(fragment!!.userStorage!!.uid, shopcartBeans)
    }


    private fun showEditDialog(id: String, count: Int, adapterPosition: Int) {
        val editText = EditText(activity.context)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setText(count.toString() + "")
        // The dialog is built on the fragment's dialogContext, while the input field uses its
        // context.
        val builder = AlertDialog.Builder(activity.dialogContext)
        builder.setTitle("\u4fee\u6539\u8d2d\u4e70\u6570\u91cf").setView(editText)

        builder.setPositiveButton("\u786e\u5b9a") { dialog, which ->
            editCount = NumberParser.parse(editText.text.toString())
            // Only a positive parsed value is sent as a "set" update; zero or below shows a toast
            // and sends nothing.
            if (editCount > 0) {
                fragment!!.presenter!!.updateCart(id.toInt(), fragment!!.userStorage!!.uid, editCount, "set", adapterPosition)
            } else {
                ToastUtils.show("\u8f93\u5165\u6709\u8bef")
            }
        }.show()
    }

    /**
     * Looks up every row view through the holder on each bind and casts it to its widget type.
     */
    private fun bindViews(holder: BaseViewHolder) {
        chooseCheckBox = holder.getView<View>(R.id.ck_choose) as CheckBox
        picView = holder.getView<View>(R.id.im_pic) as ImageView
        nameView = holder.getView<View>(R.id.tv_name) as TextView
        priceView = holder.getView<View>(R.id.tv_price) as TextView
        countEdit = holder.getView<View>(R.id.ed_count) as EditText
        reduceView = holder.getView<View>(R.id.tv_reduce) as TextView
        addView = holder.getView<View>(R.id.tv_add) as TextView
        deleteView = holder.getView<View>(R.id.tv_delete) as TextView
        attrView = holder.getView<View>(R.id.tv_attr) as TextView
    }
}
