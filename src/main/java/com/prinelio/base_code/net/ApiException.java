/*
 * Unchecked exception carrying the server msg; ApiSubscriber sends it to onApiMsg rather than
 * onError.
 */
package com.prinelio.base_code.net;

/**
 * Desc: 服务端返回失败 (success != 1) 时的信息
 */
public class ApiException extends RuntimeException {
    public ApiException(String msg) {
        super(msg);
    }
}
