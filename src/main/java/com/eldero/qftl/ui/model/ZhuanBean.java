package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 银币转余额(changeYinBi)返回
 */
public class ZhuanBean {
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
