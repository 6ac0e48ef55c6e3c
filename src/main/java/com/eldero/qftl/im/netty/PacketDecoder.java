/*
 * Converts each frame that Spliter passes along into a packet object using PacketCodeC's shared
 * INSTANCE, so the typed handlers after it can match on packet class.
 */
package com.eldero.qftl.im.netty;

import com.eldero.qftl.im.netty.data.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class PacketDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        out.add(PacketCodeC.INSTANCE.decode(in));
    }

}
