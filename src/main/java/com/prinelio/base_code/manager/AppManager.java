/*
 * Process-wide singleton that tracks open Activities in a Stack, so code without a reference can
 * reach or finish them. Activities are tracked only when they call addActivity and removeActivity;
 * nothing here hooks lifecycle events. The newest entry is last, and currentActivity reads that
 * end.
 */
package com.prinelio.base_code.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Desc: Activity 栈管理
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 最后打开的 Activity, 没有时为 null */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 关闭这个类的所有 Activity */
    public void finishActivity(Class<?> cls) {
        // A copy is iterated so that removeActivity calls made while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Clears references at once instead of waiting for each finishing Activity to remove
        // itself.
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        finishAllActivity();
    }
}
