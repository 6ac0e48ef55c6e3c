/*
 * Sends a heartbeat packet carrying the current user id every 10 seconds for as long as the
 * channel stays active. The timer starts when the channel becomes active. Each run schedules the
 * next one on the channel's own event loop, so the chain ends by itself once the channel is no
 * longer active.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.model.request.HeartBeatRequestPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class HeartBeatTimerHandler extends ChannelInboundHandlerAdapter {

    private Context context;
    private static final int HEARTBEAT_INTERVAL = 10;

    public HeartBeatTimerHandler(Context context) {
        this.context = context;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        scheduleSendHeartBeat(ctx);
        // Passes the event on so that later handlers still see channelActive.
        super.channelActive(ctx);
    }

    /**
     * 定时发送心跳包，连接活跃时持续重新调度
     * @param ctx 通道上下文
     */
    private void scheduleSendHeartBeat(ChannelHandlerContext ctx) {
        // ctx.executor() is the channel's event loop, so the task runs on the same thread as the
        // other handlers. The write starts at this handler's position and passes through
        // PacketEncoder, which sits before it.
        ctx.executor().schedule(() -> {
            if (ctx.channel().isActive()) {
                Log.d("------qf", "----心跳包发送");
                HeartBeatRequestPacket heartBeatRequestPacket = new HeartBeatRequestPacket();
                heartBeatRequestPacket.setUnionId(QIMLib.getInstance().getUserId());
                ctx.writeAndFlush(heartBeatRequestPacket);
                // The next run is scheduled only inside the isActive branch, so no cancellation is
                // needed after the channel closes.
                scheduleSendHeartBeat(ctx);
            }
        }, HEARTBEAT_INTERVAL, TimeUnit.SECONDS);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        Log.d("------qf", "------------------------");
        super.userEventTriggered(ctx, evt);
    }


}
