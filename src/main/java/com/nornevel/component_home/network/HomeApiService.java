package com.nornevel.component_home.network;

import com.nornevel.component_home.bean.HomeDataBean;
import com.prinelio.base_code.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * Desc: 首页api接口
 */
public interface HomeApiService {

    /**
     * 首页: 轮播图, 通知, 商品
     */
    @POST("Index/index")
    Observable<HttpResult<HomeDataBean>> getHomeData();
}
