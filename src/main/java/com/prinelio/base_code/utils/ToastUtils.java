package com.prinelio.base_code.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prinelio.base_code.base.ui.BaseApplication;

/**
 * Desc: 提示和常用判断
 */
public class ToastUtils {

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 同 showToast */
    public static void show(String msg) {
        showToast(msg);
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** dp 转 px */
    public static int dp2px(float dp) {
        return (int) (dp * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
