package com.eldero.qftl.im.netty;

public interface LoginCallBack {

    /**
     * 登录成功
     */
    void success();

    /**
     * 登录失败
     * @param code code
     */
    void fail(int code);

}
