/*
 * Wraps one shared SQLite database for one-to-one chat. It stores and pages message rows in
 * single_chat, keeps one last-message row per target in last_chat_list, and keeps a max message id
 * per user and target in single_chat_max_msg. It also records downloaded image and video files in
 * img_video_cache. init must run before any other call, because it sets the static database handle
 * and the context that several methods pass to LUserUtil to get the current user's id. Each query
 * reads a cursor into model objects and closes it if it is not null, and the message queries match
 * a conversation in both directions by binding the two ids a second time, swapped.
 */
package com.eldero.qftl.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.ui.model.ImgVideoCache;
import com.eldero.qftl.ui.model.LastMessage;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.AESUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatData {
    /**
     * Static handle shared by every instance and set only by init, so it is null until init has
     * run.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private static ChatData instance;
    /**
     * Context handed to LUserUtil whenever a method needs the current user's id.
     */
    private static Context mContext;
    private ChatData(){}

    /**
     * Creates the object lazily but opens nothing, so without an earlier init, calls on the result
     * reach a null database.
     */
    public static ChatData getInstance(){
        if(instance==null){
            instance = new ChatData();
        }
        return instance;
    }
    public static void init(Context context){
        mContext = context;
        // Replaces any instance getInstance made earlier; the database and context are static, so
        // old and new instances see the same state.
        instance = new ChatData();
        // This one handle serves every read and write in the class.
        sqLiteDatabase = new ChatSQLiteOpenHelper(context).getReadableDatabase();
    }

    /**
     * 查询聊天记录
     * @param from_id
     * @param to_id
     * @return
     */
    public List<IMClientData> queryChatMsg(String from_id,String to_id){
        // Returns the whole conversation with no limit, oldest first by id.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from single_chat where (from_id=? and to_id=?) or (from_id=? and to_id=?) ORDER BY id", new String[]{from_id,to_id,to_id,from_id});
        List<IMClientData> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                IMClientData imClientData = new IMClientData();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String fromId = cursor.getString(cursor.getColumnIndex("from_id"));
                String toId = cursor.getString(cursor.getColumnIndex("to_id"));
                int chatType = cursor.getInt(cursor.getColumnIndex("chat_type"));
                String words_content = cursor.getString(cursor.getColumnIndex("words_content"));
                String voice_url = cursor.getString(cursor.getColumnIndex("voice_url"));
                int voice_during = cursor.getInt(cursor.getColumnIndex("voice_during"));
                int voiceRead = cursor.getInt(cursor.getColumnIndex("voice_read"));
                long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
                imClientData.setId(id);
                imClientData.setFromUnionId(fromId);
                imClientData.setToUnionId(toId);
                imClientData.setType(chatType);
                imClientData.setContent(words_content);
                imClientData.setFileUrl(voice_url);
                // The voice_read column goes into status and voice_during into audio time; this
                // variant does not read insert_time.
                imClientData.setStatus(voiceRead);
                imClientData.setAudioTime(voice_during);
                imClientData.setTimestamp(create_time);
                list.add(imClientData);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Pages backward from the newest message: the inner query sorts by id descending and uses
     * SQLite's LIMIT offset,count, so start is the number of newest rows skipped and end is a row
     * count, not an end index. The outer query puts the page back into ascending id order.
     * Example: with ids 1 to 50, start 0 and end 20 give ids 31 to 50, and start 20 with end 20
     * gives ids 11 to 30.
     */
    public List<IMClientData> queryChatMsg(String from_id,String to_id, int start,int end){
        Cursor cursor = sqLiteDatabase.rawQuery("select * from (select * from single_chat where (from_id=? and to_id=?) or (from_id=? and to_id=?) order by id desc limit ?,?) a order by id", new String[]{from_id,to_id,to_id,from_id,start+"",end+""});
        List<IMClientData> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                IMClientData imClientData = new IMClientData();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String fromId = cursor.getString(cursor.getColumnIndex("from_id"));
                String toId = cursor.getString(cursor.getColumnIndex("to_id"));
                int chatType = cursor.getInt(cursor.getColumnIndex("chat_type"));
                String words_content = cursor.getString(cursor.getColumnIndex("words_content"));
                String voice_url = cursor.getString(cursor.getColumnIndex("voice_url"));
                int voice_during = cursor.getInt(cursor.getColumnIndex("voice_during"));
                int voiceRead = cursor.getInt(cursor.getColumnIndex("voice_read"));
                long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
                long insert_time = cursor.getLong(cursor.getColumnIndex("insert_time"));
                imClientData.setId(id);
                imClientData.setFromUnionId(fromId);
                imClientData.setToUnionId(toId);
                imClientData.setType(chatType);
                imClientData.setContent(words_content);
                imClientData.setFileUrl(voice_url);
                imClientData.setStatus(voiceRead);
                imClientData.setAudioTime(voice_during);
                imClientData.setTimestamp(create_time);
                imClientData.setInsertTime(insert_time);
                list.add(imClientData);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 改变消息已读状态
     * @param id
     */
    public void updataMsgRead(int id){
        // Sets the read flag to 2 and refreshes insert_time. Because delChatMsg ages rows by
        // insert_time, marking a message read restarts its retention period.
        ContentValues values = new ContentValues();
        values.put("voice_read", 2);
        values.put("insert_time", System.currentTimeMillis());
        sqLiteDatabase.update(ChatSQLiteOpenHelper.SGCHAT_NAME, values, "id=?", new String[]{id+""});
    }

    /**
     * 更新正在聊天列表中的消息
     * @param target_id
     * @param id
     */
    public void updataLastMsg(String target_id,int id){
        // Updates or inserts by target: it looks for an existing row first, then updates it or
        // inserts a new one. Each target keeps a single row as long as rows are written only
        // through this method.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from last_chat_list where target_id=?", new String[]{target_id});
        ContentValues values = new ContentValues();
        values.put("target_id", target_id);
        values.put("msg_id",id);
        if(cursor != null && cursor.getCount() > 0){
            sqLiteDatabase.update(ChatSQLiteOpenHelper.LASTCHAT_LIST_NAME, values,"target_id=?",new String[]{target_id});
        }else{
            sqLiteDatabase.insert(ChatSQLiteOpenHelper.LASTCHAT_LIST_NAME, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * 查询最后一个正在聊天用户
     */
    public List<LastMessage> selectLastMsg(String target_id){
        // Returns every row for the target, which is one row when only updataLastMsg writes the
        // table, and an empty list when none exists.
        List<LastMessage> lastMessageList = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from last_chat_list where target_id=?", new String[]{target_id});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LastMessage lastMessage = new LastMessage();
                String target = cursor.getString(cursor.getColumnIndex("target_id"));
                int msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
                lastMessage.setTargetId(target);
                lastMessage.setMsgId(msgId);
                lastMessageList.add(lastMessage);
            }
            cursor.close();
        }
        return lastMessageList;
    }
    /**
     * 插入聊天记录
     * @param list
     * @param aesKey
     */
    public void insertChatMsg(List<IMClientData> list, String aesKey){
        // Each message is inserted with the id it already carries. Content passes through
        // AESUtils.decryptString with aesKey first, so words_content holds the decrypted text and
        // the queries return it as is. insert_time is the local time of storage, while create_time
        // keeps the message's own timestamp.
        for(IMClientData data:list){
            ContentValues values = new ContentValues();
            values.put("id",data.getId());
            values.put("from_id",data.getFromUnionId());
            values.put("to_id",data.getToUnionId());
            values.put("chat_type",data.getType());
            values.put("words_content",AESUtils.decryptString(data.getContent(),aesKey));
            values.put("voice_url",data.getFileUrl());
            values.put("voice_during",data.getAudioTime());
            values.put("voice_read",data.getStatus());
            values.put("insert_time",System.currentTimeMillis());
            values.put("create_time",data.getTimestamp());
            sqLiteDatabase.insert(ChatSQLiteOpenHelper.SGCHAT_NAME, null, values);
        }
    }

    /**
     * 删除聊天记录
     * @param from_id
     * @param to_id
     * @param time //消息保留时间
     */
    public void delChatMsg(String from_id,String to_id,long time){
        // time is the retention span in milliseconds; 0 means keep everything, so nothing is
        // deleted.
        if(time==0){
            return;
        }
        // Deletion cutoff. Example: time 86,400,000 at a current time of 1,000,000,000,000 gives
        // 999,913,600,000, so rows stored or marked read before that moment are candidates.
        long delTime = System.currentTimeMillis()-time;
        // Only rows of this conversation older than the cutoff are removed, and of those only rows
        // with chat_type 1, plus chat_type 3 rows that are either marked read with 2 or sent by
        // the current user; all other rows stay. The current user's id comes from LUserUtil at
        // call time.
        sqLiteDatabase.delete(ChatSQLiteOpenHelper.SGCHAT_NAME,"((from_id=? and to_id=?) or (from_id=? and to_id=?)) and insert_time < ? and (chat_type=1 or (chat_type=3 and voice_read=2) or (chat_type=3 and from_id="+ LUserUtil.getInstance().getUser(mContext).getUser_id()+"))", new String[]{from_id,to_id,to_id,from_id,delTime+""});
    }

    /**
     * 查询聊天记录id
     * @param from_id
     * @param to_id
     * @return
     */
    public int queryMaxId(String from_id,String to_id){
        // MAX over the conversation in both directions. The aggregate always yields one row, so
        // moveToFirst lands on it even when the conversation is empty.
        Cursor cursor = sqLiteDatabase.rawQuery("select MAX(id) a from single_chat where (from_id=? and to_id=?) or (from_id=? and to_id=?)", new String[]{from_id,to_id,to_id,from_id});
        int id = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            // The result column is aliased a but read by position 0.
            id = cursor.getInt(0);
            cursor.close();
        }
        return id;
    }

    /**
     * 查询缓存图片视频
     * @param target_id
     * @return
     */
    public List<ImgVideoCache> queryAllIVCache(String target_id){
        // Filters by the current user's id as well as the target, so entries cached under another
        // login are not returned. The id is converted to a string for binding.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from img_video_cache where user_id=? and target_id=? ", new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id});
        List<ImgVideoCache> list = new ArrayList<>();
        ImgVideoCache imgVideoCache;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imgVideoCache = new ImgVideoCache();
                String targetId = cursor.getString(cursor.getColumnIndex("target_id"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));
                imgVideoCache.setTargetId(targetId);
                imgVideoCache.setUrl(url);
                imgVideoCache.setFile_path(file_path);
                imgVideoCache.setInsert_time(insertTime);
                list.add(imgVideoCache);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询缓存图片视频
     * @param target_id
     * @param url
     * @return
     */
    public List<ImgVideoCache> queryIVCache(String target_id,String url){
        // Same as queryAllIVCache but also filtered by url; insertIVCache uses it to find entries
        // to replace.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from img_video_cache where user_id=? and target_id=? and url=? ", new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id,url});
        List<ImgVideoCache> list = new ArrayList<>();
        ImgVideoCache imgVideoCache;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imgVideoCache = new ImgVideoCache();
                String targetId = cursor.getString(cursor.getColumnIndex("target_id"));
                String url_ = cursor.getString(cursor.getColumnIndex("url"));
                String file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));
                imgVideoCache.setTargetId(targetId);
                imgVideoCache.setUrl(url_);
                imgVideoCache.setFile_path(file_path);
                imgVideoCache.setInsert_time(insertTime);
                list.add(imgVideoCache);
            }
            cursor.close();
        }
        return list;
    }
    /**
     * 删除缓存图片视频
     * @param target_id
     * @param url
     */
    public void delIVCache(String target_id,String url){
        // Deletes every row that matches the current user, target and url, not just one.
        sqLiteDatabase.delete(ChatSQLiteOpenHelper.IMAGE_VIDEO_CACHE,"user_id=? and target_id=? and url=?", new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id,url});
    }

    /**
     * 插入缓存图片视频
     * @param imgVideoCache
     */
    public void insertIVCache(ImgVideoCache imgVideoCache){
        // Before inserting, any earlier entries for the same target and url have their files
        // removed from storage and their rows deleted, so the new file_path replaces them. The
        // first delIVCache call already deletes all matching rows, so later passes of the loop
        // only delete files.
        List<ImgVideoCache> list = queryIVCache(imgVideoCache.getTargetId(), imgVideoCache.getUrl());
        if(list.size()!=0){
            for(ImgVideoCache ivCache:list){
                // Requires file_path to be non-null, since File's constructor throws on a null
                // path.
                File file = new File(ivCache.getFile_path());
                if (file.exists()) {
                    file.delete();
                }
                delIVCache(ivCache.getTargetId(), ivCache.getUrl());
            }
        }
        ContentValues values = new ContentValues();
        values.put("user_id", LUserUtil.getInstance().getUser(mContext).getUser_id());
        values.put("target_id",imgVideoCache.getTargetId());
        values.put("url",imgVideoCache.getUrl());
        values.put("file_path",imgVideoCache.getFile_path());
        // insert_time records when the entry was cached here, not any time carried by the passed
        // object.
        values.put("insert_time",System.currentTimeMillis());
        sqLiteDatabase.insert(ChatSQLiteOpenHelper.IMAGE_VIDEO_CACHE, null, values);
    }

    /**
     * 修改消息id
     * @param target_id
     * @param msg_id
     */
    public void updataMaxMsg(String target_id,int msg_id){
        // Uses the same check, then update or insert, as updataLastMsg, keyed on the current user
        // and target. The stored value is overwritten, not compared, so a smaller msg_id replaces
        // a larger one.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from single_chat_max_msg where user_id=? and target_id=?", new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id});
        ContentValues values = new ContentValues();
        values.put("user_id", LUserUtil.getInstance().getUser(mContext).getUser_id());
        values.put("target_id", target_id);
        values.put("max_msg_id",msg_id);
        if(cursor != null && cursor.getCount() > 0){
            sqLiteDatabase.update(ChatSQLiteOpenHelper.SGCHAT_NAME_MAX_MSG, values,"user_id=? and target_id=?",new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id});
        }else{
            sqLiteDatabase.insert(ChatSQLiteOpenHelper.SGCHAT_NAME_MAX_MSG, null, values);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 查询消息id
     * @param target_id
     */
    public int getMaxMsg(String target_id){
        // Returns 0 when no row exists; if several rows match, the loop keeps the last row's
        // value.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from single_chat_max_msg where user_id=? and target_id=?", new String[]{LUserUtil.getInstance().getUser(mContext).getUser_id()+"",target_id});
        int msg_id = 0;
        if(cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()) {
                msg_id = cursor.getInt(cursor.getColumnIndex("max_msg_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return msg_id;
    }

}
