/*
 * An opaque white overlay that adds itself over a target ViewGroup when constructed and switches
 * between loading, error and empty states. Each show method fills in a default message for null or
 * empty input. The private show then sets the spinner visibility, text and click handler, makes
 * the overlay visible and brings it to the front. Only the error state's text responds to clicks.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Desc: 盖在页面内容上的加载中、错误 (点击重试) 和空数据状态
 */
public class LoadingHelperView extends FrameLayout {

    public interface OnClickReLoadListener {
        void onClickReLoading();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;

    /**
     * @param target 状态盖在它上面, 须是 ViewGroup
     */
    public LoadingHelperView(Context context, ViewGroup target) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the visible overlay consumes touches, so the content beneath cannot be
        // tapped.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, not dp.
        messageView.setPadding(24, 24, 24, 24);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay starts hidden, so constructing it does not cover the page.
        setVisibility(GONE);
        // Added last and at full size, so in a FrameLayout target it covers the whole content.
        target.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading(String msg) {
        show(true, msg == null || msg.isEmpty() ? "加载中..." : msg, null);
    }

    public void showError(String msg, final OnClickReLoadListener listener) {
        // For example, a null msg shows "加载失败" with "点击重试" on the next line.
        show(false, (msg == null || msg.isEmpty() ? "加载失败" : msg) + "\n点击重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides before the listener runs, so the listener can call showLoading
                // again right away.
                hide();
                if (listener != null) {
                    listener.onClickReLoading();
                }
            }
        });
    }

    public void showEmpty(String msg) {
        show(false, msg == null || msg.isEmpty() ? "暂无数据" : msg, null);
    }

    /** 正在显示加载中 (不是错误或空数据) */
    public boolean isLoading() {
        // Tells the loading state apart from error and empty, which hide the spinner.
        return getVisibility() == VISIBLE && progressBar.getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String msg, OnClickListener click) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(msg);
        // A null handler clears any earlier retry click, so loading and empty text do not respond
        // to taps.
        messageView.setOnClickListener(click);
        setVisibility(VISIBLE);
        // Moves the overlay to the end of the target's child order, so it also sits above views
        // added after it.
        bringToFront();
    }
}
