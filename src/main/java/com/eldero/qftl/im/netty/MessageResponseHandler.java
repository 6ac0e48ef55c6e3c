/*
 * Handles each incoming message packet in three steps: it posts EventBus notifications chosen by
 * the packet's type, sends an acknowledgement packet back to the server, and posts the whole
 * packet wrapped in an IMEventBus tagged 0. Types 1 and 3 post the string "refresh_im_list". Type
 * 5 posts "refresh_invite_list" and then an EventMain holding the sender name. Types 6 and 7 each
 * post an InviteInfoMsg that differs only in its accept flag. Types 2 and 4, and any value outside
 * 1 to 7, post nothing at this step and go straight to the acknowledgement.
 */
package com.eldero.qftl.im.netty;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.model.IMEventBus;
import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.ui.model.EventMain;
import com.eldero.qftl.ui.model.InviteInfoMsg;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class MessageResponseHandler extends SimpleChannelInboundHandler<MessageResponsePacket> {

    private Context context;

    public MessageResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MessageResponsePacket messageResponsePacket) {
        if (messageResponsePacket.getType() == 1) {
            EventBus.getDefault().post("refresh_im_list");
        } else if (messageResponsePacket.getType() == 2) {

        } else if (messageResponsePacket.getType() == 3) {
            EventBus.getDefault().post("refresh_im_list");
        } else if (messageResponsePacket.getType() == 4) {

        } else if (messageResponsePacket.getType() == 5) {
            EventBus.getDefault().post("refresh_invite_list");
            // Posted after the invite refresh string, so subscribers receive that string first;
            // the type is set as the string "11".
            EventMain<String> eventMain = new EventMain<>();
            eventMain.setType("11");
            eventMain.setEntity(messageResponsePacket.getFromUserName());
            EventBus.getDefault().post(eventMain);
        } else if (messageResponsePacket.getType() == 6) {
            InviteInfoMsg inviteInfoMsg = new InviteInfoMsg();
            inviteInfoMsg.setUserName(messageResponsePacket.getFromUserName());
            inviteInfoMsg.setAccept(true);
            // Type 6 sets accept to true and type 7 sets it to false; both use the EventMain type
            // "998".
            EventMain<InviteInfoMsg> eventMain = new EventMain<>();
            eventMain.setType("998");
            eventMain.setEntity(inviteInfoMsg);
            EventBus.getDefault().post(eventMain);
        } else if (messageResponsePacket.getType() == 7) {
            InviteInfoMsg inviteInfoMsg = new InviteInfoMsg();
            inviteInfoMsg.setUserName(messageResponsePacket.getFromUserName());
            inviteInfoMsg.setAccept(false);
            EventMain<InviteInfoMsg> eventMain = new EventMain<>();
            eventMain.setType("998");
            eventMain.setEntity(inviteInfoMsg);
            EventBus.getDefault().post(eventMain);
        }
        // Runs for every packet, including types that matched no branch. It echoes the message id
        // and the sender union id, with code 20 and status 1.
        ClientResponseServerRequestPacket clientResponseServerRequestPacket = new ClientResponseServerRequestPacket();
        clientResponseServerRequestPacket.setFromUnionId(messageResponsePacket.getFromUnionId());
        clientResponseServerRequestPacket.setCode(20);
        clientResponseServerRequestPacket.setId(messageResponsePacket.getId());
        clientResponseServerRequestPacket.setStatus(1);
        // Sent through QIMLib.getChannel() rather than ctx, so it goes to whatever channel QIMLib
        // currently holds.
        QIMLib.getChannel().writeAndFlush(clientResponseServerRequestPacket);
        // Tag 0 marks message packets and ResponseHandler uses tag 1, which lets subscribers tell
        // the two kinds apart.
        EventBus.getDefault().post(new IMEventBus<>(0, messageResponsePacket));
        Log.i("------qf 接收到消息", new Gson().toJson(messageResponsePacket));
    }

}
