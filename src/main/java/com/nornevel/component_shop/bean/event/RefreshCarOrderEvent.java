package com.nornevel.component_shop.bean.event;

/**
 * Desc: 购物车内容变了, 需要重新加载
 */
public class RefreshCarOrderEvent {
}
