package com.nornevel.component_shop.bean;

/**
 * Desc: 删除收藏/足迹的返回 (不读取任何字段)
 */
public class CountBean {
}
