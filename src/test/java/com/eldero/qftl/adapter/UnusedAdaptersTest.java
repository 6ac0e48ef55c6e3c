package com.eldero.qftl.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.ui.model.ChatMessage;
import com.eldero.qftl.ui.model.ChatPersonPV;
import com.eldero.qftl.ui.model.ChatPhotosShow;
import com.eldero.qftl.ui.model.MainInfo;
import com.eldero.qftl.ui.model.MessageMsg;
import com.eldero.qftl.ui.model.VideoInfo;
import com.eldero.qftl.ui.model.VisitorsBean;
import com.eldero.qftl.ui.model.VoiceMessageInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The list adapters that no screen uses yet build their rows from their layouts and show the data given them.
 */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T> java.util.List<T> one(String json, Class<T> type) {
        // rows as the server's JSON gives them (thumbnails are made on the device, not sent)
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaredClass() == Bitmap.class;
            }

            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
        return Collections.singletonList(gson.fromJson(json, type));
    }

    private void shows(BaseAdapter adapter, String... texts) {
        String row = AppRun.texts(adapter.getView(0, null, new FrameLayout(context)));
        for (String text : texts) assertTrue(row + " lacks " + text, row.contains(text));
    }

    @Test
    public void eachAdapterShowsItsRow() throws Exception {
        AppRun.signedIn("user_name", "我");
        shows(new ChatRoomAdapter(context, one("{messageType:'0',messageDirection:'SEND',content:'你好',receivedTime:1}", ChatMessage.class)), "你好");
        shows(new ChatPhotosAdapter(context, one("{userId:'1',targetId:'2',photoType:'0',url:'/x.jpg',monetary:'5'}", ChatPhotosShow.class)), "5元");
        shows(new ChatPersonPVAdapter(context, one("{type:'0',urlPath:'/x.jpg',price:'8'}", ChatPersonPV.class)), "8元");
        shows(new InviteAdapter(context, one("{name:'小美',reqType:'1',addTime:1}", VoiceMessageInfo.class)), "小美", "已同意");
        shows(new MainAdapter(context, one("{user_name:'小美',user_age:'20'}", MainInfo.class)), "小美", "20岁");
        shows(new MessageMsgAdapter(context, one("{name:'小美',content:'在吗',unReadCount:'2',addTime:1}", MessageMsg.class)), "小美", "在吗");
        shows(new VisitorsAdapter(context, one("{user_name:'访客'}", VisitorsBean.DataBean.UserInformationBean.class)), "访客");
        shows(new VideoAdapter(context, one("{name:'a.mp4'}", VideoInfo.class)), "a.mp4");
    }
}
