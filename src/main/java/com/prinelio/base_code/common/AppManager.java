/*
 * Singleton facade whose exitApp delegates to manager.AppManager, which finishes every tracked
 * Activity and clears its stack.
 */
package com.prinelio.base_code.common;

import android.content.Context;

/**
 * Desc: 退出应用, 与 manager.AppManager 共用同一个 Activity 栈
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp(Context context) {
        com.prinelio.base_code.manager.AppManager.getInstance().exitApp();
    }
}
