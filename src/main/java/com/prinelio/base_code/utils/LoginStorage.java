/*
 * Keeps the remembered account, password and remember flag in a private SharedPreferences file.
 * The getters default to an empty string or false, and every setter writes with apply. Login state
 * itself is read from UserStorage, not from this file.
 */
package com.prinelio.base_code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinelio.base_code.bean.UserStorage;

/**
 * Desc: 登录页记住的账号和密码; 启动页用它们自动登录
 */
public class LoginStorage {
    private static final String PREFS = "login_storage";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBER = "remember";

    private static SharedPreferences prefs(Context context) {
        // The application context is used, so any Context passed in reaches the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 有用户登录过且未退出
     */
    public static boolean hasLogin(Context context) {
        // Reads UserStorage rather than this file's keys, so the setters here never change the
        // result.
        return new UserStorage(context).isLogin();
    }

    /**
     * 自动登录用的账号, 即登录页保存的账号
     */
    public static String getUser(Context context) {
        // Alias for getAccount: returns the account saved by setAccount, or "" if none.
        return getAccount(context);
    }

    public static String getAccount(Context context) {
        return prefs(context).getString(KEY_ACCOUNT, "");
    }

    public static void setAccount(Context context, String account) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        prefs(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    public static boolean isRemember(Context context) {
        return prefs(context).getBoolean(KEY_REMEMBER, false);
    }

    public static void setRemember(Context context, boolean remember) {
        prefs(context).edit().putBoolean(KEY_REMEMBER, remember).apply();
    }
}
