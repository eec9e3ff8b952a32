/*
 * Runs an identity-verification form: loadData asks the presenter for the current status, and the
 * presenter answers through refreshUi. refreshUi either locks the form with the stored name, ID
 * number and pictures, or unlocks it for input. Picked pictures come back through onUploadResult
 * tagged by type, which fills frontPic and backPic. The submit button sends those pictures
 * together with the typed name and ID number. initPresenter must run before any click, because the
 * click handlers dereference presenter with !!, and onDestroy disposes it.
 */
package com.ralnelia.component_mine.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nornevel.component_mine.R
import com.nornevel.component_mine.bean.RelnameAuthBean
import com.nornevel.component_mine.bean.SFZBean
import com.nornevel.component_mine.ui.relname.RelnamePresenter
import com.nornevel.component_mine.ui.relname.RelnameView
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.base.ui.BaseWebViewActivity
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.ui.UploadPicActivity
import com.prinelio.base_code.ui.picviewpage.ImagesActivity
import com.prinelio.base_code.utils.ImageLoader
import com.prinelio.base_code.utils.ToastUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

@Route(path = "/mine/RelnameActivity")
class RelnameActivity : UploadPicActivity(), RelnameView {
    override fun reLoad() {

    }

    /**
     * Created in initPresenter; the submit handler uses !! on it, so a click before initPresenter
     * would throw.
     */
    private var presenter: RelnamePresenter? = null
    private var userStorage: UserStorage? = null
    /**
     * Each holds only the most recent uploaded picture value, so the preview viewer opened after a
     * local pick shows that single picture.
     */
    private var frontPicList: ArrayList<String>? = null
    private var backPicList: ArrayList<String>? = null
    /**
     * The *Uri fields keep the local picture shown in the preview, while the *Pic fields keep the
     * value that is submitted; both pic fields start empty and are passed to validateAuthInput as
     * they are.
     */
    private var frontUri = ""
    private var frontPic = ""
    private var backUri = ""
    private var backPic = ""

    override fun initPresenter() {
        super.initPresenter()
        presenter = RelnamePresenter(activityContext, this)
        userStorage = BaseApplication.getApplication().userStorage
    }

    override fun getLayoutId(): Any = R.layout.activity_realname

