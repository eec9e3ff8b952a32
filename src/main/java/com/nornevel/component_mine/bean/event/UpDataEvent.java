package com.nornevel.component_mine.bean.event;

/**
 * Desc: 用户资料 (头像、名字) 已修改
 */
public class UpDataEvent {
}
