package com.eldero.qftl;

import com.eldero.qftl.im.netty.PacketDecoder;
import com.eldero.qftl.im.netty.PacketEncoder;
import com.eldero.qftl.im.netty.Spliter;
import com.eldero.qftl.im.netty.model.Packet;
import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;
import com.eldero.qftl.im.netty.model.request.LoginRequestPacket;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.aes.AES;
import com.eldero.qftl.utils.aes.AESUtils;
import com.eldero.qftl.utils.aes.MD5;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import static org.junit.Assert.assertTrue;

/**
 * The other user of a chat, as a second IM client beside the app: the app's own frame classes (Spliter,
 * PacketDecoder, PacketEncoder) over a socket to the IM stand-in, and the IM HTTP API signed as that user.
 */
public class ImPeer {

    public final int id;
    private final List<Packet> received = new CopyOnWriteArrayList<>();
    private NioEventLoopGroup group;
    private Channel channel;

    private ImPeer(int id) {
        this.id = id;
    }

    /** A new user the servers know, registered with the IM server as MainActivity registers (password = id). */
    public static ImPeer user(Object... fields) throws Exception {
        AppRun.servers();
        int id = Server.stub("user", fields).getInt("user_id");
        Server.stub("user", "user_id", id, "im_password", id);
        return new ImPeer(id);
    }

    /** Connects and logs in over the socket. */
    public ImPeer connect() throws Exception {
        group = new NioEventLoopGroup(1);
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Spliter(), new PacketDecoder(), new PacketEncoder(),
                                new SimpleChannelInboundHandler<Packet>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                        received.add(packet);
                                    }
                                });
                    }
                }).connect("127.0.0.1", 9000).sync().channel();
        LoginRequestPacket login = new LoginRequestPacket();
        login.setUnionId("" + id);
        login.setPassword("" + id);
        channel.writeAndFlush(login);
        assertTrue(await(LoginResponsePacket.class).isSuccess());
        return this;
    }

    public void close() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
    }

    /** Sends a text as the app does: encrypted with the chat key; answers the message id. */
    public String send(int to, String text) {
        MessageRequestPacket p = message(to, 1);
        p.setMessage(AESUtils.encryptString(text, LFormat.getAesKey(id, to)));
        channel.writeAndFlush(p);
        return p.getId();
    }

    /** Sends a voice message as the app does: the recording encrypted with the chat key, uploaded, then type 3. */
    public String sendVoice(int to, byte[] recording, int seconds) throws Exception {
        String boundary = "peer" + System.nanoTime(), para = AES.encrypt(new JSONObject().put("action", "api/im/uploadVoice")
                .put("user_id", id).put("target_id", to).toString());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"para\"\r\n\r\n" + para + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"voice.amr\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(AESUtils.encrypt(recording, LFormat.getAesKey(id, to)));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        String reply = new String(http("https://service.example/appRoute/route", "multipart/form-data; boundary=" + boundary, body.toByteArray()), StandardCharsets.UTF_8);
        MessageRequestPacket p = message(to, 3);
        p.setFileUrl(new JSONObject(AES.decrypt(reply)).getJSONArray("data").getString(0));
        p.setAudioTime(seconds);
        channel.writeAndFlush(p);
        return p.getId();
    }

    /** A file of the chat with another user, fetched and decrypted with the chat key. */
    public byte[] file(String url, int with) throws Exception {
        return AESUtils.decrypt(http(url, null, null), LFormat.getAesKey(id, with));
    }

    private MessageRequestPacket message(int to, int type) {
        MessageRequestPacket p = new MessageRequestPacket();
        p.setType(type);
        p.setId(UUID.randomUUID().toString());
        p.setFromUnionId("" + id);
        p.setToUnionId("" + to);
        p.setSendTime(System.currentTimeMillis());
        return p;
    }

    /** Acknowledges a received message: status 1 received, 2 read. */
    public void ack(MessageResponsePacket p, int status) {
        ClientResponseServerRequestPacket r = new ClientResponseServerRequestPacket();
        r.setId(p.getId());
        r.setFromUnionId(p.getFromUnionId());
        r.setCode(20);
        r.setStatus(status);
        channel.writeAndFlush(r);
    }

    /** The text of a received message, decrypted with the chat key. */
    public String text(MessageResponsePacket p) {
        return text(p.getMessage(), Integer.parseInt(p.getFromUnionId()));
    }

    /** A text of the chat with another user, decrypted with the chat key. */
    public String text(String content, int with) {
        return AESUtils.decryptString(content, LFormat.getAesKey(id, with));
    }

    /** Waits (turning the app's main loop) for the next packet of a type, and takes it. */
    public <T extends Packet> T await(Class<T> type) throws Exception {
        AppRun.waitFor("a " + type.getSimpleName() + " for " + id, () -> take(type, false) != null);
        return take(type, true);
    }

    /** The next packet of a type that has come, taken, or null. */
    public <T extends Packet> T poll(Class<T> type) {
        return take(type, true);
    }

    private <T extends Packet> T take(Class<T> type, boolean remove) {
        for (Packet p : received) {
            if (type.isInstance(p)) {
                if (remove) received.remove(p);
                return type.cast(p);
            }
        }
        return null;
    }

    /** A call of the IM HTTP API (im/user/PATH) signed as this user, as the app makes it. */
    public JSONObject im(String path, Object... fields) throws Exception {
        long time = System.currentTimeMillis();
        StringBuilder form = new StringBuilder("unionId=" + id + "&timestamp=" + time + "&sign=" + MD5.encoding(id + "888" + time));
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
        return new JSONObject(new String(http("https://im.example/im/user/" + path, "application/x-www-form-urlencoded",
                form.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }

    private static byte[] http(String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
