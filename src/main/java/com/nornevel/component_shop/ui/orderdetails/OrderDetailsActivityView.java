/*
 * Contract for the order detail screen: the view supplies the order's sn and id, and receives the
 * header, addresses and products to render, an error, or a request to confirm cancellation.
 */
package com.nornevel.component_shop.ui.orderdetails;

import com.nornevel.component_shop.bean.OrderDetailsHeaderBean;
import com.nornevel.component_shop.bean.OrderMoreWaitPayBean;
import com.nornevel.component_shop.bean.WaitPayAddressBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

/**
 * Desc: 订单详情
 */
public interface OrderDetailsActivityView extends IBaseView {

    /**
     * Products use the nested ProListEntity type from OrderMoreWaitPayBean, not a bean of their
     * own.
     */
    void refreshUI(OrderDetailsHeaderBean header, ArrayList<WaitPayAddressBean> address,
                   ArrayList<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity> products);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();

    /** 订单号 */
    String getSnList();

    /** 订单 id */
    int getmId();

    /** 确认取消订单 */
    void showAlertCancel();
}