    override fun initListener() {
        // The second argument is the type onUploadResult receives: 1 for front, 2 for back.
        findViewById<QMUIRoundButton>(R.id.qmui_z).setOnClickListener {
            selectPicture(1, 1, false)
        }

        findViewById<QMUIRoundButton>(R.id.qmui_f).setOnClickListener {
            selectPicture(1, 2, false)
        }

        // The agreement checkbox gates submission. After validateAuthInput passes, the fields are
        // read again for submitAuth and the pictures are joined front-first, e.g. "a.jpg" and
        // "b.jpg" become "a.jpg,b.jpg".
        findViewById<QMUIRoundButton>(R.id.tv_buy).setOnClickListener {
            if (findViewById<CheckBox>(R.id.check_view).isChecked) {
                    if (presenter!!.validateAuthInput(findViewById<EditText>(R.id.ed_name).text.toString()
                                , findViewById<EditText>(R.id.ed_idcard).text.toString()
                                , frontPic, backPic))
                        presenter!!.submitAuth(findViewById<EditText>(R.id.ed_name).text.toString(),
                                findViewById<EditText>(R.id.ed_idcard).text.toString(), "$frontPic,$backPic")
            } else {
                ToastUtils.showToast("已阅读交易说明请确认勾选")
            }
        }

        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener {
            BaseWebViewActivity.start(hostActivity, resources.getString(R.string.app_name)+"入驻认证服务协议",
                    "http://www.service.example/Mobile/Index/agree.html?id=10")
        }

        findViewById<ImageView>(R.id.im_camera).setOnClickListener {
            // For type 3, onUploadResult loads no preview and changes neither frontPic nor
            // backPic.
            selectPicture(1, 3, false)
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getLoadingTargetView(): View? = findViewById<View>(R.id.fra_net)

    override fun loadData(bundle: Bundle?) {
        // The safe call makes this a no-op if initPresenter has not set the presenter.
        presenter?.loadAuthStatus()
    }

    override fun refreshUi(bean: RelnameAuthBean) {
        // These viewers open the server's picture list at index 0 for the front and 1 for the
        // back; onUploadResult replaces them after a new local pick.
        findViewById<ImageView>(R.id.img_z).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("mCur", 0)
            bundle.putStringArrayList("list", bean.idcardpic)
            ARouter.getInstance().build("/code/PicViewPagerActivity").with(bundle).navigation(activityContext)
        }

        findViewById<ImageView>(R.id.img_f).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("mCur", 1)
            bundle.putStringArrayList("list", bean.idcardpic)
            ARouter.getInstance().build("/code/PicViewPagerActivity").with(bundle).navigation(activityContext)
        }

        // Every control is disabled and the checkbox checked up front; only the final else branch
        // re-enables them, so statuses 1 and 2 both leave the form read-only.
        findViewById<QMUIRoundButton>(R.id.tv_buy).isEnabled = false
        findViewById<QMUIRoundButton>(R.id.qmui_z).isEnabled = false
        findViewById<QMUIRoundButton>(R.id.qmui_f).isEnabled = false
        findViewById<CheckBox>(R.id.check_view).isChecked = true
        findViewById<ImageView>(R.id.im_camera).isEnabled = false
        findViewById<EditText>(R.id.ed_idcard).isEnabled = false
        findViewById<EditText>(R.id.ed_name).isEnabled = false

        if (bean.isauth == 1) {
            findViewById<EditText>(R.id.ed_name).setText(bean.realname)
            findViewById<EditText>(R.id.ed_idcard).setText(bean.idcard)
            // Index 0 of idcardpic fills the front preview and index 1 the back, matching the mCur
            // values used by the viewers above.
            ImageLoader.loadImage(bean.idcardpic?.get(0), findViewById(R.id.img_z) as ImageView)
            ImageLoader.loadImage(bean.idcardpic?.get(1), findViewById(R.id.img_f) as ImageView)

            // Status 1 and status 2 differ only in the label written to the disabled submit
            // button.
            findViewById<QMUIRoundButton>(R.id.tv_buy).text = "已认证"
        } else if (bean.isauth == 2) {
            findViewById<EditText>(R.id.ed_name).setText(bean.realname)
            findViewById<EditText>(R.id.ed_idcard).setText(bean.idcard)
            ImageLoader.loadImage(bean.idcardpic?.get(0), findViewById(R.id.img_z) as ImageView)
            ImageLoader.loadImage(bean.idcardpic?.get(1), findViewById(R.id.img_f) as ImageView)

            findViewById<QMUIRoundButton>(R.id.tv_buy).text = "审核中"
        } else {
            // Any other isauth value unlocks the form and unchecks the agreement, so the user must
            // tick it again before submitting.
            findViewById<QMUIRoundButton>(R.id.tv_buy).isEnabled = true
            findViewById<QMUIRoundButton>(R.id.qmui_z).isEnabled = true
            findViewById<QMUIRoundButton>(R.id.qmui_f).isEnabled = true
            findViewById<CheckBox>(R.id.check_view).isChecked = false
            findViewById<ImageView>(R.id.im_camera).isEnabled = true
            findViewById<EditText>(R.id.ed_idcard).isEnabled = true
            findViewById<EditText>(R.id.ed_name).isEnabled = true
        }

    }

    override fun setSFZString(sfzBean: SFZBean?) {
        findViewById<EditText>(R.id.ed_idcard).setText(sfzBean!!.num)
        findViewById<EditText>(R.id.ed_name).setText(sfzBean.name)
    }

    // type 1: front photo, 2: back photo, 3: camera button
    override fun onUploadResult(uriList: ArrayList<String>, picList: ArrayList<String>, type: Int) {
        // An empty result changes nothing. picList is indexed at 0 alongside uriList for types 1
        // and 2, so it needs at least one entry whenever uriList has one.
        if (uriList.size < 1) return
        if (type == 1) {
            // A fresh one-element list replaces any earlier pick, so repeated picks never pile up
            // in the viewer.
            frontPicList = ArrayList(listOf(picList[0]))
            frontUri = uriList[0]
            frontPic = picList[0]

            ImageLoader.loadLocalImage(uriList[0], findViewById(R.id.img_z) as ImageView)
            // This replaces the listener set in refreshUi, so tapping the preview opens the newly
            // picked picture instead of the server list.
            findViewById<ImageView>(R.id.img_z).setOnClickListener {
                ImagesActivity.start(hostActivity, frontPicList, 0)
            }
        } else if (type == 2) {
            backPicList = ArrayList(listOf(picList[0]))
            backUri = uriList[0]
            backPic = picList[0]

            ImageLoader.loadLocalImage(uriList[0], findViewById(R.id.img_f) as ImageView)
            findViewById<ImageView>(R.id.img_f).setOnClickListener {
                ImagesActivity.start(hostActivity, backPicList, 0)
            }
        } else if (type == 3){
            backUri = uriList[0]
        }
    }

    override fun afterInit() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal happens after super.onDestroy, and the safe call skips it if the presenter was
        // never created.
        presenter?.dispose()
    }

    override fun onRetry() {

    }

    override fun getTitleText() = "实名认证"

    override fun getTitleType(): Int = 0
}
