/*
 * Shows the user's collected items, or footprints when type is not 0, as a paged list whose rows
 * can be checked and deleted. The base activity's hooks read type from the bundle, create the
 * presenter and user storage, bind views and build the adapter; loadData asks the presenter for
 * page pageIndex, and the presenter answers through setCollectBeanData for pages and delCollect
 * for removals. The title-bar "编辑" toggle opens the bottom bar and flags rows as visible,
 * choose-all checks every row, and delete sends the checked rows with uid and type to the
 * presenter. collectionBeans is the state shared by paging, selection and deletion, and each row's
 * PosCheck carries its index and checked flag.
 */
package com.nornevel.component_shop.ui

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.nornevel.component_shop.R
import com.nornevel.component_shop.bean.CollectionBean
import com.nornevel.component_shop.ui.collect.CollectShopAdapter
import com.nornevel.component_shop.ui.collect.CollectShopPresenter
import com.nornevel.component_shop.ui.collect.CollectShopView
import com.prinelio.base_code.base.ui.BaseActivity
import com.prinelio.base_code.base.ui.BaseApplication
import com.prinelio.base_code.bean.UserStorage

@Route(path = "/shop/CollectShopActivity")
class CollectShopActivity : BaseActivity(),CollectShopView{

    /**
     * Read from the bundle key "type" with default 0; 0 gives the "我的收藏" title, any other value
     * "我的足迹", and the same value goes to the adapter and to every presenter call.
     */
    var type:Int=0
        private set

    var userStorage:UserStorage?=null
        private set
    var presenter:CollectShopPresenter?=null
        private set

    /**
     * Number of pages received so far, also the next page to request; setCollectBeanData raises it
     * after each page, except when the first page is empty and it returns early, leaving it at 0.
     */
    private var pageIndex=0
    private val pageSize=10
    /**
     * Holds the rows of every received page; paging appends to it, while selection and deletion
     * read and change it.
     */
    private var collectionBeans= arrayListOf<CollectionBean>()

    override fun getIntentData() {

        type= rootBundle.getInt("type",0)

    }

    override fun initPresenter() {
        presenter= CollectShopPresenter(mContext, this)

        userStorage= BaseApplication.getApplication()!!.getUserStorage()

    }

