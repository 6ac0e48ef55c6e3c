// Stand-in for the IM server: its HTTP API (POST https://<host>/im/user/..., form with unionId, timestamp and
// sign = MD5(unionId + "888" + timestamp); JSON replies with code 200) and its Netty socket (the app's own frame:
// Spliter, PacketDecoder/PacketEncoder, PacketCodeC): login, message routing with server message ids and acks,
// delivery/read receipts, voice-chat invitations and push notifications.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.eldero.qftl.im.netty.PacketDecoder;
import com.eldero.qftl.im.netty.PacketEncoder;
import com.eldero.qftl.im.netty.Spliter;
import com.eldero.qftl.im.netty.model.Packet;
import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;
import com.eldero.qftl.im.netty.model.request.LoginRequestPacket;
import com.eldero.qftl.im.netty.model.request.MessageRequestPacket;
import com.eldero.qftl.im.netty.model.request.PushRequestPacket;
import com.eldero.qftl.im.netty.model.response.LoginResponsePacket;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;

import stubserver.Store.Feedback;
import stubserver.Store.Invite;
import stubserver.Store.Msg;
import stubserver.Store.Order;
import stubserver.Store.User;

class Im {
    private static final Map<Integer, Channel> online = new ConcurrentHashMap<>();
    private static final AttributeKey<Integer> UID = AttributeKey.valueOf("uid");

