package com.eldero.qftl.ui.model;

/**
 * app服务器返回 {result, msg, data}
 */
public class BaseModel {
    public int result;
    public String msg;
}
