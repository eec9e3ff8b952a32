package com.nornevel.component_shop.ui;

import com.prinelio.base_code.base.inter.IBaseView;

/**
 * Desc: 页面模板的视图接口
 */
public interface ModeView extends IBaseView {
}
