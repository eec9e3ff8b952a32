/*
 * Plain event object whose single public int is set directly by whoever posts it.
 */
package com.prinelio.base_code.bean;

/**
 * Desc: 切换首页底部 tab
 */
public class IndexItemEvent {
    public int index;
}
