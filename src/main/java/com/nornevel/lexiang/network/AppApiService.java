package com.nornevel.lexiang.network;

import com.nornevel.component_mine.bean.CodeBean;
import com.nornevel.lexiang.bean.WXLoginBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Desc: api接口
 */
public interface AppApiService {


    //注册验证码
    @FormUrlEncoded
    @POST("Register/getRegVerifCode")
    Observable<HttpResult<CodeBean>> getRegCode(@Field("phone") String phone, @Field("len") int len);

    //旗下电话注册
    @FormUrlEncoded
    @POST("Register/create")
    Observable<HttpResult<CodeBean>> getRegister(@Field("phone") String phone,
                                        @Field("parent_id") String parent_id, @Field("code") String code, @Field("pass") String strpass);

    //忘记密码(重置密码)
    @FormUrlEncoded
    @POST("Register/resetPass")
    Observable<HttpResult<CodeBean>> getResetPass(@Field("phone") String phone, @Field("code") String code, @Field("pass") String strpass);

    /**
     * 登陆接口
     */
    @FormUrlEncoded
    @POST("Login/login")
    Observable<HttpResult<UserBean>> getLogin(@Field("user") String phone, @Field("pass") String strpass);


    //获取微信绑定验证码接口
    @FormUrlEncoded
    @POST("Login/getBindVerifCode")
    Observable<HttpResult<CodeBean>> getRegCodeWX(@Field("phone") String phone, @Field("len") int len);



    //旗下电话注册(微信登陆时绑定手机号)
    @FormUrlEncoded
    @POST("Login/wxBind")
    Observable<HttpResult<WXLoginBean>> getRegisterWX(@Field("phone") String phone,
                                             @Field("parent_id") String parent_id, @Field("code") String code, @Field("pass") String pass,
                                             @Field("pname") String pname,
                                        @Field("cname") String cname, @Field("rname") String rname, @Field("sex") String sex,
                                        @Field("nickname") String nickname, @Field("userface") String userface,
                                        @Field("openid") String openid,
                                        @Field("unionid") String unionid, @Field("realname") String realname);


}
