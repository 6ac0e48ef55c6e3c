/*
 * Creates and migrates the local SQLite chat database, which holds messages, media cache entries,
 * per-target maximum message ids and a last-chat list. Android calls onCreate when no database
 * file exists. It calls onUpgrade for older files, which runs one version's step and then recurses
 * up to the current version.
 */
package com.eldero.qftl.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String SGCHAT_NAME = "single_chat";
    public static final String IMAGE_VIDEO_CACHE = "img_video_cache";
    public static final String SGCHAT_NAME_MAX_MSG = "single_chat_max_msg";
    public static final String LASTCHAT_LIST_NAME = "last_chat_list";
    public ChatSQLiteOpenHelper(Context context) {
        // Raising this version number makes Android call onUpgrade on databases that already
        // exist.
        super(context, "bbt_chat.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "+SGCHAT_NAME+"(id INTEGER,from_id TEXT,to_id TEXT ,chat_type INTEGER, words_content TEXT, voice_url TEXT,voice_during INTEGER,voice_read INTEGER,insert_time INTEGER,create_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+IMAGE_VIDEO_CACHE+"(user_id INTEGER,target_id INTEGER,url TEXT,file_path TEXT ,insert_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+SGCHAT_NAME_MAX_MSG+"(user_id INTEGER,target_id TEXT ,max_msg_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS "+LASTCHAT_LIST_NAME+"(target_id TEXT ,msg_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch moves exactly one version forward. For example, going from 4 to 7 runs the
        // 4, 5 and 6 branches in turn.
        if(oldVersion==4){
            db.execSQL("alter table "+SGCHAT_NAME+" add voice_read INTEGER");
        }else if(oldVersion==5){
            // The table is created here without user_id because the version 6 step adds that
            // column next.
            db.execSQL("CREATE TABLE IF NOT EXISTS "+SGCHAT_NAME_MAX_MSG+"(target_id TEXT ,max_msg_id INTEGER)");
        }else if(oldVersion==6){
            db.execSQL("alter table "+IMAGE_VIDEO_CACHE+" add user_id INTEGER");
            db.execSQL("alter table "+SGCHAT_NAME_MAX_MSG+" add user_id INTEGER");
        }
        // Incrementing and recursing chains the single steps together, and it stops once
        // oldVersion reaches newVersion.
        oldVersion++;
        if(oldVersion<newVersion){
            onUpgrade(db,oldVersion,newVersion);
        }
    }
}
