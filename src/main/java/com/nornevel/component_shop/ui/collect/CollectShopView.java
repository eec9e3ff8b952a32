/*
 * Shared by the favourites and history lists: the presenter pushes a loaded page, the removed
 * entries, or an error with a reload listener, and can ask for a reload.
 */
package com.nornevel.component_shop.ui.collect;

import com.nornevel.component_shop.bean.CollectionBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

/**
 * Desc: 收藏和足迹列表的视图接口
 */
public interface CollectShopView extends IBaseView {

    void setCollectBeanData(ArrayList<CollectionBean> collectionBean);

    void delCollect(ArrayList<CollectionBean> historyBeen);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
