/*
 * Treats a result-only response as succeeded only when its success code is exactly 1.
 */
package com.prinelio.base_code.bean;

/**
 * Desc: 只带操作结果的返回 (success 为 1 表示成功, msg 为提示)
 */
public class BaseBean extends HttpResult<Object> {

    public boolean isSuccess() {
        return success == 1;
    }
}
