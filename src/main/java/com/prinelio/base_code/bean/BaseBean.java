package com.prinelio.base_code.bean;

/**
 * Desc: 只表示成功与否的接口结果, success 为 1 表示成功
 */
public class BaseBean {
    private int success;

    public boolean isSuccess() {
        return success == 1;
    }
}
