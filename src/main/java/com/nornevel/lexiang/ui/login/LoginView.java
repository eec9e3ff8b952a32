/*
 * Contract the login presenter calls back once a login succeeds.
 */
package com.nornevel.lexiang.ui.login;

import com.prinelio.base_code.base.inter.IBaseView;

public interface LoginView extends IBaseView {
    public void returnLogin();

}
