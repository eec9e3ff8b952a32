/*
 * Builds a CustomDialog from a layout, gravity, window animation style, size, dim amount and
 * cancel flag, shows it under the given tag, and runs the fragment manager's pending transactions
 * before returning it. Callers therefore get a dialog already added to the manager; showDialog
 * only forwards to show with the same arguments.
 */
package com.prinelio.base_code.widget.dialogfragment;

import android.support.v4.app.FragmentManager;

/**
 * Desc: 创建并显示 CustomDialog
 */
public class DialogFactory {

    /**
     * @param styleRes 窗口动画样式
     * @param width    宽, 0 为铺满
     * @param height   高, 0 为自适应
     */
    public static CustomDialog show(FragmentManager manager, String tag, int layoutRes, int gravity, int styleRes,
                                    int width, int height, float dimAmount, boolean cancelable) {
        CustomDialog dialog = CustomDialog.create(layoutRes, gravity, styleRes, width, height, dimAmount, cancelable);
        dialog.show(manager, tag);
        // Runs the pending show transaction now rather than on a later main-loop pass, so the
        // dialog fragment is already added when this returns and can be looked up by its tag at
        // once.
        manager.executePendingTransactions();
        return dialog;
    }

    /** 同 show */
    public static CustomDialog showDialog(FragmentManager manager, String tag, int layoutRes, int gravity, int styleRes,
                                          int width, int height, float dimAmount, boolean cancelable) {
        return show(manager, tag, layoutRes, gravity, styleRes, width, height, dimAmount, cancelable);
    }
}
