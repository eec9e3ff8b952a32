/*
 * Loading and closing calls a presenter can make on any page; BaseActivity implements all three.
 */
package com.prinelio.base_code.base.inter;

/**
 * Desc: MVP 视图基础接口
 */
public interface IBaseView {

    void showLoading(String msg);

    void hideLoading();

    void activityFinish();
}
