package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 一键登录取号(login/getRealPhone)返回
 */
public class PhoneNumberModel {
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
