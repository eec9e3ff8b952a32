/*
 * Carries an order's shipping status, courier number, phone, picture and an ordered list of trace
 * entries. Every field is private and has no setter, so values can only be filled reflectively.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 订单的物流信息; state 0 暂无 1 已揽收 2 运输中 3 已签收 4 问题件
 */
public class LogisticsInfoBean {
    private int state;
    private String topic;
    private String express_number;
    private String tel;
    private String pic;
    /**
     * Null until filled, and may be empty when there is no trace. getTraces returns this list
     * itself, not a copy.
     */
    private List<InfolistBean> traces;

    public int getState() {
        return state;
    }

    public String getTopic() {
        return topic;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getTel() {
        return tel;
    }

    public String getPic() {
        return pic;
    }

    public List<InfolistBean> getTraces() {
        return traces;
    }

    /** 一条物流轨迹 */
    public static class InfolistBean {
        private String date;
        private String content;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
