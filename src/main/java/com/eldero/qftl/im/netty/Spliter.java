/*
 * Splits inbound bytes into whole packets using a 4-byte length field at offset 7. Before that, it
 * closes the connection if the stream does not start with the protocol magic number.
 */
package com.eldero.qftl.im.netty;

import com.eldero.qftl.im.netty.data.PacketCodeC;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class Spliter extends LengthFieldBasedFrameDecoder {

    private static final int LENGTH_FIELD_OFFSET = 7;
    private static final int LENGTH_FIELD_LENGTH = 4;

    public Spliter() {
        // Frames keep their header, so a length of 20 yields 7 + 4 + 20 = 31 bytes passed on.
        super(Integer.MAX_VALUE, LENGTH_FIELD_OFFSET, LENGTH_FIELD_LENGTH);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // 包头魔数校验，不匹配则关闭连接
        if (in.readableBytes() >= 4 && in.getInt(in.readerIndex()) != PacketCodeC.MAGIC_NUMBER) {
            ctx.channel().close();
            return null;
        }
        return super.decode(ctx, in);
    }
}
