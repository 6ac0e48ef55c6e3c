package com.eldero.qftl.im.netty.data;

import com.google.gson.Gson;
import com.eldero.qftl.im.netty.model.Packet;
import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;
import com.eldero.qftl.im.netty.model.request.HeartBeatRequestPacket;
import com.eldero.qftl.im.netty.model.request.LoginRequestPacket;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;
import com.eldero.qftl.im.netty.model.request.PushRequestPacket;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;

/**
 * 编解码：魔数(4) + 版本(1) + 序列化算法(1) + 指令(1) + 数据长度(4) + 数据
 */
public class PacketCodeC {

    public static final int MAGIC_NUMBER = 0x12345678;
    /**
     * 序列化算法：JSON
     */
    public static final byte JSON_SERIALIZER = 1;

    public static final byte LOGIN_REQUEST = 1;
    public static final byte LOGIN_RESPONSE = 2;
    public static final byte MESSAGE_REQUEST = 3;
    public static final byte MESSAGE_RESPONSE = 4;
    public static final byte HEARTBEAT_REQUEST = 5;
    public static final byte RESPONSE = 6;
    public static final byte PUSH_REQUEST = 7;
    public static final byte CLIENT_RESPONSE_SERVER = 8;

    public static final PacketCodeC INSTANCE = new PacketCodeC();

    private final Map<Byte, Class<? extends Packet>> packetTypeMap = new HashMap<>();
    private final Gson gson = new Gson();

    private PacketCodeC() {
        packetTypeMap.put(LOGIN_REQUEST, LoginRequestPacket.class);
        packetTypeMap.put(LOGIN_RESPONSE, LoginResponsePacket.class);
        packetTypeMap.put(MESSAGE_REQUEST, MessageRequestPacket.class);
        packetTypeMap.put(MESSAGE_RESPONSE, MessageResponsePacket.class);
        packetTypeMap.put(HEARTBEAT_REQUEST, HeartBeatRequestPacket.class);
        packetTypeMap.put(RESPONSE, ResponsePacket.class);
        packetTypeMap.put(PUSH_REQUEST, PushRequestPacket.class);
        packetTypeMap.put(CLIENT_RESPONSE_SERVER, ClientResponseServerRequestPacket.class);
    }

    public void encode(ByteBuf byteBuf, Packet packet) {
        byte[] bytes = gson.toJson(packet).getBytes(StandardCharsets.UTF_8);
        byteBuf.writeInt(MAGIC_NUMBER);
        byteBuf.writeByte(packet.getVersion());
        byteBuf.writeByte(JSON_SERIALIZER);
        byteBuf.writeByte(packet.getCommand());
        byteBuf.writeInt(bytes.length);
        byteBuf.writeBytes(bytes);
    }

    /**
     * 解码一个完整的帧（Spliter 已按长度切好）
     */
    public Packet decode(ByteBuf byteBuf) {
        byteBuf.skipBytes(4);
        byte version = byteBuf.readByte();
        byte serializer = byteBuf.readByte();
        byte command = byteBuf.readByte();
        int length = byteBuf.readInt();
        byte[] bytes = new byte[length];
        byteBuf.readBytes(bytes);
        Class<? extends Packet> type = packetTypeMap.get(command);
        if (type == null || serializer != JSON_SERIALIZER) {
            throw new IllegalArgumentException("unknown packet: " + command + "/" + serializer);
        }
        Packet packet = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), type);
        packet.setVersion(version);
        return packet;
    }
}
