/*
 * Plays one video from the chat cache or the network. findViewById reads the URL, key and target
 * id from the intent and looks up a cached local file in ChatData keyed by target and URL. On a
 * miss, DownLoadUtils fetches the file with the key, records its path in the cache and then plays
 * it. On a hit, it plays the stored path directly. play sets up StandardGSYVideoPlayer for looping
 * local playback, and onDestroy stops the player's manager.
 */
package com.eldero.qftl.activity;

import android.os.Environment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.ImgVideoCache;
import com.eldero.qftl.utils.DownLoadUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.List;

import org.json.JSONException;

public class ShowVideoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent key for the remote URL; the key and target id are read under the literal keys
     * "aes_key" and "targetId".
     */
    public final static String EXTRA_VIDEO_URL = "video_url";

    @Bind(R.id.standard_gsy_videoplayer)
    StandardGSYVideoPlayer standardGsyVideoplayer;

    private String videoUrl;
    private String aes_key;
    private String targetId;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_video);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);

        setLeftBtn(this);
        setViewTitle("视频");

        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
            aes_key = getIntent().getStringExtra("aes_key");
            targetId = getIntent().getStringExtra("targetId");
        }

        // 先查本地缓存
        List<ImgVideoCache> list = ChatData.getInstance().queryIVCache(targetId, videoUrl);
        // When several cache rows match, only the first row's file path is played.
        if (list.size() == 0) {
            // 从网络地址下载
            DownLoadUtils.getImage(this, videoUrl, file -> {
                // 把文件路径和网络地址存到数据库
                ImgVideoCache imgVideoCache = new ImgVideoCache();
                // The row is stored before playback, so a later open of the same URL for the same
                // target finds it and skips the download.
                imgVideoCache.setTargetId(targetId);
                imgVideoCache.setUrl(videoUrl);
                imgVideoCache.setFile_path(file.getAbsolutePath());
                ChatData.getInstance().insertIVCache(imgVideoCache);
                // 已经下载到本地
                play(file.getAbsolutePath());
            }, aes_key);

        } else {
            // 本地文件地址
            play(list.get(0).getFile_path());
        }


    }

    /**
     * Takes a local file path, turns it into a file URI and starts playback in looping mode at
     * normal speed, with the title and back views hidden.
     */
    private void play(String localVideoPath) {
        // 缓存文件夹
        File fileDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/video_cache/");
        if (!fileDir.exists())
            fileDir.mkdirs();

        standardGsyVideoplayer.getTitleTextView().setVisibility(View.GONE);
        standardGsyVideoplayer.getBackButton().setVisibility(View.GONE);

        // Releasing first clears any earlier playback on this view before setUp loads the new
        // source.
        standardGsyVideoplayer.release();
        //设置循环
        standardGsyVideoplayer.setLooping(true);
        //设置播放速度
        standardGsyVideoplayer.setSpeed(1);
        standardGsyVideoplayer.setNeedLockFull(true);
        // The second argument asks the player to cache while playing, into video_cache under the
        // app's external documents folder, which the lines above create if absent.
        standardGsyVideoplayer.setUp(new File(localVideoPath).toURI().toString(), true, fileDir, "");
        //设置全屏按键功能
        standardGsyVideoplayer.getFullscreenButton().setOnClickListener(v -> {
            standardGsyVideoplayer.startWindowFullscreen(ShowVideoActivity.this, false, true);
        });

        standardGsyVideoplayer.startPlayLogic();
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        // setLeftBtn(this) in findViewById routes the back layout's clicks here.
        if (v.getId() == R.id.layout_back) {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping through the manager ends playback when the activity is destroyed.
        standardGsyVideoplayer.getGSYVideoManager().stop();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
