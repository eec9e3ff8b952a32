/*
 * One page of notices, wrapped as msg; getMsg returns the held list and may return null.
 */
package com.nornevel.component_mine.bean;

import java.util.ArrayList;

/**
 * Desc: 一页通知消息
 */
public class MesageBeanList {
    private ArrayList<MsgBean> msg;

    public ArrayList<MsgBean> getMsg() {
        return msg;
    }

    /**
     * id is an int, like MessageDelectEvent.messageid, which pairs such an id with the row
     * position.
     */
    public static class MsgBean {
        private int id;
        private String date;
        private String pic;
        private String msg;

        public int getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getPic() {
            return pic;
        }

        public String getMsg() {
            return msg;
        }
    }
}
