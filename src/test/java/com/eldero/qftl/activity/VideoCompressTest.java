package com.eldero.qftl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.Server;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.ui.model.UserInfo;
import com.eldero.qftl.utils.LUserInfoUtil;
import com.eldero.qftl.utils.aes.AESUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The parts no screen starts yet: the chat's video-compression threads (on the VideoProcessor stand-in) and
 * LUserInfoUtil's batch lookup of users.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressTest {

    @Test
    public void theCompressionThreadsSendTheScaledVideoEncryptedIntoTheChat() throws Exception {
        User me = AppRun.signedIn("user_name", "压缩");
        int other = Server.stub("user", "user_name", "收件人").getInt("user_id");
        ChatRoomNewActivity chat = ChatRoomNewActivityTest.openChat(AppRun.main(), other, "收件人");
        File video = new File("target/videos/big.mp4");
        video.getParentFile().mkdirs();
        byte[] frames = new byte[64 * 1024];
        Arrays.fill(frames, (byte) 7);
        Files.write(video.toPath(), frames);
        new File(chat.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "img_video").mkdirs();

        new ChatRoomNewActivityVideoSender(chat, "a.mp4", video.getPath(), 1280, 720, 4_000_000).start();
        new ChatRoomNewActivityPricedVideoSender(chat, "b.mp4", video.getPath(), 1280, 720, 4_000_000, "0").start();
        JSONArray[] sent = new JSONArray[1];
        AppRun.waitFor("both videos in the chat's album", () -> {
            try {
                sent[0] = Server.route("api/photo/queryUserPhotoList", "sendId", me.getUser_id(), "targetId", other)
                        .getJSONArray("data").getJSONObject(0).getJSONArray("sendList");
                return sent[0].length() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        try (InputStream in = new URL("https://chat-service.example/goods" + sent[0].getJSONObject(0).getString("file_url")).openStream()) {
            assertArrayEquals(frames, AESUtils.decrypt(in.readAllBytes(), chat.aes_key));
        }
    }

    @Test
    public void theBatchLookupAnswersTheServersUsers() throws Exception {
        AppRun.signedIn("user_name", "查询者");
        int a = Server.stub("user", "user_name", "甲").getInt("user_id");
        int b = Server.stub("user", "user_name", "乙").getInt("user_id");
        List<UserInfo>[] found = new List[1];
        LUserInfoUtil.getInstance().getUserInfo(RuntimeEnvironment.getApplication(), Arrays.asList("" + a, "" + b),
                list -> found[0] = list);
        AppRun.waitFor("the users", () -> found[0] != null);
        assertEquals(2, found[0].size());
        assertEquals(a, found[0].get(0).getUser_id());
        assertEquals(b, found[0].get(1).getUser_id());
    }
}
