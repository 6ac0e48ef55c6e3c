package com.eldero.qftl.ui.model;

/**
 * IM服务器返回 {code, message}
 */
public class CodeMessageEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
