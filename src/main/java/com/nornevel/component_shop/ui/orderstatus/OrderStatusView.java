package com.nornevel.component_shop.ui.orderstatus;

import com.prinelio.base_code.base.inter.IBaseView;

/**
 * Desc: 订单中心
 */
public interface OrderStatusView extends IBaseView {
}
