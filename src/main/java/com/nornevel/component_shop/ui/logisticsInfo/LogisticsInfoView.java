/*
 * Contract for the tracking screen; unlike most views here it does not extend IBaseView, so it
 * offers only these three calls.
 */
package com.nornevel.component_shop.ui.logisticsInfo;

import com.nornevel.component_shop.bean.LogisticsInfoBean;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * Desc: 物流信息
 */
public interface LogisticsInfoView {

    void setLogisticsInfo(LogisticsInfoBean logisticsInfoBean);

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
