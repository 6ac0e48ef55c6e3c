/*
 * Builds and owns the TCP client connection. connect() creates a fresh event loop group and
 * Bootstrap, installs the pipeline, and dials the host and port supplied by QIMLib, allowing up to
 * MAX_RETRY retries. Outcomes go to the NettyConnectListener set by the two-argument connectNetty,
 * and a successful channel is kept in the static field channel. The no-argument connectNetty, used
 * by ReconnectHandler, reuses the stored listener and callback. The two-argument form must
 * therefore have run first.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;

import com.eldero.qftl.im.init.QIMLib;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeUnit;

public class NettyConnect {

    private Context context;
    private NioEventLoopGroup workerGroup;
    private Bootstrap bootstrap;
    /**
     * The retry countdown starts at this value, so up to 10000 retries can follow the first failed
     * attempt.
     */
    private static final int MAX_RETRY = 10000;
    private LoginCallBack callBack;
    /**
     * Static, so each successful connection replaces the value for every NettyConnect instance.
     */
    public static Channel channel;

    public NettyConnect(Context context) {
        this.context = context;
    }

    /**
     * 连接NETTY
     */
    public void connectNetty(NettyConnectListener listener, LoginCallBack callBack) {
        connectListener = listener;
        this.callBack = callBack;
        connect();
    }

    /**
     * 连接NETTY
     */
    public void connectNetty() {
        connect();
    }

    /**
     * 断开Netty
     */
    public void disConnectNetty() {
        disconnect();
    }

    /**
     * 建立NETTY连接
     */
    private void connect() {
        // A new group and Bootstrap are made on each call, and disconnect() acts on those from the
        // latest call.
        workerGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(workerGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        // Inbound bytes pass the idle check, then Spliter, then PacketDecoder,
                        // before reaching the typed handlers. Writes from HeartBeatTimerHandler's
                        // ctx start at its position, so PacketEncoder must stay before it.
                        ch.pipeline().addLast(new IMIdleStateHandler(context));
                        ch.pipeline().addLast(new Spliter());
                        ch.pipeline().addLast(new PacketDecoder());
                        ch.pipeline().addLast(new LoginResponseHandler(context, callBack));
                        ch.pipeline().addLast(new MessageResponseHandler(context));
                        ch.pipeline().addLast(new ResponseHandler(context));
                        ch.pipeline().addLast(new MessageRequestHandler());
                        ch.pipeline().addLast(new PushRequestHandler(context));
                        ch.pipeline().addLast(new ReconnectHandler(context));
                        ch.pipeline().addLast(new ClientResponseServerHandler(context));
                        ch.pipeline().addLast(new PacketEncoder());
                        ch.pipeline().addLast(new HeartBeatTimerHandler(context));
                    }
                });
        connect(bootstrap, QIMLib.getInstance().getUrl(), QIMLib.getInstance().getPort(),MAX_RETRY);
    }

    /**
     * IP地址，端口，重连机制
     * @param bootstrap bootstrap
     * @param host host
     * @param port port
     * @param retry 重连次数
     */
    private void connect(Bootstrap bootstrap, String host, int port, int retry) {
        bootstrap.connect(host, port).addListener(future -> {
            if (future.isSuccess()) {
                // The listener lambda receives a plain Future, so a cast is needed to reach the
                // channel.
                channel = ((ChannelFuture) future).channel();
                connectListener.connectSuccess(channel);
            } else if (retry == 0) {
                connectListener.connectFail();
            } else {
                connectListener.connectRetry();
                // order counts failed tries. With retry 10000, order is 1 and the delay is 2 s; it
                // then grows to 4, 8 and 16 s. From order 5 (retry 9996) onward, the delay stays
                // at 30 s.
                int order = (MAX_RETRY - retry) + 1;
                // 指数退避，最长 30 秒；避免移位溢出
                int delay = order >= 5 ? 30 : 1 << order;
                // The retry runs on the Bootstrap's own group, so it fires only while that group
                // has not been shut down.
                bootstrap.config().group().schedule(() ->
                        connect(bootstrap, host, port, retry - 1), delay, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * 关闭NETTY
     */
    private void disconnect() {
        // bootstrap.config().group() returns the same workerGroup that connect() passed to
        // bootstrap.group.
        workerGroup.shutdownGracefully();
        bootstrap.config().group().shutdownGracefully();
    }

    /**
     * Set only by the two-argument connectNetty; the future listener in connect(bootstrap, host,
     * port, retry) reports every outcome through it.
     */
    private NettyConnectListener connectListener;
}
