package com.nornevel.component_mine.bean.event;

/**
 * Desc: 银行卡已添加, 刷新列表
 */
public class ReFreshBankList {
}
