/*
 * The Alipay path takes two calls, loadAli with auth info and later aliName, while Weixin reports
 * only wxName. BindWxorAliActivity treats an empty name from either as not bound.
 */
package com.nornevel.component_mine.ui.bindwxorali;

import com.nornevel.component_mine.bean.RelnameBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * 绑定微信、支付宝页面
 */
public interface BindWxorAliView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    /** 当前的绑定状态 */
    void reFreshUI(RelnameBean bean);

    /** 微信绑定成功, 微信名字 */
    void wxName(String name);

    /** 支付宝授权信息, 交给支付宝授权 */
    void loadAli(String info);

    /** 支付宝绑定成功, 支付宝名字 */
    void aliName(String name);
}
