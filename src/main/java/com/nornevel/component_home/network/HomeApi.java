/*
 * Builds the request for the home screen's banners, notices and products and hands it, with the
 * caller's observer, to the converter.
 */
package com.nornevel.component_home.network;

import com.nornevel.component_home.bean.HomeDataBean;
import com.prinelio.base_code.common.ResultConverter;
import com.prinelio.base_code.net.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Desc: 首页服务端接口
 */
public class HomeApi {

    /**
     * 首页数据
     */
    public static Observable<HomeDataBean> getHomeData(Observer observer) {
        ResultConverter<HomeDataBean> convert = new ResultConverter<>();
        // Unwraps each wrapped response to its HomeDataBean through the converter's mapper.
        Observable observable = RetrofitClient.create(HomeApiService.class).getHomeData().map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }
}
