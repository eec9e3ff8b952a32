/*
 * Pay password screen contract: an error with retry, and whether a password already exists, which
 * selects change mode or set mode.
 */
package com.nornevel.component_mine.ui.payPass;

import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * 设置、修改支付密码页面
 */
public interface SetPayPassView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    /** true: 修改密码, false: 设置密码 */
    void isSetpass(boolean isChange);
}
