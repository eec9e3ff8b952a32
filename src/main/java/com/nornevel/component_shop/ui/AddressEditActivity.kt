/*
 * Lets the user add a new shipping address or edit an existing one, choosing the mode from the
 * intent extras. getIntentData reads the fields that AddressActivity sends; a position of -1
 * selects add mode. Otherwise the form is pre-filled and the presenter receives the stored region
 * names. Region picking, the default toggle, deletion and saving are handed to the presenter, and
 * the view methods at the end expose position and id and update the region text and check image.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.ui.addressedit.AddressEditPresenter
import com.nornevel.component_shop.ui.addressedit.AddressEditView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.utils.ToastUtils

@Route(path = "/shop/AddressEditActivity")
class AddressEditActivity : BaseActivity(), AddressEditView {

    private var name: String? = null
    private var phone: String? = null
    private var provinceName: String? = null
    private var cityName: String? = null
    private var regionName: String? = null
    private var position = 0
    private var address: String? = null
    private var id = 0

    private var userStorage: UserStorage? = null
    private var presenter: AddressEditPresenter? = null


    private var etName: EditText? = null
    private var etPhone: EditText? = null
    private var addressLayout: LinearLayout? = null
    private var addressText: TextView? = null
    private var etAddress: EditText? = null
    private var deleteButton: TextView? = null
    private var defaultLayout: LinearLayout? = null
    private var checkedImage: ImageView? = null


    override fun getTitleText(): String {
        return "编辑收货地址"
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getIntentData() {
        val intent = intent
        name = intent.getStringExtra("name")
        phone = intent.getStringExtra("phone")
        provinceName = intent.getStringExtra("pname")
        cityName = intent.getStringExtra("cname")
        regionName = intent.getStringExtra("rname")
        address = intent.getStringExtra("address")
        // -1 for either extra means it was not sent, which is the case when the screen is opened
        // from the add button.
        position = intent.getIntExtra("position", -1)
        id = intent.getIntExtra("id", -1)
    }


    override fun initPresenter() {
        super.initPresenter()
        presenter = AddressEditPresenter(mContext, this)
        val application = BaseApplication.getApplication()
        userStorage = application.getUserStorage()
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_address_edit
    }

    override fun onMenuClick() {

    }

    override fun initView() {
        etName = findViewById<View>(R.id.et_name) as EditText
        etPhone = findViewById<View>(R.id.et_phone) as EditText
        addressLayout = findViewById<View>(R.id.ll_address) as LinearLayout
        addressText = findViewById<View>(R.id.tv_address) as TextView
        etAddress = findViewById<View>(R.id.et_address) as EditText
        deleteButton = findViewById<View>(R.id.tv_delete) as TextView
        defaultLayout = findViewById<View>(R.id.ll_default) as LinearLayout
        checkedImage = findViewById<View>(R.id.iv_checked) as ImageView
    }

    override fun initData() {
        imMore.visibility = View.GONE

        if (position != -1) {
            titleView!!.text = "编辑收货地址"
            rightTextView!!.text = "保存"
            rightTextView!!.visibility = View.VISIBLE // the title bar keeps tv_right hidden until a page shows it

            imMore.visibility = View.GONE

            etName!!.setText(name)
            etPhone!!.setText(phone)

            // The three names are joined with no separator for display only.
            val s = provinceName + cityName + regionName
            addressText!!.setText(s)

            etAddress!!.setText(address)

            // Gives the presenter the separate province, city and region names, since the form
            // shows them only as one joined string.
            presenter!!.restoreRegion(provinceName, cityName, regionName)

            // Edit mode offers delete and hides the default toggle; add mode below does the
            // opposite.
            deleteButton!!.visibility = View.VISIBLE
            defaultLayout!!.visibility = View.GONE


        } else {

            titleView!!.text = "添加收货地址"
            rightTextView!!.text = "添加"
            rightTextView!!.visibility = View.VISIBLE // the title bar keeps tv_right hidden until a page shows it

            deleteButton!!.visibility = View.GONE
            defaultLayout!!.visibility = View.VISIBLE

        }

        addressLayout!!.setOnClickListener(View.OnClickListener {
            // Hides the keyboard before the picker opens.
            ToastUtils.hideSoftInput(addressLayout)
            presenter!!.showPicker()
        })


        // Flipping the default flag is left to the presenter; refreshChecked updates the image.
        defaultLayout!!.setOnClickListener(View.OnClickListener { presenter!!.toggleDefault() })

        deleteButton!!.setOnClickListener {


            // The id is passed as a string; in add mode it would be "-1", but the button is hidden
            // there.
            presenter!!.confirmDelete("" + id)

        }

        rightTextView!!.setOnClickListener(View.OnClickListener {

            // Only the three typed fields are passed; the region and default choice are not read
            // from the views here.
            presenter!!.saveAddress(
                etName!!.text.toString(),
                etPhone!!.text.toString(),
                etAddress!!.text.toString()
            )

        })


    }

    override fun refreshAddress(s: String) {
        addressText!!.text = s
    }

    override fun refreshChecked(isDefault: Boolean) {
        // Switches between the selected and normal check images.
        checkedImage!!.setImageResource(if (isDefault) R.mipmap.address_select else R.mipmap.address_normal)
    }

    /**
     * -1 in add mode, which is how a caller can tell adding from editing.
     */
    override fun getPosition(): Int {
        return position
    }

    /**
     * The id as a string, "-1" in add mode.
     */
    override fun getId(): String {
        return "" + id
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.destroy()
        }
    }

    /**
     * Nothing to load; the form is filled from intent extras in initData.
     */
    override fun loadData(bundle: Bundle?) {}

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun reLoad() {}
}
