package com.nornevel.component_shop.bean.event;

/**
 * Desc: 选择的规格变了
 */
public class AttrEvent {
}
