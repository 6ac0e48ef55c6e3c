/*
 * Closes the connection after 180 seconds in which the channel has had neither a read nor a write,
 * using Netty's IdleStateHandler.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 *
 * IMIdleStateHandler :Netty 自带的 IdleStateHandler 进行心跳检测
 */
public class IMIdleStateHandler extends IdleStateHandler {

    private Context context;
    private static final int READER_IDLE_TIME = 180;

    public IMIdleStateHandler(Context context) {
        // Only the third argument, the all-idle time, is non-zero, so reads alone or writes alone
        // are not timed.
        super(0, 0, READER_IDLE_TIME, TimeUnit.SECONDS);
        this.context = context;
    }

    @Override
    protected void channelIdle(ChannelHandlerContext ctx, IdleStateEvent evt) {
        Log.d("------qf", READER_IDLE_TIME + "秒内未读到数据，关闭连接");
        // Closing fires channelInactive along the pipeline, where ReconnectHandler starts a new
        // connection.
        ctx.channel().close();
        loginIM(ctx);
    }

    private void loginIM(ChannelHandlerContext ctx) {
    }
}