    static void listen(int port) throws InterruptedException {
        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Spliter(), new PacketDecoder(), new PacketEncoder(), new Handler());
                    }
                })
                .bind("127.0.0.1", port).sync();
    }

    static Channel channel(int uid) {
        Channel c = online.get(uid);
        return c != null && c.isActive() ? c : null;
    }

    /** 推送通知：记为该用户的系统消息，在线时经 socket 发出 PushRequestPacket */
    static boolean push(User u, String title, String content) {
        Feedback f = new Feedback();
        f.user_id = u.user_id;
        f.remark = "3";
        f.feedbackMessage = title + "：" + content;
        Store.feedbacks.add(f);
        Channel c = channel(u.user_id);
        if (c == null) return false;
        PushRequestPacket p = new PushRequestPacket();
        p.setTitle(title);
        p.setContent(content);
        c.writeAndFlush(p);
        return true;
    }

    /** 存下消息（取得服务器 messageId），对方在线则转发；返回是否在线 */
    private static boolean deliver(MessageResponsePacket p) {
        Store.addMessage(p);
        Channel c = channel(Integer.parseInt(p.getToUnionId()));
        if (c != null) c.writeAndFlush(p);
        return c != null;
    }

    static Map<String, Object> code(int code, String message) {
        return AppRoute.map("code", code, "message", message);
    }

    static Object http(String what, Req r) {
        String uid = r.get("unionId");
        if (!Store.signOk(uid, r.get("timestamp"), r.get("sign"))) return code(401, "签名错误");
        User me = Store.user(uid);
        if (me == null) return code(404, "用户不存在");
        User other = Store.user(r.get(what.contains("black") ? "blackUnionId" : "toUnionId"));
        Map<String, Object> res = code(200, "成功");
        List<Object> rows = new ArrayList<>();
        int page = num(r.get("page"), 1), size = num(r.get("pageSize"), 20);
        switch (what) {
            case "register": {
                boolean isNew = me.im_password == null;
                me.im_password = r.get("password");
                return isNew ? res : code(4, "已注册");
            }
            case "message/log": {
                if (other == null) return code(404, "用户不存在");
                int max = num(r.get("maxMessageId"), 0);
                for (Msg m : Store.messages) {
                    if (chat(m) && between(m, me, other) && m.p.getMessageId() > max) rows.add(row(m));
                }
                res.put("rows", Store.page(rows, page, size));
                Invite inv = Store.activeInvite(me.user_id, other.user_id);
                if (inv != null) {
                    res.put("userInvite", AppRoute.map("status", inv.status, "payUnionId", "" + inv.payer,
                            "acceptUnionId", "" + inv.host, "invateTime", inv.seconds, "orderId", inv.orderId));
                    int cost = 0;
                    for (Msg m : Store.messages) {
                        if (inv.status == 2 && m.p.getType() == 3 && from(m) == inv.host && to(m) == inv.payer && m.time >= inv.accepted) cost += m.p.getAudioTime();
                    }
                    res.put("costTime", cost);
                }
                res.put("state", other.blacklist.contains(me.user_id) ? 1 : 0);
                return res;
            }
            case "message/confirm": {// 对方发来的消息（id ≤ maxMessageId）已读；语音要播放后才算已读
                if (other == null) return code(404, "用户不存在");
                int max = num(r.get("maxMessageId"), 0);
                for (Msg m : Store.messages) {
                    if (from(m) == other.user_id && to(m) == me.user_id && m.p.getMessageId() <= max) {
                        m.status = m.p.getType() == 3 ? Math.max(m.status, 1) : 2;
                    }
                }
                return res;
            }
            case "message/invite/log": {
                Store.expireInvites();
                for (int n = Store.invites.size() - 1; n >= 0; n--) {
                    Invite i = Store.invites.get(n);
                    if (i.host != me.user_id) continue;
                    User payer = Store.user(i.payer);
                    rows.add(AppRoute.map("unionId", "" + i.payer, "userName", payer.user_name, "imgUrl", payer.user_img,
                            "orderId", i.orderId, "invateTime", i.seconds, "status", i.status, "createTime", Store.time(i.created)));
                }
                res.put("rows", Store.page(rows, page, size));
                return res;
            }
            case "friend/last/message": {
                Map<Integer, Msg> last = new LinkedHashMap<>();
                for (Msg m : Store.messages) {
                    if (!chat(m) || from(m) != me.user_id && to(m) != me.user_id) continue;
                    int o = from(m) == me.user_id ? to(m) : from(m);
                    last.remove(o);
                    last.put(o, m);
                }
                List<Integer> order = new ArrayList<>(last.keySet());
                for (int n = order.size() - 1; n >= 0; n--) {
                    Msg m = last.get(order.get(n));
                    User o = Store.user(order.get(n));
                    rows.add(AppRoute.map("sendUnionId", m.p.getFromUnionId(), "toUnionId", "" + o.user_id, "userName", o.user_name,
                            "imgUrl", o.user_img, "type", m.p.getType(), "content", m.p.getMessage(), "status", m.status, "timestamp", m.p.getSendTime()));
                }
                res.put("list", rows);
                return res;
            }
            case "black/state":
                if (other == null) return code(404, "用户不存在");
                res.put("addBlack", me.blacklist.contains(other.user_id) ? 1 : 0);
                res.put("state", other.blacklist.contains(me.user_id) ? 1 : 0);
                return res;
            case "add/black":
                if (other == null || other == me) return code(404, "用户不存在");
                if (r.get("type").equals("1")) me.blacklist.add(other.user_id);
                else if (r.get("type").equals("2")) me.blacklist.remove(other.user_id);
                else return code(400, "type 错误");
                return res;
            case "black/list":
                for (int id : me.blacklist) {
                    User b = Store.user(id);
                    rows.add(AppRoute.map("unionId", "" + id, "userName", b.user_name, "imgUrl", b.user_img));
                }
                res.put("blackList", Store.page(rows, page, size));
                return res;
            case "audio/read": {
                Msg m = Store.message(num(r.get("id"), 0));
                if (m == null || to(m) != me.user_id) return code(404, "消息不存在");
                m.status = 2;
                return res;
            }
            case "voice/invite":
                return invite(me, other, num(r.get("inviteTime"), 0), r.get("messageId"));
            default:
                return code(404, "unknown " + what);
        }
    }

    /** 付费语聊邀请：按聊主的语音单价 × 分钟扣邀请人余额，向聊主推送 type 5 */
    private static Object invite(User payer, User host, int seconds, String messageId) {
        if (host == null || host == payer) return code(404, "用户不存在");
        if (host.charge_flag != 1) return code(400, "对方不是聊主");
        if (seconds <= 0 || seconds > 300 * 60) return code(400, "邀请时长错误");
        if (host.blacklist.contains(payer.user_id)) return code(403, "对方已将你拉黑");
        if (Store.activeInvite(payer.user_id, host.user_id) != null) return code(202, "已有进行中的邀请");
        double price = Store.round(Double.parseDouble(host.voice_para) * seconds / 60);
        if (payer.user_rmb_balance < price) return code(300, "余额不足，请充值");
        payer.user_rmb_balance = Store.round(payer.user_rmb_balance - price);
        Store.ledger(payer, 1, "语聊邀请", price);
        Invite inv = new Invite();
        inv.orderId = Store.newOrderId();
        inv.payer = payer.user_id;
        inv.host = host.user_id;
        inv.seconds = seconds;
        inv.price = price;
        Store.invites.add(inv);
        MessageResponsePacket p = new MessageResponsePacket();
        p.setId(messageId);
        p.setType(5);
        p.setFromUnionId("" + payer.user_id);
        p.setFromUserName(payer.user_name);
        p.setFromUserImg(payer.user_img);
        p.setToUnionId("" + host.user_id);
        p.setInviteTime(seconds);
        p.setOrderId(inv.orderId);
        p.setSendTime(System.currentTimeMillis());
        deliver(p);
        Map<String, Object> res = code(200, "邀请已发送");
        res.put("orderId", inv.orderId);
        return res;
    }

    private static boolean chat(Msg m) {
        return m.p.getType() >= 1 && m.p.getType() <= 3;
    }

    private static int from(Msg m) {
        return num(m.p.getFromUnionId(), 0);
    }

    private static int to(Msg m) {
        return num(m.p.getToUnionId(), 0);
    }

    private static boolean between(Msg m, User a, User b) {
        return from(m) == a.user_id && to(m) == b.user_id || from(m) == b.user_id && to(m) == a.user_id;
    }

    private static Map<String, Object> row(Msg m) {
        return AppRoute.map("id", m.p.getMessageId(), "fromUnionId", m.p.getFromUnionId(), "toUnionId", m.p.getToUnionId(),
                "type", m.p.getType(), "content", m.p.getMessage(), "fileUrl", m.p.getFileUrl(), "audioTime", m.p.getAudioTime(),
                "status", m.status, "timestamp", m.p.getSendTime(), "insertTime", m.time);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static class Handler extends SimpleChannelInboundHandler<Packet> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
            synchronized (Store.class) {
                Channel ch = ctx.channel();
                if (packet instanceof LoginRequestPacket) {
                    login(ch, (LoginRequestPacket) packet);
                } else if (packet instanceof MessageRequestPacket) {
                    message(ch, (MessageRequestPacket) packet);
                } else if (packet instanceof ClientResponseServerRequestPacket) {
                    ClientResponseServerRequestPacket r = (ClientResponseServerRequestPacket) packet;
                    for (Msg m : Store.messages) {
                        if (m.p.getId() != null && m.p.getId().equals(r.getId()) && m.p.getFromUnionId().equals(r.getFromUnionId())
                                && Integer.valueOf(to(m)).equals(ch.attr(UID).get())) {
                            m.status = Math.max(m.status, m.p.getType() == 3 ? 1 : r.getStatus());// 语音播放后（audio/read）才算已读
                        }
                    }
                }// HeartBeatRequestPacket：连接保持即可
            }
        }

        private void login(Channel ch, LoginRequestPacket req) {
            User u = Store.user(req.getUnionId());
            LoginResponsePacket r = new LoginResponsePacket();
            if (u == null || u.im_password == null) {
                r.setCode(1);
                r.setMsg("未注册");
            } else if (!u.im_password.equals(req.getPassword())) {
                r.setCode(2);
                r.setMsg("密码错误");
            } else if (Store.blocked(u) != null) {
                r.setCode(3);
                r.setMsg("账号不可用");
            } else {
                r.setSuccess(true);
                r.setCode(200);
                r.setMsg("登录成功");
                ch.attr(UID).set(u.user_id);
                online.put(u.user_id, ch);
            }
            ch.writeAndFlush(r);
        }

        private void message(Channel ch, MessageRequestPacket req) {
            Integer uid = ch.attr(UID).get();
            User me = uid == null ? null : Store.user(uid), to = Store.user(req.getToUnionId());
            ResponsePacket ack = new ResponsePacket();
            ack.setId(req.getId());
            if (me == null || to == null || to.blacklist.contains(me.user_id)) {
                ack.setCode(me == null ? "401" : to == null ? "404" : "403");
                ack.setMsg(me == null ? "未登录" : to == null ? "用户不存在" : "对方已将你拉黑");
                ch.writeAndFlush(ack);
                return;
            }
            MessageResponsePacket p = new MessageResponsePacket();
            p.setId(req.getId());
            p.setType(req.getType());
            p.setFromUnionId("" + me.user_id);
            p.setFromUserName(req.getFromUserName() == null ? me.user_name : req.getFromUserName());
            p.setFromUserImg(req.getFromUserImg() == null ? me.user_img : req.getFromUserImg());
            p.setToUnionId("" + to.user_id);
            p.setMessage(req.getMessage());
            p.setFileUrl(req.getFileUrl());
            p.setAudioTime(req.getAudioTime());
            p.setInviteTime(req.getInviteTime());
            p.setOrderId(req.getOrderId());
            p.setSendTime(req.getSendTime() == 0 ? System.currentTimeMillis() : req.getSendTime());
            if (req.getType() == 5 && !inviteByOrder(me, to, req, ack)) {
                ch.writeAndFlush(ack);
                return;
            }
            if ((req.getType() == 6 || req.getType() == 7) && p.getOrderId() == null) {
                for (Invite i : Store.invites) if (i.payer == to.user_id && i.host == me.user_id) p.setOrderId(i.orderId);
            }
            boolean on = deliver(p);
            ack.setCode(on ? ResponsePacket.RESPONSE_SINGLE_MESSAGE_SUCCESS : ResponsePacket.RESPONSE_SINGLE_MESSAGE_OFFLINE);
            ack.setMsg(on ? "已送达" : "对方不在线，消息已保存");
            ch.writeAndFlush(ack);
        }

        /** type 5 经 socket 发出时（订单来自 api/tuliao/user/transaction）：建立邀请；已有未处理的邀请回 202 */
        private boolean inviteByOrder(User me, User to, MessageRequestPacket req, ResponsePacket ack) {
            if (Store.activeInvite(me.user_id, to.user_id) != null) {
                ack.setCode(ResponsePacket.RESPONSE_INVITEING_UNHANDLE);
                ack.setMsg("邀请未响应");
                return false;
            }
            for (Order o : Store.orders) {
                if (o.orderId.equals(req.getOrderId()) && o.buyer == me.user_id && "1".equals(o.itemType) && !o.used) {
                    o.used = true;
                    Invite inv = new Invite();
                    inv.orderId = o.orderId;
                    inv.payer = me.user_id;
                    inv.host = to.user_id;
                    inv.seconds = req.getInviteTime();
                    inv.price = o.price;
                    Store.invites.add(inv);
                    return true;
                }
            }
            ack.setCode("400");
            ack.setMsg("订单无效");
            return false;
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Integer uid = ctx.channel().attr(UID).get();
            if (uid != null) online.remove(uid, ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }
}
