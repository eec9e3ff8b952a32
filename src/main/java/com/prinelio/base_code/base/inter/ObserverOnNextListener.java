/*
 * Receives one request's outcome: a parsed result, a thrown error, or the server's failure
 * message.
 */
package com.prinelio.base_code.base.inter;

/**
 * Desc: 接口请求结果回调
 */
public interface ObserverOnNextListener<T> {

    void onNext(T t);

    /** 网络或解析异常 */
    void onError(Throwable e);

    /** 服务端返回的失败信息 */
    void onApiMsg(String msg);
}
