package com.nornevel.component_shop.ui.shopcar

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.ShopcartBean
import com.nornevel.component_shop.ui.ShopCarActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prinelio.base_code.utils.ImageLoader
import com.prinelio.base_code.utils.NumberParser
import com.prinelio.base_code.utils.ToastUtils

/**
 * Binds each shopping-cart row and sends every row action (plus, minus, set quantity, select,
 * delete) to the activity's cartPresenter with the user's uid and the row position.
 */
class ShopCarAdapter(private val activity: ShopCarActivity) :
    BaseQuickAdapter<ShopcartBean, BaseViewHolder>(R.layout.item_shopcart){

    /**
     * The view fields are reassigned by bindViews on every bind, so they only point at the row
     * currently being bound.
     */
    private var checkBox: CheckBox? = null
    private var picView: ImageView? = null
    private var nameView: TextView? = null
    private var priceView: TextView? = null
    private var attrView: TextView? = null
    private var countEdit: EditText? = null
    private var reduceView: TextView? = null
    private var addView: TextView? = null
    /**
     * Written only by the quantity dialog's confirm button.
     */
    private var quantity = 0
    /**
     * After any checkbox change this is the adapter's own data list, cast rather than copied, so
     * changes made through it change the adapter's data.
     */
    private var shopcartBeens: ArrayList<ShopcartBean>? = null
    private var deleteView: TextView? = null

    private var shopActivity: ShopCarActivity? = activity


    override fun convert(holder: BaseViewHolder, item: ShopcartBean) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: ShopcartBean) {
        bindViews(holder)

        // Set from item.count below and captured by the reduce and quantity listeners, so they
        // compare against the count from the last bind.
        var currentCount = 0
        ImageLoader.load(item.pic, picView)
        nameView!!.setText(item.goodsname)
        priceView!!.setText("" + item.price)
        attrView!!.setText(item.attr)

        countEdit!!.setText("" + item.count)

        // Removing the listener first stops the setChecked calls on a recycled row from firing the
        // old listener and sending a selectCart for the wrong item.
        checkBox!!.setOnCheckedChangeListener(null)
        if (item.posCheck != null && item.posCheck.ischeck()) {
            checkBox!!.setChecked(true)
        } else {
            checkBox!!.setChecked(false)
        }
        currentCount = item.count

        // Passes quantity 0 with "plus", so the size of the step is not given here.
        addView!!.setOnClickListener { view ->
            shopActivity!!.cartPresenter!!.updateCart(item.getId().toInt(), shopActivity!!.userStorage!!.uid, 0, "plus", holder.getPosition())
        }

        reduceView!!.setOnClickListener { view ->
            if (currentCount > 1) {
                shopActivity!!.cartPresenter!!.updateCart(item.getId().toInt(), shopActivity!!.userStorage!!.uid, 0, "minus", holder.getPosition())

            } else {
                ToastUtils.show("不能更少啦~")
            }
        }
        // Deletion goes through checkItem, which marks this one bean as checked and sends it as a
        // one-element list.
        deleteView!!.setOnClickListener { view -> checkItem(item,holder.getPosition())}

        // getPosition is read when the box is toggled, not at bind time.
        checkBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            shopcartBeens = data as ArrayList<ShopcartBean>

            val shopcartBean = shopcartBeens!![holder.getPosition()]
            // Replaces the bean's PosCheck before the presenter call, so selectCart receives the
            // new state inside the full list.
            shopcartBean.setPosCheck(ShopcartBean.PosCheck(holder.getPosition(), isChecked))

            shopActivity!!.cartPresenter!!.selectCart(shopActivity!!.userStorage!!.uid, shopcartBeens!!, holder.getPosition())


            var count = 0
            for (bean in shopcartBeens!!) {
                if (bean.posCheck != null && bean.posCheck.ischeck()) {
                    ++count
                }
            }
            if (count != 0) {
                if (count == shopcartBeens!!.size) {

                } else {

                }
            } else {

            }
        }

        // The dialog opens with the count from this bind.
        countEdit!!.setOnClickListener(View.OnClickListener { view -> showQuantityDialog(item.getId(), currentCount, holder.getPosition()) })
    }


    // Marks the single item as checked and hands it to the presenter on its own
    private fun checkItem(item:ShopcartBean,position:Int) {

        val shopcartBeens = ArrayList<ShopcartBean>()
        item.setPosCheck(ShopcartBean.PosCheck(position, true))
        shopcartBeens.add(item)
        shopActivity!!.cartPresenter!!.deleteCheckedCart(shopActivity!!.userStorage!!.uid, shopcartBeens)

    }

    /**
     * An input of 0 shows an error toast. An input of 5 calls updateCart with quantity 5, "set"
     * and the row position.
     */
    private fun showQuantityDialog(id: String, count: Int, position: Int) {
        // The input field takes only digits, but whether a value is accepted is decided by the
        // check after parsing.
        val quantityInput = EditText(activity)
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER)
        quantityInput.setText("" + count)
        AlertDialog.Builder(activity).setTitle("修改购买数量")
          .setView(quantityInput)
          .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
              quantity = NumberParser.parse(quantityInput.getText().toString())
              if (quantity > 0) {
                  shopActivity!!.cartPresenter!!.updateCart(id.toInt(), shopActivity!!.userStorage!!.uid, quantity, "set", position)
              } else {
                  ToastUtils.show("输入有误")
              }
          }).show()
    }

    private fun bindViews(holder: BaseViewHolder) {
        // Each lookup is cast to a concrete widget type, so the layout's ids must match these
        // classes or the cast throws.
        checkBox = holder.getView<View>(R.id.ck_choose) as CheckBox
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
