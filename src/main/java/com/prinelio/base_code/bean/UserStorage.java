/*
 * Keeps the logged-in user in memory and mirrors it to private SharedPreferences as Gson JSON, so
 * a new instance restores it in its constructor. login and logout update both copies, while every
 * read method uses only the in-memory field.
 */
package com.prinelio.base_code.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

/**
 * Desc: 保存登录用户
 */
public class UserStorage {
    private static final String PREFS = "user_storage";
    private static final String KEY_USER = "user";

    private final SharedPreferences preferences;
    private UserBean user;

    public UserStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // getString gives null when nothing is stored, and Gson.fromJson returns null for a null
        // string, so user starts null and isLogin is false.
        user = new Gson().fromJson(preferences.getString(KEY_USER, null), UserBean.class);
    }

    public void login(UserBean userBean) {
        user = userBean;
        // apply writes in the background, but the in-memory user is already set, so isLogin
        // reflects the change at once.
        preferences.edit().putString(KEY_USER, new Gson().toJson(userBean)).apply();
    }

    public void logout() {
        user = null;
        preferences.edit().remove(KEY_USER).apply();
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * 已登录返回 true, 未登录时打开登录页
     */
    public boolean isgoLogin() {
        if (!isLogin()) {
            // The login page is opened, but this call still returns false, so callers must stop
            // their own action.
            ARouter.getInstance().build("/app/LoginActivity").navigation();
        }
        return isLogin();
    }

    public UserBean getUser() {
        return user;
    }

    public int getUid() {
        // Logged out yields 0 here and an empty string from getUserFace, instead of null.
        return user == null ? 0 : user.getUserid();
    }

    public String getUserFace() {
        return user == null ? "" : user.getUserface();
    }
}
