/*
 * Personal center figures as received. The available amount is a number, while the brokerage and
 * frozen amounts are strings, so each needs its own formatting.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 个人中心: 名字、累计佣金、可提现金额、冻结金额、身份
 */
public class CenterInfoBean {
    private String user;
    private String brokerageamount;
    /**
     * A double, so decimal money is inexact: 0.1 plus 0.2 gives 0.30000000000000004, so format
     * before display.
     */
    private double amount;
    private String frezeamount;
    private String identity;
    private String adurl;

    public String getUser() {
        return user;
    }

    public String getBrokerageamount() {
        return brokerageamount;
    }

    public double getAmount() {
        return amount;
    }

    public String getFrezeamount() {
        return frezeamount;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAdurl() {
        return adurl;
    }
}
