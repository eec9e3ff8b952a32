/*
 * Wraps the AppApiService endpoints for login, registration, password reset and the two
 * verification-code requests. Each method builds the Retrofit call through RetrofitClient and maps
 * the HttpResult to the bare bean with a fresh ResultConverter's mapper. It then hands the mapped
 * Observable and the caller's observer to that converter's subscribe and returns the same
 * Observable. The caller decides whether to use the return value; SplashActivity relies only on
 * the observer it passes in.
 */
package com.nornevel.lexiang.network;

import com.nornevel.component_mine.bean.CodeBean;
import com.nornevel.lexiang.bean.WXLoginBean;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.common.ResultConverter;
import com.prinelio.base_code.net.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.Observable;

/**
 * Desc: 服务端接口集合
 */
public class UserApi {


    /**
     * 登陆接口
     */
    public static Observable<UserBean> login(String phone, String strpass, Observer cancelObserver) {
        // A new converter is created for each call, so every request gets its own mapper and
        // subscribe call.
        ResultConverter<UserBean> convert = new ResultConverter<>();
        // The raw type drops the generic, so the result is returned as Observable<UserBean> without a
        // compile-time check.
        Observable observable = RetrofitClient.create(AppApiService.class).getLogin(phone, strpass).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);
        return observable;
    }


    /**
     * 旗下电话注册接口
     */
    public static Observable<CodeBean> register(String phone, String parent_id, String code, String strpass, Observer cancelObserver) {
        // Same pattern as login, for Register/create; phone, parent_id, code and password are sent
        // as given.
        ResultConverter<CodeBean> convert = new ResultConverter<>();
        Observable observable = RetrofitClient.create(AppApiService.class).getRegister(phone, parent_id, code, strpass).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);
        return observable;
    }


    /**
     * 忘记密码(重置密码)接口
     */
    public static Observable<CodeBean> resetPass(String phone, String code, String strpass, Observer cancelObserver) {
        // Posts to Register/resetPass with the phone, verification code and new password.
        ResultConverter<CodeBean> convert = new ResultConverter<>();
        Observable observable = RetrofitClient.create(AppApiService.class).getResetPass(phone, code, strpass).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);
        return observable;
    }


    /**
     * 旗下电话注册接口(微信登陆时绑定手机号)
     */
    public static Observable<WXLoginBean> registerWX(String phone, String parent_id, String code, String strpass,
                                            String pname, String cname, String rname, String sex, String nickname, String userface,
                                            String openid, String unionid, String realname, Observer cancelObserver) {

        // All thirteen fields go to Login/wxBind in the order AppApiService declares them. Since
        // every one is a String, swapping two arguments would still compile but send the wrong
        // values.
        ResultConverter<WXLoginBean> convert = new ResultConverter<>();
        Observable observable = RetrofitClient.create(AppApiService.class).getRegisterWX(phone, parent_id, code, strpass,pname,
                cname, rname, sex, nickname, userface, openid, unionid, realname).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);

        return observable;
    }



    /**
     * 获取注册验证码
     */
    public static Observable<CodeBean> getRegCode2(String mobile, int len, Observer cancelObserver) {
        // len is passed through unchanged as the len form field of Register/getRegVerifCode.
        ResultConverter<CodeBean> convert = new ResultConverter<>();
        Observable observable = RetrofitClient.create(AppApiService.class).getRegCode(mobile, len).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);
        return observable;
    }


    //获取微信绑定验证码接口
    public static Observable<CodeBean> getRegCodeWX2(String mobile, int len, Observer cancelObserver) {
        // Same as getRegCode2, except that it posts to Login/getBindVerifCode.
        ResultConverter<CodeBean> convert = new ResultConverter<>();
        Observable observable = RetrofitClient.create(AppApiService.class).getRegCodeWX(mobile, len).map(convert.mapper);
        convert.subscribe(observable, cancelObserver);

        return observable;
    }


}
