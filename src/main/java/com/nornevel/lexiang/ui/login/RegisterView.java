/*
 * Adds codeSent, called once the server accepts a code request.
 */
package com.nornevel.lexiang.ui.login;

import com.prinelio.base_code.base.inter.IBaseView;

public interface RegisterView extends IBaseView {
    public void codeSent();

}
