/*
 * Lets loading code push fresh data to the home screen, report an error with a retry action, or
 * ask it to reload.
 */
package com.nornevel.component_home.home;

import com.nornevel.component_home.bean.HomeDataBean;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * Desc: 首页视图
 */
public interface HomeView {

    void refreshUi(HomeDataBean bean);

    /**
     * The listener is what the error view runs when the user retries.
     */
    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();
}
