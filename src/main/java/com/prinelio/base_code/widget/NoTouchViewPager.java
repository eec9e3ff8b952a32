/*
 * A ViewPager that ignores all touches; pages change only from code and without animation.
 */
package com.prinelio.base_code.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Desc: 不能左右滑动的 ViewPager, 只由代码切换页面
 */
public class NoTouchViewPager extends ViewPager {

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means swipes never move pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager never takes a gesture from its children, so taps on page content still work.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without smooth scrolling; the two-argument form is
        // unchanged.
        super.setCurrentItem(item, false);
    }
}
