/*
 * Turns the server's login reply into callbacks. A successful LoginResponsePacket calls success
 * and posts the packet on the default EventBus, while a failed one passes its code to fail.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class LoginResponseHandler extends SimpleChannelInboundHandler<LoginResponsePacket> {

    private Context context;
    /**
     * Comes from NettyConnect, which hands over the callback it stored when the pipeline was
     * built.
     */
    private LoginCallBack callBack;

    public LoginResponseHandler(Context context, LoginCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, LoginResponsePacket loginResponsePacket) {
        if (loginResponsePacket.isSuccess()) {
            // The callback runs before the EventBus post, so callback code acts before subscribers
            // receive the packet.
            callBack.success();
            EventBus.getDefault().post(loginResponsePacket);
            Log.i("------qf LOGIN", new Gson().toJson(loginResponsePacket));
        } else {
            callBack.fail(loginResponsePacket.getCode());
        }
    }

}
