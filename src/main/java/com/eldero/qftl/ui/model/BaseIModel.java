package com.eldero.qftl.ui.model;

/**
 * IM服务器返回 {code, message}
 */
public class BaseIModel {
    public int code;
    private String message;

    public String getMessage() {
        return message;
    }
}
