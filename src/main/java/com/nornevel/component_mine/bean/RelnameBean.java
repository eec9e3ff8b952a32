/*
 * Binding state of the payout accounts. BindWxorAliActivity shows ali_name or weixinname depending
 * on its type and treats an empty name as unbound.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 提现账户绑定状态: 支付宝账号和名字、微信名字
 */
public class RelnameBean {
    private String ali_userid;
    private String ali_name;
    private String weixinname;

    public String getAli_userid() {
        return ali_userid;
    }

    public String getAli_name() {
        return ali_name;
    }

    public String getWeixinname() {
        return weixinname;
    }
}
