/*
 * Keeps the running Application in a static field and creates the UserStorage for the logged-in
 * user when the process starts. getInstance, getApplication and getContext all return that same
 * instance, which is null until onCreate has run.
 */
package com.prinelio.base_code.base.ui;

import android.app.Application;
import android.content.Context;

import com.prinelio.base_code.bean.UserStorage;

/**
 * Desc: 全局 Application, 持有登录用户
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private UserStorage userStorage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userStorage = new UserStorage(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public UserStorage getUserStorage() {
        return userStorage;
    }

    /** 同 getUserStorage */
    public UserStorage getUserInfo() {
        return userStorage;
    }

    /**
     * Replaces the stored user for the whole app; getUserStorage and getUserInfo then both return
     * the new value.
     */
    public void setUserStorage(UserStorage userStorage) {
        this.userStorage = userStorage;
    }
}
