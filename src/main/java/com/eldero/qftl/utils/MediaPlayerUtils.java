package com.eldero.qftl.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.eldero.qftl.listener.IMediaPlayInfoListener;

/**
 * 网络/本地音频播放
 */
public class MediaPlayerUtils {

    private MediaPlayer mMediaPlayer;
    private String mPath;
    private IMediaPlayInfoListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 播放中每 500ms 回调一次进度
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mListener != null && mMediaPlayer.getDuration() > 0) {
                    mListener.onSeekBarProgress(mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration());
                }
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public void setNetPath(String path) {
        mPath = path;
    }

    public void setIMediaPlayInfoListener(IMediaPlayInfoListener listener) {
        mListener = listener;
    }

    public void start() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mMediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mHandler.post(mProgress);
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mListener != null) mListener.onCompletion(mp);
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mListener != null) mListener.onError(mp, what, extra);
                return true;
            });
            mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (mListener != null) mListener.onBufferingUpdate(mp, percent);
            });
            mMediaPlayer.setOnSeekCompleteListener(mp -> {
                if (mListener != null) mListener.onSeekComplete(mp);
            });
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) mListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mProgress);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void destory() {
        mHandler.removeCallbacks(mProgress);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
