/*
 * Holds the chat client's server address and current user in one shared instance, opens a Netty
 * connection, and writes login and message packets to it. initUser stores the user, keeps the
 * QIMListener and calls connectServer. When the connection succeeds, the returned Channel is
 * stored in a static field and a login packet is written at once. Connection and login outcomes
 * are passed on to the listener. Each send method fills a MessageRequestPacket with a type code
 * and the stored sender fields, then writes it to that channel, so a send only works after a
 * successful connect.
 */
package com.eldero.qftl.im.init;

import android.content.Context;

import com.eldero.qftl.im.netty.LoginCallBack;
import com.eldero.qftl.im.netty.NettyConnect;
import com.eldero.qftl.im.netty.NettyConnectListener;
import com.eldero.qftl.im.netty.QIMListener;
import com.eldero.qftl.im.netty.model.request.LoginRequestPacket;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;

import io.netty.channel.Channel;

public class QIMLib {

    /**
     * initUser sets the user fields. Each send method copies userId, userName and userImg into the
     * packet, and loginIM reads userId.
     */
    private String url,userId,userName,userImg;
    private int port;
    public static Context context;

    private static QIMLib instance;
    /**
     * Creates the single instance on first use; synchronized so two first calls at the same time
     * cannot build two instances.
     */
    public static synchronized QIMLib getInstance(){
        if(instance == null)
            instance = new QIMLib();
        return instance;
    }

    /**
     * Only stores url and port; the context argument is not kept, and connectServer passes
     * NettyConnect only a context.
     */
    public void init(Context context,String url,int port){
        this.url = url;
        this.port = port;
    }

    /**
     * The listener is assigned before connectServer runs because every connect and login callback
     * calls QIMLib.listener directly, with no null check.
     */
    public void initUser(Context context,String userId,String userName,String userImg,QIMListener qimListener){
        this.userId = userId;
        this.userName = userName;
        this.userImg = userImg;
        listener   = qimListener;
        connectServer(context);
    }

    /**
     * Static, so one listener serves the whole process, and each initUser call replaces it.
     */
    public static QIMListener listener;

    public static NettyConnect connect;
    /**
     * Each call builds a new NettyConnect and overwrites the connect reference. Results arrive
     * later through the two callback objects, not as a return value.
     */
    public static void connectServer(Context context){
        connect = new NettyConnect(context);
        connect.connectNetty(new NettyConnectListener() {
            @Override
            public void connectSuccess(Channel channel) {
                // The channel has to be stored before loginIM runs, because loginIM reads it
                // through getChannel.
                QIMLib.channel        = channel;
                QIMLib.listener.connectSuccess();

                // The login packet is sent as soon as the connection is up. Its result comes back
                // through the LoginCallBack below, as success or fail with a code.
                loginIM();
            }

            @Override
            public void connectFail() {
                QIMLib.listener.connectFail();
            }

            @Override
            public void connectRetry() {
                QIMLib.listener.connectRetry();
            }
        }, new LoginCallBack() {
            @Override
            public void success() {
                QIMLib.listener.loginSuccess();
            }

            @Override
            public void fail(int code) {
                QIMLib.listener.loginFail(code);
            }
        });
    }

    /**
     * Null until the first successful connect. logout does not clear it, so getChannel keeps
     * returning the last channel.
     */
    public static Channel channel;
    public static Channel getChannel(){
        return channel;
    }

    public static void loginIM(){
        LoginRequestPacket loginRequestPacket = new LoginRequestPacket();
        // The user id is sent as both the union id and the password.
        loginRequestPacket.setUnionId(getInstance().getUserId());
        loginRequestPacket.setPassword(getInstance().getUserId());
        // getChannel returns null before any connect has succeeded, so this write would then throw
        // NullPointerException.
        getChannel().writeAndFlush(loginRequestPacket);
    }

    public static void logout(){
        // Reads the field into a local and clears it before disconnecting, so code that checks
        // connect already sees null while disconnectNetty runs.
        NettyConnect c = connect;
        connect = null;// 退出后 ReconnectHandler 不再重连
        if(c != null)
            c.disConnectNetty();
    }

    /**
     * 文字消息
     *
     * @param toUnionId
     */
    public void sendTextMessage(String toUnionId,String message,String objectId){
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        // Type codes set by the send methods: 1 text, 2 image, 3 audio, 4 video, 5 invite, 6
        // accept, 7 refuse.
        messageRequestPacket.setType(1);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setFileUrl("");
        // The send time is the device clock in milliseconds since the epoch.
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setMessage(message);
        // The caller supplies objectId, and it becomes the packet id.
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    /**
     * 发送图片消息
     *
     * @param toUnionId
     */
    public void sendImageMessage(String toUnionId,String fileUrl,String objectId){
        // An image packet carries fileUrl but no message text.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(2);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setFileUrl(fileUrl);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    /**
     * 音频消息
     *
     * @param audioTime
     * @param toUnionId
     */
    public void sendAudioMessage(String toUnionId,String fileUrl,int audioTime,String objectId,int inviteTime){
        // An audio packet carries both audioTime and inviteTime along with the file URL.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(3);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setInviteTime(inviteTime);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setFileUrl(fileUrl);
        messageRequestPacket.setAudioTime(audioTime);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    /**
     * 邀请视频
     *
     * @param toUnionId
     */
    public void sendAudioInvite(String toUnionId,String orderId,int inviteTime,String objectId){
        // An invite carries orderId and inviteTime but no file or message text.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(5);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setOrderId(orderId);
        messageRequestPacket.setInviteTime(inviteTime);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    /**
     * 接受邀请
     *
     * @param toUnionId
     */
    public void sendAccetpInvite(String toUnionId,int inviteTime,String objectId){
        // An accept carries inviteTime but no orderId.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(6);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setInviteTime(inviteTime);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    /**
     * 拒绝邀请
     *
     * @param toUnionId
     */
    public void sendRefuseInvite(String toUnionId,String objectId){
        // A refusal carries only sender, recipient, send time and id.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(7);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }


    /**
     * 视频消息
     *
     * @param toUnionId
     */
    public void sendVideoMessage(String toUnionId,String fileUrl,String objectId){
        // Same fields as sendImageMessage, differing only in type 4.
        MessageRequestPacket messageRequestPacket = new MessageRequestPacket();
        messageRequestPacket.setType(4);
        messageRequestPacket.setFromUnionId(userId);
        messageRequestPacket.setFromUserName(userName);
        messageRequestPacket.setFromUserImg(userImg);
        messageRequestPacket.setToUnionId(toUnionId);
        messageRequestPacket.setFileUrl(fileUrl);
        messageRequestPacket.setSendTime(System.currentTimeMillis());
        messageRequestPacket.setId(objectId);
        getChannel().writeAndFlush(messageRequestPacket);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing the user with a setter affects only packets built afterwards, not a login that has
     * already been sent.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
