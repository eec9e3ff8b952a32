package com.nornevel.component_mine.bean.event;

/**
 * Desc: 可提现金额变化
 */
public class MoneyChage {
}
