package com.prinelio.base_code.bean;

/**
 * Desc: 订单列表要重新加载第一页
 */
public class OrderAllRefreshEvent {
}