    override fun getLayoutId(): Any {
        return R.layout.activity_usercollect
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getTitleText(): String {
        return "我的收藏"
    }

    override fun initListener() {
        // The button's label is the only edit-mode state: "编辑" means not editing, so a click
        // enters edit mode and relabels it "取消".
        rightTextView.setOnClickListener {
            if(rightTextView!!.text.toString()=="编辑"){
                setBottomBarVisible(true)
                rightTextView!!.text="取消"
            }else{
                rightTextView!!.text="编辑"
                setBottomBarVisible(false)
            }
        }

        // The label also decides the action here: "全选" checks every row and becomes "全不选" with
        // delete enabled, otherwise all rows are unchecked and delete is disabled.
        chooseAllView!!.setOnClickListener {

            if(chooseAllView!!.text.toString()=="全选"){
                setAllChecked(true)
                updateBottomButtons(true)
            }else{
                setAllChecked(false)
                updateBottomButtons(false)
            }
        }

        deleteView!!.setOnClickListener {
            // getCheckedBeans also rewrites each checked row's pos to its current index, which
            // delCollect later uses to notify the adapter.
            presenter!!.removeCollects(type,userStorage!!.uid,getCheckedBeans())
        }

    }

    override fun initView() {

        recyclerView=findViewById(R.id.recy_collect) as RecyclerView

        bottomLayout=findViewById(R.id.ll_bottom) as LinearLayout
        chooseAllView=findViewById(R.id.tv_choose) as TextView
        deleteView=findViewById(R.id.tv_delete) as TextView

    }

    override fun getLoadingTargetView(): View? {
        return recyclerView
    }

    override fun initViews() {

        if(type==0){
            titleView.setText("我的收藏")
        }else{
            titleView.setText("我的足迹")
        }

        rightTextView.setText("编辑")
        rightTextView.visibility = View.VISIBLE // the title bar keeps tv_right hidden until a page shows it
        adapter= CollectShopAdapter(this,type)
        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView!!.adapter = adapter
        // Each load-more request reuses loadData, so the page fetched is whatever pageIndex holds
        // at that moment.
        adapter!!.setOnLoadMoreListener { loadData(null) }


    }

    override fun loadData(bundle: Bundle?) {
        // Needs presenter and userStorage set in initPresenter first; after two full pages of 10
        // this requests pageIndex 2.
        presenter!!.loadCollectList(type,userStorage!!.uid,pageIndex,pageSize)
    }




    override fun setCollectBeanData(collectionBean: ArrayList<CollectionBean>) {

        // The first page replaces the list, and later pages are appended to it.
        if(pageIndex==0){

            collectionBeans=collectionBean

            if(collectionBeans.size<=0){
                showEmpty("")
                return
            }

            // A full page may mean more data: 10 rows keeps load-more on, while 7 rows turns it
            // off and ends the loading footer.
            if(collectionBean.size>=pageSize){
                adapter!!.setEnableLoadMore(true)
            }else{
                adapter!!.setEnableLoadMore(false)
                adapter!!.loadMoreComplete()
            }

            adapter!!.setNewData(collectionBeans)

        }else{

            // A short later page, such as 4 of 10, is taken as the last, so load-more is switched
            // off.
            if(collectionBean.size<pageSize){
                adapter!!.setEnableLoadMore(false)
            }
            adapter!!.loadMoreComplete()

            // collectionBeans is the adapter's own list, so addData appends to it and shows the rows.
            adapter!!.addData(collectionBean)

        }

        pageIndex++

    }

    override fun reLoad() {
        loadData(null)
    }

    override fun delCollect(historyBeen: ArrayList<CollectionBean>) {

        // removeAll matches by equals, so the rows the presenter returns must equal entries in
        // collectionBeans to be removed.
        collectionBeans.removeAll(historyBeen)

        for(historyBean in historyBeen!!.sortedByDescending { it.posCheck.pos }){
            // Positions come from posCheck.pos, which getCheckedBeans set to each item's index
            // before deletion; the last row goes first, so the positions still to come stay valid.
            adapter!!.notifyItemRemoved(historyBean.posCheck.pos)
            // Rows from the removed position onward are marked changed so they rebind with their
            // new positions.
            adapter!!.notifyItemRangeChanged(historyBean.posCheck.pos,collectionBeans.size)
        }

        // Deleting the last row switches to the empty view.
        if(collectionBeans.size<=0){
            showEmpty(null)
        }

    }


    /**
     * flag true means every row is checked: delete is enabled and the button offers "全不选".
     */
    fun updateBottomButtons(flag:Boolean) {
        if(flag){
            deleteView!!.isEnabled=true
            chooseAllView!!.setText("全不选")
        }else{
            chooseAllView!!.setText("全选")
            deleteView!!.isEnabled=false
        }
    }

    /**
     * Each row gets a new PosCheck with its current index, so pos matches list order after this
     * runs.
     */
    fun setAllChecked(flag: Boolean) {
        for (i in 0 until collectionBeans!!.size) {
            collectionBeans!!.get(i).setPosCheck(CollectionBean.PosCheck(i, flag))
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Leaving edit mode unchecks every row and disables delete, so the next edit session starts
     * with nothing selected.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            bottomLayout!!.visibility= View.VISIBLE
            setItemsVisible(true)
        } else {
            for (i in 0 until collectionBeans.size) {
                collectionBeans.get(i).setPosCheck(CollectionBean.PosCheck(i, false))
            }
            deleteView!!.isEnabled=false
            bottomLayout!!.visibility= View.GONE
            setItemsVisible(false)
        }
    }


    /**
     * Only rows whose PosCheck is set and checked are taken; if rows 1 and 3 are checked, the
     * result holds those two with pos 1 and 3.
     */
    fun getCheckedBeans(): ArrayList<CollectionBean> {
        val checkBeans = arrayListOf<CollectionBean>()
        for (i in 0 until collectionBeans!!.size) {
            if (collectionBeans!!.get(i).posCheck != null) {
                if (collectionBeans!!.get(i).posCheck.ischeck() == true) {
                    collectionBeans!!.get(i).setPosCheck(CollectionBean.PosCheck(i,true))
                    checkBeans.add(collectionBeans!!.get(i))
                }
            }
        }
        return checkBeans
    }


    /**
     * Sets each row's visibility flag and refreshes the list, so the adapter rebinds every row
     * with the new flag.
     */
    private fun setItemsVisible(visible: Boolean) {
        if (visible) {
            for (i in collectionBeans!!) {
                i.setIsvisibility(true)
            }
            adapter!!.notifyDataSetChanged()
        } else {

            for (i in collectionBeans!!) {
                i!!.setIsvisibility(false)
            }

        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Releases the presenter only when initPresenter created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(presenter!=null){
            presenter!!.release()
        }
    }



    private var recyclerView: RecyclerView?=null
    private var adapter: CollectShopAdapter?=null

    private val checkList = arrayListOf<Int>()
    private var bottomLayout: LinearLayout?=null
    private var chooseAllView: TextView?=null
    private var deleteView: TextView?=null

    private var isLoadEnable=true




}
