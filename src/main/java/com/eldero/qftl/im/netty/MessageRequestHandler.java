/*
 * Logs each inbound MessageRequestPacket as Gson JSON and does nothing else with it; packets of
 * other types pass on down the pipeline.
 */
package com.eldero.qftl.im.netty;

import android.util.Log;

import com.google.gson.Gson;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class MessageRequestHandler extends SimpleChannelInboundHandler<MessageRequestPacket> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MessageRequestPacket msg) {
        Log.i("------qf", "MessageRequestHandler:"+new Gson().toJson(msg));
    }

}
