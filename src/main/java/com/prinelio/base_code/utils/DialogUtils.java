/*
 * Builds and shows AlertDialogs in one of two modes. In the cancelable mode the dialog gets an
 * extra cancel button. In the forced mode it has only the positive button and cannot be dismissed
 * by back or an outside touch. The three shorter methods differ only in the force flag they pass
 * to the full showDialog.
 */
package com.prinelio.base_code.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prinelio.base_code.R;

/**
 * Desc: 提示对话框
 */
public class DialogUtils {

    /**
     * @param force 为 true 时不能取消
     */
    public static void showDialog(Context context, String title, String msg, String okText, boolean force,
                                  DialogInterface.OnClickListener listener) {
        // The listener receives clicks only on the positive button; setCancelable(!force) is what
        // blocks back and outside-touch dismissal when force is true.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, listener).setCancelable(!force);
        // TextUtils.isEmpty treats null and "" alike, so both get the icon button.
        if (TextUtils.isEmpty(okText)) {
            // 文字为空的按钮 AlertDialog 不显示: 以一块实色显示, 点击照常
            builder.setPositiveButtonIcon(ContextCompat.getDrawable(context, R.drawable.shape_blank_button));
        }
        if (!force) {
            // With a null listener, the cancel button just closes the dialog.
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /** 可以取消的确认框 */
    public static void showDialog(Context context, String title, String msg, String okText,
                                  DialogInterface.OnClickListener listener) {
        showDialog(context, title, msg, okText, false, listener);
    }

    /** 同 showDialog: 可以取消的确认框 */
    public static void showConfirmDialog(Context context, String title, String msg, String okText,
                                         DialogInterface.OnClickListener listener) {
        showDialog(context, title, msg, okText, false, listener);
    }

    /** 提示框: 只有确定 */
    public static void showAlertDialog(Context context, String title, String msg, String okText,
                                       DialogInterface.OnClickListener listener) {
        // Passing force true gives a single-button dialog that closes only through the positive
        // button.
        showDialog(context, title, msg, okText, true, listener);
    }
}
