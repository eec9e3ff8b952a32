/*
 * A popup window that spans the screen width, wraps its content height, and can dim the host
 * Activity's window while it is shown. PopupBuilder collects the settings, and create() copies
 * them onto a new window. The window keeps the Activity and the chosen alpha only when dimming is
 * enabled and the builder's Context is an Activity. showAtLocation applies that alpha after
 * showing, and dismiss restores full opacity; both go through setWindowAlpha, which does nothing
 * when no Activity was kept.
 */
package com.prinelio.base_code.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Desc: 底部弹出的选择窗口, 显示时可以让页面变暗
 */
public class CartPopupWindow extends PopupWindow {
    /**
     * Set only by create(). It stays null when dimming is off or the context is not an Activity,
     * and then setWindowAlpha changes nothing.
     */
    private Activity activity;
    /**
     * Alpha applied to the Activity window on show; 1 leaves the page undimmed.
     */
    private float darkAlpha = 1f;

    private CartPopupWindow(View view) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent ColorDrawable (color 0), so all visible background comes from the popup's
        // own view.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming is applied only here, after super has shown the popup; showAsDropDown is not
        // overridden and shows without it.
        setWindowAlpha(darkAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the window to fully opaque on every dismiss, whether or not it was dimmed.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (activity != null) {
            // The window attributes are read, changed and written back, because the alpha only
            // takes effect through setAttributes.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    public static class PopupBuilder {
        private final Context context;
        private View view;
        private int animationStyle;
        private boolean focusable;
        private boolean outsideTouchable;
        private boolean backgroundDark;
        /**
         * Defaults to 1, so enableBackgroundDark(true) without setBgDarkAlpha leaves the page at
         * full brightness.
         */
        private float bgDarkAlpha = 1f;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupBuilder setBgDarkAlpha(float alpha) {
            bgDarkAlpha = alpha;
            return this;
        }

        public PopupBuilder enableBackgroundDark(boolean dark) {
            backgroundDark = dark;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        public CartPopupWindow create() {
            CartPopupWindow window = new CartPopupWindow(view);
            window.setAnimationStyle(animationStyle);
            window.setFocusable(focusable);
            window.setOutsideTouchable(outsideTouchable);
            // Both conditions are needed; with an application Context the dim settings are dropped
            // silently.
            if (backgroundDark && context instanceof Activity) {
                window.activity = (Activity) context;
                window.darkAlpha = bgDarkAlpha;
            }
            return window;
        }
    }
}
