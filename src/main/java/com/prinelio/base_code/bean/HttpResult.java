/*
 * Shared server response envelope with a payload of type T, a message and an int status code.
 */
package com.prinelio.base_code.bean;

/**
 * Desc: 接口返回的统一结构, success 为 1 表示成功
 */
public class HttpResult<T> {
    public T data;
    public String msg;
    public int success;
}
