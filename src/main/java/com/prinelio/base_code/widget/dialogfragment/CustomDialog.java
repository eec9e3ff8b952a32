/*
 * A DialogFragment that shows one inflated layout with a set gravity, size, dim amount and window
 * animation. create() is the package-level factory that sets the fields and the cancelable flag,
 * and onCreateDialog builds a title-less Dialog from them. setOnBindViewListener gives the caller
 * the window's decor view for binding.
 */
package com.prinelio.base_code.widget.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Desc: 显示一个布局的对话框, 由 DialogFactory 创建
 */
public class CustomDialog extends DialogFragment {

    public interface OnBindViewListener {
        void getBindView(View view);
    }

    private int layoutRes;
    private int gravity;
    private int styleRes;
    private int width;
    private int height;
    private float dimAmount;
    private OnBindViewListener onBindViewListener;

    /**
     * Fields are assigned directly on the new instance; cancelable goes through setCancelable,
     * which DialogFragment applies to the dialog.
     */
    static CustomDialog create(int layoutRes, int gravity, int styleRes, int width, int height, float dimAmount,
                               boolean cancelable) {
        CustomDialog dialog = new CustomDialog();
        dialog.layoutRes = layoutRes;
        dialog.gravity = gravity;
        dialog.styleRes = styleRes;
        dialog.width = width;
        dialog.height = height;
        dialog.dimAmount = dimAmount;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setOnBindViewListener(OnBindViewListener listener) {
        onBindViewListener = listener;
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Called at once only when the dialog already exists, that is after onCreateDialog,
            // passing the decor view that holds the inflated layout.
            listener.getBindView(getDialog().getWindow().getDecorView());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no root, so the layout's own root size is ignored; the size comes from
        // setLayout below.
        View view = getActivity().getLayoutInflater().inflate(layoutRes, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Zero or negative values fall back: width 0 becomes MATCH_PARENT and height 0 becomes
        // WRAP_CONTENT.
        window.setLayout(width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT,
                height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(dimAmount);
        // styleRes 0 keeps the window's default animation.
        if (styleRes != 0) {
            window.setWindowAnimations(styleRes);
        }
        return dialog;
    }
}
