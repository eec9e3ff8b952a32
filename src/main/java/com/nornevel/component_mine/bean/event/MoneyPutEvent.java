package com.nornevel.component_mine.bean.event;

/**
 * Desc: 提现已提交
 */
public class MoneyPutEvent {
}
