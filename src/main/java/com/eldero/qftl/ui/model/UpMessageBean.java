package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 修改个人信息(updatePerson)返回
 */
public class UpMessageBean {
    private String result;
    private String msg;
    private List<String> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
