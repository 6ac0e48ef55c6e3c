/*
 * Reacts to a closed connection by asking the NettyConnect held in QIMLib.connect to connect
 * again, which builds a new channel and pipeline. If that field is null, it closes the channel and
 * passes the inactive event on.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import com.eldero.qftl.im.init.QIMLib;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

@ChannelHandler.Sharable
public class ReconnectHandler extends ChannelInboundHandlerAdapter {

    private Context context;

    public ReconnectHandler(Context context) {
        this.context = context;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.d("------qf", "连接关闭，将进行重连");
        NettyConnect connect = QIMLib.connect;
        if (connect != null) {
            // The event is not forwarded in this branch, so the handlers after this one never see
            // channelInactive.
            connect.connectNetty();
        } else {
            ctx.channel().close();
            ctx.fireChannelInactive();
        }
    }

}
