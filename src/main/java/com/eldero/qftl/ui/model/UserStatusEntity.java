package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 用户状态(selectUserstate)返回
 */
public class UserStatusEntity {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String state;

        public String getState() {
            return state;
        }
    }
}
