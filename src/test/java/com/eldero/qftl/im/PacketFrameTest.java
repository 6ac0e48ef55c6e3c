package com.eldero.qftl.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.PacketDecoder;
import com.eldero.qftl.im.netty.PacketEncoder;
import com.eldero.qftl.im.netty.Spliter;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;

import org.junit.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * The IM frame: PacketEncoder writes it, Spliter cuts the stream into frames, PacketDecoder reads them back.
 */
public class PacketFrameTest {

    private ByteBuf encode(Object packet) {
        EmbeddedChannel out = new EmbeddedChannel(new PacketEncoder());
        out.writeOutbound(packet);
        return out.readOutbound();
    }

    @Test
    public void framesSurviveTheStreamSplitAnywhere() {
        MessageRequestPacket message = new MessageRequestPacket();
        message.setType(3);
        message.setFromUnionId("7");
        message.setToUnionId("8");
        message.setMessage("你好");
        message.setFileUrl("/voice/1.amr");
        message.setAudioTime(12);
        message.setId("m-1");
        LoginResponsePacket login = new LoginResponsePacket();
        login.setSuccess(true);

        ByteBuf stream = Unpooled.wrappedBuffer(encode(message), encode(login));
        assertEquals(0x12345678, stream.getInt(0));
        assertEquals(stream.readableBytes() - encode(login).readableBytes() - 11, stream.getInt(7));

        EmbeddedChannel in = new EmbeddedChannel(new Spliter(), new PacketDecoder());
        // the first frame arrives in two pieces, the second with the rest
        in.writeInbound(stream.readRetainedSlice(9));
        assertNull(in.readInbound());
        in.writeInbound(stream);
        MessageRequestPacket read = in.readInbound();
        assertEquals(3, read.getType());
        assertEquals("你好", read.getMessage());
        assertEquals("/voice/1.amr", read.getFileUrl());
        assertEquals(12, read.getAudioTime());
        assertEquals("m-1", read.getId());
        assertTrue(((LoginResponsePacket) in.readInbound()).isSuccess());
    }

    @Test
    public void aFrameCutInsideItsMagicNumberIsRead() {
        LoginResponsePacket login = new LoginResponsePacket();
        login.setSuccess(true);
        ByteBuf frame = encode(login);
        EmbeddedChannel in = new EmbeddedChannel(new Spliter(), new PacketDecoder());
        in.writeInbound(frame.readRetainedSlice(2));
        assertTrue(in.isOpen());
        in.writeInbound(frame);
        assertTrue(((LoginResponsePacket) in.readInbound()).isSuccess());
    }

    @Test
    public void photosAndVideosGoOutAsTheirOwnTypesWithTheirSendTime() {
        EmbeddedChannel out = new EmbeddedChannel();
        QIMLib.channel = out;
        QIMLib.getInstance().sendImageMessage("8", "/photo/1.jpg", "m-2");
        QIMLib.getInstance().sendVideoMessage("8", "/video/1.mp4", "m-3");
        MessageRequestPacket image = out.readOutbound(), video = out.readOutbound();
        assertEquals(2, image.getType());
        assertEquals(4, video.getType());// 3 is a voice message to the receivers
        assertTrue(image.getSendTime() > 0 && video.getSendTime() > 0);
    }

    @Test
    public void aStreamWithoutTheMagicNumberIsClosed() {
        EmbeddedChannel in = new EmbeddedChannel(new Spliter(), new PacketDecoder());
        in.writeInbound(Unpooled.wrappedBuffer(new byte[]{1, 2, 3, 4, 1, 1, 3, 0, 0, 0, 0}));
        assertNull(in.readInbound());
        assertFalse(in.isOpen());
    }
}
