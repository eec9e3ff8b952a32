/*
 * A row whose first child is content as wide as the layout, with the menu children laid out to its
 * right, off screen. Horizontal drags scroll the layout to reveal the menu. onInterceptTouchEvent
 * takes over a gesture once it passes the touch slop. onTouchEvent then scrolls between 0 and the
 * menu width, and on release snaps open or shut by the halfway rule. The scroll position is the
 * only open or closed state.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Desc: 列表的一行: 第一个子 View 是内容, 后面的是菜单 (如删除按钮), 向左滑动露出菜单, 向右滑动收起
 */
public class SwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    /**
     * downX marks where the gesture began, for the slop test; lastX is the previous position, used
     * for incremental scrolling.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // The content is measured to exactly the layout's width; its height comes from the
        // parent's spec.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menu children take their natural width and exactly the content's height.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side from 0, so the menu lies past the right edge until
            // scrolled in.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** 菜单的总宽度 */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every new gesture, so an earlier drag does not carry over.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested; vertical movement alone never starts a drag.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops a scrolling parent such as a list from taking the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Once this returns true, the child gets a cancel and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX: with scrollX 0, lastX 300 and x 280, the
                // target is 20.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped so the row never scrolls right of its start or past the end of the menu.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by the halfway rule: with a 200 px menu, scrollX 120 opens fully to 200,
                // while 90 closes to 0.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                break;
        }
        // Returns true for every event, including a down that no child handled, so the whole
        // gesture comes here.
        return true;
    }
}
