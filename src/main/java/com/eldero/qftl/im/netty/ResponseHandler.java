/*
 * Forwards each ResponsePacket to the default EventBus wrapped in an IMEventBus tagged 1 and
 * leaves all interpretation to subscribers; MessageResponseHandler uses tag 0 instead.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;

import com.eldero.qftl.im.netty.model.IMEventBus;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ResponseHandler extends SimpleChannelInboundHandler<ResponsePacket> {

    private Context context;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ResponsePacket responsePacket) {
        EventBus.getDefault().post(new IMEventBus<>(1, responsePacket));
    }

}
