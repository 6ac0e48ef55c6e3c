/*
 * Logs an info line for each ClientResponseServerRequestPacket decoded from the channel and reads
 * nothing from it; packets of any other type skip this handler and continue down the pipeline.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientResponseServerHandler extends SimpleChannelInboundHandler<ClientResponseServerRequestPacket> {

    private Context context;

    public ClientResponseServerHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ClientResponseServerRequestPacket requestPacket) throws Exception {
        Log.i("------qf", "通知服务器消息已经收到已经收到");
    }


}
