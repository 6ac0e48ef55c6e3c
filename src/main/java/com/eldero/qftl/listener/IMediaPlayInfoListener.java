package com.eldero.qftl.listener;

import android.media.MediaPlayer;

/**
 * 音频播放状态回调
 */
public interface IMediaPlayInfoListener {

    /**
     * 播放进度（0-100）
     */
    void onSeekBarProgress(int progress);

    void onError(MediaPlayer mp, int what, int extra);

    void onCompletion(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onSeekComplete(MediaPlayer mp);
}
