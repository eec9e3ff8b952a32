/*
 * Contract between the product detail screen and its presenter: render or empty the page, reflect
 * collect and cart results, open the option picker, and supply the chosen option ids.
 */
package com.nornevel.component_shop.ui.gooddeatil;

import android.app.Activity;

import com.nornevel.component_shop.bean.ProductDeatilBean;
import com.prinelio.base_code.base.inter.IBaseView;

/**
 * Desc: 商品详情的视图接口
 */
public interface GoodDeatilView extends IBaseView {

    void refreshUi(ProductDeatilBean productDeatilBean);

    void showEmpty(String msg);

    /** @param iscolect 0: 未收藏 1: 已收藏 */
    void addCollect(int iscolect);

    /** @param cartcount 购物车里的商品数 */
    void addCart(int cartcount);

    Activity getActivitys();

    /** @param flag 0: 加购物车 1: 立即购买 */
    void showPopAttr(int flag);

    /** 选中的属性 id, 用 "_" 连接 */
    String getAtrrids();
}
