/*
 * Lets the profile presenter show an error with a retry action, ask for a reload, and refresh the
 * fields from a UserInfo.
 */
package com.nornevel.component_mine.ui.headset;

import com.nornevel.component_mine.bean.UserInfo;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

public interface UserDataView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();

    void reFreshUi(UserInfo userInfo);
}
