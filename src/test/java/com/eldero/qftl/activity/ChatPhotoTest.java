package com.eldero.qftl.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.adapter.BaseRecyclerAdapter;
import com.eldero.qftl.adapter.ChatPhotoNewAdapter;
import com.eldero.qftl.custom.view.CustomDialog;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.model.ChatUpPhotoModel;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.aes.AESUtils;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhihu.matisse.Matisse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Photos and videos in chat, encrypted with the chat key, in both users' album strips; priced items unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoTest {

    private static ActivityController<ChatRoomNewActivity> chatController;

    /** The signed-in user opens another's profile (as a tap in the home grid does) and taps 聊天. */
    static ChatRoomNewActivity openChat(int other) throws Exception {
        Activity main = AppRun.main();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        JSONObject user = Server.stub("user", "user_id", other);
        Activity profile = AppRun.start(new Intent(main, NewPersonDetailActivity.class).putExtra("user_id", "" + other)
                .putExtra("user_name", user.getString("user_name")).putExtra("user_img", user.getString("user_img")));
        AppRun.click(profile, R.id.tv_call);
        AppRun.waitFor("the chat", () -> shadowOf(profile).peekNextStartedActivity() != null);
        chatController = Robolectric.buildActivity(ChatRoomNewActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        ChatRoomNewActivity chat = chatController.get();
        AppRun.waitFor("the chat's data", () -> !chat.customProDialog.isShowing());
        return chat;
    }

    /** The user leaves the chat (the system destroys it) and another user signs in on this device. */
    static void signInAs(int user) throws Exception {
        chatController.pause().stop().destroy();
        AppRun.signedIn("user_id", user);
    }

    static CustomDialog dialog() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    static RecyclerView album(Activity chat) {
        return chat.findViewById(R.id.recyclerview_extra);
    }

    /** 更多 → 相册 (0) or 视频 (1); the Matisse stand-in picks the file and the chat gets it back. */
    static void pick(Activity chat, int item, File file) throws Exception {
        Matisse.pickPaths.clear();
        Matisse.pickPaths.add(file.getAbsolutePath());
        AppRun.click(chat, R.id.iv_add);
        RecyclerView more = chat.findViewById(R.id.recyclerview_more);
        AppRun.waitFor("the more panel", () -> more.findViewHolderForAdapterPosition(item) != null);
        more.findViewHolderForAdapterPosition(item).itemView.performClick();
        AppRun.waitFor("the picker", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent asked = shadowOf(chat).getNextStartedActivity();
        Activity picker = AppRun.start(asked);
        shadowOf(chat).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void tapAlbum(Activity chat, int position) throws Exception {
        AppRun.waitFor("the album item", () -> album(chat).findViewHolderForAdapterPosition(position) != null);
        album(chat).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff56b3fe);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int user(Object... fields) throws Exception {
        return Server.stub("user", fields).getInt("user_id");
    }

    static JSONObject albumOnServer(int send, int target) throws Exception {
        return Server.route("api/photo/queryUserPhotoList", "sendId", "" + send, "targetId", "" + target)
                .getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void aHostSendsAPricedPhotoTheOtherUnlocksViewsItAndSendsALargeVideo() throws Exception {
        int host = AppRun.signedIn("user_name", "聊主小A", "charge_flag", 1).getUser_id();
        int guest = user("user_name", "小B", "user_state", "1", "user_rmb_balance", 10);

        ChatRoomNewActivity chat = openChat(guest);
        pick(chat, 0, photo());
        ((TextView) dialog().findViewById(R.id.et_pic)).setText("5");
        dialog().getCancelBtn().performClick();
        AppRun.waitFor("the photo in the album", () -> album(chat).getAdapter().getItemCount() == 1);
        JSONObject sent = albumOnServer(host, guest).getJSONArray("sendList").getJSONObject(0);
        assertEquals("1", sent.getString("ischarge"));
        assertEquals("5", sent.getString("price"));
        String url = "https://chat-service.example/goods" + sent.getString("file_url");

        signInAs(guest);
        ChatRoomNewActivity guestChat = openChat(host);
        assertEquals(1, album(guestChat).getAdapter().getItemCount());
        tapAlbum(guestChat, 0);
        assertEquals("确定花费 5 元购买此图片吗？", ((TextView) dialog().findViewById(R.id.txtMsg)).getText().toString());
        dialog().getCancelBtn().performClick();
        AppRun.waitFor("the unlocked photo in the cache", () -> ChatData.getInstance().queryIVCache("" + host, url).size() == 1);
        assertEquals(5.0, Server.stub("user", "user_id", guest).getDouble("user_rmb_balance"), 0.001);
        assertEquals("1", albumOnServer(guest, host).getJSONArray("targetList").getJSONObject(0).getString("read_flag"));

        File cached = new File(ChatData.getInstance().queryIVCache("" + host, url).get(0).getFile_path());
        AppRun.click(guestChat, R.id.tv_refresh);
        AppRun.waitFor("the album reloaded", () -> !guestChat.customProDialog.isShowing());
        assertEquals(1, ChatData.getInstance().queryIVCache("" + host, url).size());
        tapAlbum(guestChat, 0);
        assertEquals(ShowImgActivity.class.getName(), shadowOf(guestChat).peekNextStartedActivity().getComponent().getClassName());
        AppRun.next(guestChat);
        File[] compressed = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toPath().resolve("img_video").toFile().listFiles();
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), Files.readAllBytes(cached.toPath()));

        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] data = new byte[1536 * 1024];
        new Random(8).nextBytes(data);
        Files.write(video.toPath(), data);
        String[][] meta = {{"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720"},
                {"" + MediaMetadataRetriever.METADATA_KEY_BITRATE, "409600"},
                {"" + MediaMetadataRetriever.METADATA_KEY_DURATION, "30000"}};
        for (String[] m : meta) ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), Integer.parseInt(m[0]), m[1]);
        pick(guestChat, 1, video);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("the video in the album", () -> album(guestChat).getAdapter().getItemCount() == 2);
        JSONObject clip = albumOnServer(guest, host).getJSONArray("sendList").getJSONObject(0);
        assertEquals("3", clip.getString("file_type"));
        assertEquals("0", clip.getString("ischarge"));
        tapAlbum(guestChat, 1);
        Activity viewer = AppRun.next(guestChat);
        StandardGSYVideoPlayer player = viewer.findViewById(R.id.standard_gsy_videoplayer);
        AppRun.waitFor("the video playing", () -> player.getUrl() != null);
        assertArrayEquals(data, Files.readAllBytes(new File(java.net.URI.create(player.getUrl())).toPath()));
    }

    /** Another user's photo, a priced one and the user's own as the album strip binds them in turn to one reused row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// the pictures' real pixels
    public void aReusedAlbumRowShowsItsOwnItemOverlayAndPicture() throws Exception {
        int me = AppRun.signedIn("user_name", "小E").getUser_id();
        int other = user("user_name", "小F");
        String key = LFormat.getAesKey(me, other);
        Object[][] sent = {{other, me, "0", "0", 0xff0000}, {other, me, "1", "5", 0x00ff00}, {me, other, "0", "0", 0x0000ff}};
        for (Object[] p : sent) {
            File file = AESUtils.encryptFile(RuntimeEnvironment.getApplication(), AppRun.image("album" + p[4], (int) p[4]), key);
            Server.upload(file, "api/photo/saveUserPhoto", "sendId", "" + p[0], "targetId", "" + p[1], "fileType", "2", "isCharge", p[2], "price", p[3]);
        }
        ChatUpPhotoModel.Data album = new Gson().fromJson(albumOnServer(me, other).toString(), ChatUpPhotoModel.Data.class);
        List<ChatUpPhotoModel.Data.ChatUpPhoto> items = new ArrayList<>(album.getTargetList());
        items.addAll(album.getSendList());// 对方免费、对方收费未解锁、本人
        ChatPhotoNewAdapter adapter = new ChatPhotoNewAdapter(RuntimeEnvironment.getApplication(), items, key, "" + other);
        RecyclerView strip = new RecyclerView(RuntimeEnvironment.getApplication());
        strip.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter.VH row = adapter.createViewHolder(strip, 0);
        ImageView picture = row.itemView.findViewById(R.id.iv_photo);
        View overlay = row.itemView.findViewById(R.id.layout_photo);

        adapter.bindViewHolder(row, 0);// its download starts
        assertEquals(View.GONE, overlay.getVisibility());// the free photo shows, with no overlay
        for (View v = picture; v != row.itemView; v = (View) v.getParent()) assertEquals(View.VISIBLE, v.getVisibility());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        adapter.bindViewHolder(row, 1);
        String goods = "https://chat-service.example/goods";
        AppRun.waitFor("both downloads", () -> ChatData.getInstance().queryIVCache("" + other, goods + items.get(0).getFile_url()).size() == 1
                && ChatData.getInstance().queryIVCache("" + other, goods + items.get(2).getFile_url()).size() == 1);
        AppRun.waitFor("the row's picture", () -> picture.getDrawable() != null);
        int shown = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) & 0xffffff;
        assertTrue(Integer.toHexString(shown), shown != 0xff0000 && shown != 0x0000ff);// the priced photo's lock, not a download of the row's earlier items
    }

    @Test
    public void unlockingWithAShortBalanceAndAnEmptyOrTooHighPriceAreRefused() throws Exception {
        int host = AppRun.signedIn("user_name", "聊主小C", "charge_flag", 1).getUser_id();
        int guest = user("user_name", "小D", "user_state", "1", "user_rmb_balance", 2);
        ChatRoomNewActivity chat = openChat(guest);
        pick(chat, 0, photo());
        TextView price = dialog().findViewById(R.id.et_pic);
        price.setText("");
        dialog().getCancelBtn().performClick();
        assertEquals("请填写图片价格", ShadowToast.getTextOfLatestToast());
        price.setText("21");
        dialog().getCancelBtn().performClick();
        assertEquals("图片价格不能超过20!", ShadowToast.getTextOfLatestToast());
        price.setText("5");
        dialog().getCancelBtn().performClick();
        AppRun.waitFor("the photo in the album", () -> album(chat).getAdapter().getItemCount() == 1);

        signInAs(guest);
        ChatRoomNewActivity guestChat = openChat(host);
        tapAlbum(guestChat, 0);
        dialog().getCancelBtn().performClick();
        AppRun.waitFor("the refusal", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", albumOnServer(guest, host).getJSONArray("targetList").getJSONObject(0).getString("islock"));
        assertEquals(2.0, Server.stub("user", "user_id", guest).getDouble("user_rmb_balance"), 0.001);
    }
}
