/*
 * Lets the real-name presenter show an error with retry, the current verification state,
 * recognised ID card fields to prefill, and onRetry for another attempt.
 */
package com.nornevel.component_mine.ui.relname;

import com.nornevel.component_mine.bean.RelnameAuthBean;
import com.nornevel.component_mine.bean.SFZBean;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * 实名认证页面
 */
public interface RelnameView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    /** 认证状态 */
    void refreshUi(RelnameAuthBean bean);

    /** 身份证识别结果填入姓名和号码 */
    void setSFZString(SFZBean sfzBean);

    /** 重试 */
    void onRetry();
}
