package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 余额(getUserBalance)返回
 */
public class YuEBean {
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
        private String user_balance;

        public String getUser_balance() {
            return user_balance;
        }
    }
}
