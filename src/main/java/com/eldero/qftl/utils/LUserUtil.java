/*
 * Keeps the logged-in user and per-user chat media records as Gson JSON strings in LMyUser stores,
 * one store per kind: "user", "user_manage_photo", "user_receiver_photo", "user_voice_msg" and
 * "user_img_cache". Each write reads the whole string, parses it, changes the list or map, and
 * writes the whole thing back. The photo and voice lookups filter by the id of the user that
 * getUser returns, so a user must have been saved with setUser before they run on a non-empty
 * store. The image cache maps a URL to a local file path and deletes the old file when a URL is
 * cached again.
 */
package com.eldero.qftl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.qftl.ui.model.ChatPersonPV;
import com.eldero.qftl.ui.model.ChatPhotos;
import com.eldero.qftl.ui.model.ImgCache;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.ui.model.VoiceMessageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * user临时存储.
 */
public class LUserUtil {
    private static LUserUtil instance;

    /**
     * Lazily creates one shared instance and returns that same instance on every later call.
     */
    public static LUserUtil getInstance() {
        if (instance == null) {
            instance = new LUserUtil();
        }
        return instance;
    }

    private LUserUtil() {
    }

    /**
     * Returns null when no user has been saved or after clearUser.
     */
    public User getUser(Context context) {
        String data = new LMyUser(context, "user").getData();
        if (!TextUtils.isEmpty(data)) {
            return new Gson().fromJson(data, User.class);
        }
        return null;
    }

    public void setUser(Context context, User user) {
        String data = new Gson().toJson(user);
        new LMyUser(context, "user").setData(data);
    }

    public void clearUser(Context context) {
        new LMyUser(context, "user").clearData();
    }

