/*
 * The contract through which NettyConnect reports each connection outcome: success with the
 * channel, a scheduled retry, or giving up.
 */
package com.eldero.qftl.im.netty;

import io.netty.channel.Channel;

public interface NettyConnectListener {

    /**
     * 创建连接成功
     */
    void connectSuccess(Channel channel);

    /**
     * 连接重试
     */
    void connectRetry();

    /**
     * 连接失败
     */
    void connectFail();
}
