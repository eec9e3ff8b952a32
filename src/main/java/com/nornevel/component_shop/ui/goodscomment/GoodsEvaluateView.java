package com.nornevel.component_shop.ui.goodscomment;

import com.prinelio.base_code.base.inter.IBaseView;

/**
 * Desc: 商品评价
 */
public interface GoodsEvaluateView extends IBaseView {
}
