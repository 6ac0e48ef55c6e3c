/*
 * Serialises each outbound Packet into the buffer that MessageToByteEncoder supplies, using
 * PacketCodeC's shared INSTANCE; messages that are not Packets pass through unencoded.
 */
package com.eldero.qftl.im.netty;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class PacketEncoder extends MessageToByteEncoder<Packet> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet packet, ByteBuf out) {
        PacketCodeC.INSTANCE.encode(out, packet);
    }

}
