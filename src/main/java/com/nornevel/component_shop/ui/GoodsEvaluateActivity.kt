/*
 * Lets the user review the goods passed in the bundle's "datalist" list, attach a picture to an
 * item and submit all reviews. The list is read in getIntentData and handed to
 * GoodsEvaluateAdapter in initViews. A GoodEvaEvent posted on EventBus starts picture selection
 * for the event's position, and onUploadResult writes the uploaded URL into the item at index
 * type. The submit button hands the whole list to the presenter, and onDestroy releases it.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.GoodsEvaluateBean
import com.nornevel.component_shop.bean.event.GoodEvaEvent
import com.nornevel.component_shop.ui.goodscomment.GoodsEvaluateAdapter
import com.nornevel.component_shop.ui.goodscomment.GoodsEvaluatePresenter
import com.nornevel.component_shop.ui.goodscomment.GoodsEvaluateView
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage
import com.prinelio.base_code.ui.UploadPicActivity
import kotlinx.android.synthetic.main.activity_evaluate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/shop/GoodsEvaluateActivity")
class GoodsEvaluateActivity : UploadPicActivity(),GoodsEvaluateView {

    private var recyclerView:RecyclerView?=null

    /**
     * Keep the last local path and URL seen in onUploadResult's loop.
     */
    private var picPath = ""
    private var picUrl = ""

    private var goodsEvaluateBeans:ArrayList<GoodsEvaluateBean> = arrayListOf()

    fun getGoodsEvaluateBeans():ArrayList<GoodsEvaluateBean>{
        return goodsEvaluateBeans
    }

    override fun getIntentData() {
        super.getIntentData()
        goodsEvaluateBeans=rootBundle!!.getParcelableArrayList("datalist")

        // Registering here lets onEventMain receive GoodEvaEvent posts on the main thread.
        EventBus.getDefault().register(this)

    }

    override fun loadData(bundle: Bundle?) {

    }

    override fun reLoad() {

    }

    /**
     * type is used as an index into goodsEvaluateBeans, so it must be a valid item position, and
     * url needs at least as many entries as path.
     */
    override fun onUploadResult(path: ArrayList<String?>?, url: ArrayList<String?>?, type: Int) {

        // An empty result returns without touching any item.
        if(path!!.size<1){
            return
        }

        // Every entry writes to the same item, so the last URL wins: with two uploads, pic ends up
        // as url[1].
        for(i in 0 until path.size){
            picPath=path.get(i)!!
            picUrl=url!!.get(i)!!

            goodsEvaluateBeans[type].pic=picUrl

        }

        // Redraws the list so the adapter can show the new pic.
        adapter?.notifyDataSetChanged()

    }

    private var userStorage:UserStorage?=null
    private var presenter:GoodsEvaluatePresenter?=null

    override fun initPresenter() {
        super.initPresenter()
        presenter= GoodsEvaluatePresenter(mContext, this)
        userStorage= BaseApplication.getApplication()!!.getUserStorage()
    }

    override fun getLayoutId(): Any {
        return R.layout.activity_evaluate
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getTitleText(): String {
        return "商品评价"
    }

    override fun initListener() {
        tv_submit.setOnClickListener {
            // Submits every item in the list, with any pic set by onUploadResult.
            presenter!!.submit(getGoodsEvaluateBeans())
        }
    }

    override fun initView() {
        recyclerView=findViewById(R.id.recy_evaluate) as RecyclerView?
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViews() {
        adapter= GoodsEvaluateAdapter()
        recyclerView!!.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView!!.layoutManager= LinearLayoutManager(this)
        recyclerView!!.adapter=adapter

        // Shows the items read from the bundle; editing them in the adapter happens there.
        adapter!!.setNewData(goodsEvaluateBeans)
    }

    private var adapter: GoodsEvaluateAdapter?=null



    // Picks one picture for the item at the event's position
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: GoodEvaEvent) {
        selectPicture(1,event.position, false)
    }


    /**
     * Releases the presenter if initPresenter created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(presenter!=null){
            presenter!!.release()
        }
    }


}
