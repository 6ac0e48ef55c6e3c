/*
 * Callbacks for the connection outcome and the login outcome; loginFail receives the server's
 * failure code.
 */
package com.eldero.qftl.im.netty;

public interface QIMListener {

    /**
     * 创建连接成功
     */
    void connectSuccess();

    /**
     * 连接重试
     */
    void connectRetry();

    /**
     * 连接失败
     */
    void connectFail();

    /**
     * 登录失败
     */
    void loginFail(int code);

    /**
     * 登录成功
     */
    void loginSuccess();
}
