package com.eldero.qftl.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.model.IMEventBus;
import com.eldero.qftl.ui.model.MsgSend;
import com.eldero.qftl.utils.aes.AES;
import com.eldero.qftl.utils.aes.AESUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 聊天消息发送：文字加密后经 QIMLib 发出，语音先加密上传再通知界面发送
 */
public class LIMClient {

    private static LIMClient instance;

    public static synchronized LIMClient getInstance() {
        if (instance == null)
            instance = new LIMClient();
        return instance;
    }

    /**
     * 文字消息，内容用聊天密钥加密
     */
    public void sendText(String message, String targetId, String msgId, String aesKey) {
        QIMLib.getInstance().sendTextMessage(targetId, AESUtils.encryptString(message, aesKey), msgId);
    }

    public void sendAudioInvite(String targetId, String orderId, int inviteTime, String msgId) {
        QIMLib.getInstance().sendAudioInvite(targetId, orderId, inviteTime, msgId);
    }

    public void sendAccetpInvite(String targetId, int inviteTime, String msgId) {
        QIMLib.getInstance().sendAccetpInvite(targetId, inviteTime, msgId);
    }

    public void sendRefuseInvite(String targetId, String msgId) {
        QIMLib.getInstance().sendRefuseInvite(targetId, msgId);
    }

    /**
     * 语音消息：录音文件加密上传，成功后以 IMEventBus(2, MsgSend) 通知聊天界面发送
     */
    public void sendVoice(Context context, File file, int during, String targetId, String msgId, String aesKey) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "api/im/uploadVoice");
            obj.put("user_id", LUserUtil.getInstance().getUser(context).getUser_id());
            obj.put("target_id", targetId);
            AjaxParams params = new AjaxParams();
            params.put("para", AES.encrypt(obj.toString()));
            params.put("file", AESUtils.encryptFile(context, file, aesKey));
            new FinalHttp().post("https://chat-service.example/appRoute/route", params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject result = new JSONObject(AES.decrypt(s));
                        JSONArray data = result.getJSONArray("data");
                        if ("1".equals(result.getString("result")) && data.length() > 0) {
                            MsgSend msgSend = new MsgSend();
                            msgSend.setMsgId(msgId);
                            msgSend.setUrl(data.getString(0));
                            msgSend.setDuring(during);
                            EventBus.getDefault().post(new IMEventBus<>(2, msgSend));
                            return;
                        }
                    } catch (Exception e) {
                        Log.i("------qf", "sendVoice:" + e.getMessage());
                    }
                    Toast.makeText(context, "语音发送失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Toast.makeText(context, "语音发送失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.i("------qf", "sendVoice:" + e.getMessage());
        }
    }
}
