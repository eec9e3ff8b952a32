/*
 * Message list screen contract: an error with retry, a reload, an empty state, a full list
 * refresh, and removal of one row by position after a delete.
 */
package com.nornevel.component_mine.ui.mymessage;

import com.nornevel.component_mine.bean.MesageBeanList;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;

public interface MyMessageActivityView extends IBaseView {

    void showError(String msg, LoadingHelperView.OnClickReLoadListener listener);

    void reLoad();

    void showEmpty(String msg);

    void reFreshUi(ArrayList<MesageBeanList.MsgBean> array);

    /** 删除第 position 行 */
    void delect(int position);
}