    /**
     * user_id为支付为某个人所拍的照片.
     * 
     * @param context
     * @param targetId
     * @return List<ChatPersonPV>
     */
    public List<ChatPersonPV> getUserManagePhoto(Context context,
            String targetId) {
        List<ChatPersonPV> list = new ArrayList<ChatPersonPV>();
        String data = new LMyUser(context, "user_manage_photo").getData();
        if (!TextUtils.isEmpty(data)) {
            List<ChatPersonPV> _personPV_List = new Gson().fromJson(data,
                    new TypeToken<List<ChatPersonPV>>() {
                    }.getType());
            for (ChatPersonPV _personPV : _personPV_List) {
                // Keeps only the records owned by the current user for this target. getUser
                // re-reads and parses the stored user for every element, and a null user throws
                // here.
                if (_personPV.getUserId().equals("" + getUser(context).getUser_id())
                        &&_personPV.getTargetId().equals(targetId) ) {
                    list.add(_personPV);
                }
            }

            // No match yields null instead of an empty list, so callers must check for null.
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * user_id为支付为某个人添加照片.
     * 
     * @param context
     * @param _photoVoice
     *            void
     */
    public void addUserManagePhoto(Context context, ChatPersonPV _photoVoice) {
        // The stored order is newest first with no duplicate check, so stored [P1, P2] plus P3 is
        // saved as [P3, P1, P2].
        List<ChatPersonPV> list = new ArrayList<ChatPersonPV>();
        String data = new LMyUser(context, "user_manage_photo").getData();
        if (TextUtils.isEmpty(data)) {
            list.add(_photoVoice);
        } else {
            List<ChatPersonPV> _photoVoiceList = new Gson().fromJson(data,
                    new TypeToken<List<ChatPersonPV>>() {
                    }.getType());

            list.add(_photoVoice);
            list.addAll(_photoVoiceList);
        }
        new LMyUser(context, "user_manage_photo").setData(new Gson()
                .toJson(list));
    }

    /**
     * 删除某人的照片(list可一张,可多张)
     * 
     * @param context
     * @param _personPV_List
     * @param targetId
     *            void
     */
    public void delUserManagePhoto(Context context,
            List<ChatPersonPV> _personPV_List, String targetId) {
        String data = new LMyUser(context, "user_manage_photo").getData();
        if (TextUtils.isEmpty(data)) {
            return;
        } else {
            List<ChatPersonPV> _personPV_list = new Gson().fromJson(data,
                    new TypeToken<List<ChatPersonPV>>() {
                    }.getType());
            // For each requested item, stored entries with the same id are removed only when the
            // requested item itself belongs to the current user and this target. The stored
            // entries' own owner and target are not compared.
            for (int i = 0; i < _personPV_List.size(); i++) {
                for (Iterator<ChatPersonPV> it = _personPV_list.iterator(); it
                        .hasNext();) {
                    ChatPersonPV photo = it.next();
                    if (_personPV_List.get(i).getUserId().equals(""+getUser(context).getUser_id()) &&_personPV_List.get(i).getTargetId().equals(targetId)
                            && _personPV_List.get(i).getId()
                                    .equals(photo.getId())) {
                        it.remove();
                    }
                }
            }
            // The list is written back even when nothing was removed.
            new LMyUser(context, "user_manage_photo").setData(new Gson()
                    .toJson(_personPV_list));
        }
    }

    /**
     * 清理user_manage_photo
     * 
     * @param context
     *            void
     */
    public void clearUserManagePhoto(Context context) {
        new LMyUser(context, "user_manage_photo").clearData();
    }

    /**
     * 某个用户发送(user_id)的照片(该用户收到(user_id——target_user_id))
     * 
     * @param context
     * @param userId
     * @return List<ChatPhotos>
     */
    public List<ChatPhotos> getUserReceiverPhoto(Context context,
            String userId) {
        List<ChatPhotos> list = new ArrayList<ChatPhotos>();
        String data = new LMyUser(context, "user_receiver_photo").getData();
        if (!TextUtils.isEmpty(data)) {
            List<ChatPhotos> _chatPhotos_List = new Gson().fromJson(data,
                    new TypeToken<List<ChatPhotos>>() {
                    }.getType());
            // Matches on the current user's id as text, and on the given userId as the target id.
            for (ChatPhotos _chatPhotos : _chatPhotos_List) {
                if (_chatPhotos.getUserId().equals("" + getUser(context).getUser_id())
                        &&_chatPhotos.getTargetId().equals(userId) ) {
                    list.add(_chatPhotos);
                }
            }
            // An empty match returns null, not an empty list.
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * 把每个收取会话中的图片都储存下来
     * 
     * @param context
     * @param _chatPhotos
     *            void
     */
    public void addUserReceiverPhoto(Context context, ChatPhotos _chatPhotos) {
        List<ChatPhotos> list = new ArrayList<ChatPhotos>();
        String data = new LMyUser(context, "user_receiver_photo").getData();
        if (TextUtils.isEmpty(data)) {
            list.add(_chatPhotos);
        } else {
            List<ChatPhotos> _chatPhotos_List = new Gson().fromJson(data,
                    new TypeToken<List<ChatPhotos>>() {
                    }.getType());

            // The new photo goes first, so the stored order is newest first, and the same photo
            // added twice is kept twice.
            list.add(_chatPhotos);
            list.addAll(_chatPhotos_List);
        }
        new LMyUser(context, "user_receiver_photo").setData(new Gson()
                .toJson(list));
    }

    /**
     * 删除某个用户发送的图片(存储中).
     * 
     * @param context
     * @param _chatPhotos_List
     * @param targetId
     *            void
     */
    public void delUserReceiverPhoto(Context context,
            List<ChatPhotos> _chatPhotos_List, String targetId) {
        String data = new LMyUser(context, "user_receiver_photo").getData();
        if (TextUtils.isEmpty(data)) {
            return;
        } else {
            List<ChatPhotos> _chatPhotos_list = new Gson().fromJson(data,
                    new TypeToken<List<ChatPhotos>>() {
                    }.getType());
            // Removal is by photoId and is gated on the requested item's owner and target, in the
            // same way as for the managed photos above.
            for (int i = 0; i < _chatPhotos_List.size(); i++) {
                for (Iterator<ChatPhotos> it = _chatPhotos_list.iterator(); it
                        .hasNext();) {
                    ChatPhotos photo = it.next();
                    if (_chatPhotos_List.get(i).getUserId().equals(""+getUser(context).getUser_id()) && (_chatPhotos_List.get(i).getTargetId().equals(targetId))
                            && _chatPhotos_List.get(i).getPhotoId()
                                    .equals(photo.getPhotoId())) {
                        it.remove();
                    }
                }
            }
            new LMyUser(context, "user_receiver_photo").setData(new Gson()
                    .toJson(_chatPhotos_list));
        }
    }
    /**
     * 添加聊天记录
    * @param _voiceMessageInfo void
     */
    public void addUserVoiceMsg(Context context,VoiceMessageInfo _voiceMessageInfo){
         // Keeps one record per userId and targetId pair. If the pair already exists, its reqType,
         // addTime, overTime and orderId are overwritten in place; otherwise the new record goes
         // at the end.
         List<VoiceMessageInfo> list = new ArrayList<VoiceMessageInfo>();
         String data = new LMyUser(context, "user_voice_msg").getData();
         if (TextUtils.isEmpty(data)) {
             list.add(_voiceMessageInfo);
         } else {
            List<VoiceMessageInfo> _voiceMessageInfo_List=new Gson().fromJson(data, new TypeToken<List<VoiceMessageInfo>>(){}.getType());
            // This check reads and parses the store a second time, and it compares the given
            // record's own ids, not the current user's.
            if(isExitVoiceMsg(context, _voiceMessageInfo)){
                for(int i=0;i<_voiceMessageInfo_List.size();i++){
                    // Every stored entry for the pair is updated, so any duplicates stay in step,
                    // and list positions do not change.
                    if(_voiceMessageInfo_List.get(i).getUserId().equals(_voiceMessageInfo.getUserId())&&_voiceMessageInfo_List.get(i).getTargetId().equals(_voiceMessageInfo.getTargetId())){
                        _voiceMessageInfo_List.get(i).setReqType(_voiceMessageInfo.getReqType());
                        _voiceMessageInfo_List.get(i).setAddTime(_voiceMessageInfo.getAddTime());
                        _voiceMessageInfo_List.get(i).setOverTime(_voiceMessageInfo.getOverTime());
                        _voiceMessageInfo_List.get(i).setOrderId(_voiceMessageInfo.getOrderId());
                    }
                }
            }else{
                // A new pair goes to the end, so stored [(1,2),(1,3)] plus (1,4) becomes
                // [(1,2),(1,3),(1,4)]. The photo stores, by contrast, put new items first.
                _voiceMessageInfo_List.add(_voiceMessageInfo);
            }
            list.addAll(_voiceMessageInfo_List);
         }
         new LMyUser(context, "user_voice_msg").setData(new Gson()
                 .toJson(list));
    }
    /**
     * 获得某个人的语音聊天信息
    * @param context
    * @param targetId
    * @return VoiceMessageInfo
     */
    public VoiceMessageInfo getUserVoiceMsg(Context context,String targetId){
        String data = new LMyUser(context, "user_voice_msg").getData();
        if (!TextUtils.isEmpty(data)) {
            List<VoiceMessageInfo> _voiceMessageInfo_List=new Gson().fromJson(data, new TypeToken<List<VoiceMessageInfo>>(){}.getType());
            for(VoiceMessageInfo v:_voiceMessageInfo_List){
                // Returns the first record of the current user with this target, or null if there
                // is none.
                if(v.getUserId().equals(""+getUser(context).getUser_id())&&v.getTargetId().equals(targetId)){
                    return v;
                }
            }
        }
        return null;
    }
    /**
     * Returns every stored voice record for all users without filtering, or null when the store is
     * empty.
     */
    public List<VoiceMessageInfo> getUserVoiceMsgList(Context context){
        String data = new LMyUser(context, "user_voice_msg").getData();
        if (!TextUtils.isEmpty(data)) {
            return  new Gson().fromJson(data, new TypeToken<List<VoiceMessageInfo>>(){}.getType());
        }
        return null;
    }
    
    /**
     * 
    * @param context
    * @param _voiceMessageInfo
    * @return boolean
     */
    private boolean isExitVoiceMsg(Context context,VoiceMessageInfo _voiceMessageInfo){
        // Returns true when any stored record has both the same userId and the same targetId as
        // the given one.
        String data = new LMyUser(context, "user_voice_msg").getData();
        if (TextUtils.isEmpty(data)) {
            return false;
        }else{
            List<VoiceMessageInfo> _voiceMessageInfo_List=new Gson().fromJson(data, new TypeToken<List<VoiceMessageInfo>>(){}.getType());
            for(int i=0;i<_voiceMessageInfo_List.size();i++){
                if(_voiceMessageInfo_List.get(i).getUserId().equals(_voiceMessageInfo.getUserId())&&_voiceMessageInfo_List.get(i).getTargetId().equals(_voiceMessageInfo.getTargetId())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 添加图片缓存的信息.
    * @param _imgCache void
     */
    public void addImgCache(Context context,ImgCache _imgCache){
        String data = new LMyUser(context, "user_img_cache").getData();
        HashMap<String, String> map=new HashMap<String, String>();
        if (TextUtils.isEmpty(data)) {
            // The map is keyed by URL, so each URL holds exactly one path.
            map.put(_imgCache.getUrl(), _imgCache.getFilePath());
        }else{
            map=new Gson().fromJson(data, new TypeToken<HashMap<String, String>>(){}.getType());
            // When the URL already has a path, the file at that old path is deleted before the new
            // path is stored.
            if(!TextUtils.isEmpty(map.get(_imgCache.getUrl()))){
                File _file=new File(map.get(_imgCache.getUrl()));
                if(_file.exists()){
                    _file.delete();
                }
                map.remove(_imgCache.getUrl());
                map.put(_imgCache.getUrl(), _imgCache.getFilePath());
            }else{
                map.put(_imgCache.getUrl(), _imgCache.getFilePath());
            }
        }
        new LMyUser(context, "user_img_cache").setData(new Gson()
                .toJson(map));
    }
    /**
     * 获得url缓存的路径.
    * @param context
    * @param url
    * @return String
     */
    public String getCachePath(Context context,String url){  
        String data = new LMyUser(context, "user_img_cache").getData();
        // Returns "" when nothing is stored, when the URL is unknown, or when its file no longer
        // exists. A stale entry stays in the map.
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            HashMap<String, String> map=new Gson().fromJson(data, new TypeToken<HashMap<String, String>>(){}.getType());
            String _strFilePath=map.get(url);
            if(!TextUtils.isEmpty(_strFilePath)){
                File _file=new File(_strFilePath);
                // The path is returned only while the file is still on disk.
                if(_file.exists()){
                    return map.get(url);
                }
            }
            return "";
        }
    }
}
