/*
 * Runs a hold-to-record voice capture: showViewRecord places a centered panel over the parent
 * FrameLayout of a given view and starts a MediaRecorder writing AMR-NB to one fixed temp file
 * under the app's documents directory. Two timers post to a Handler: one every 200 ms redraws a
 * level icon from the mic amplitude, the other each second counts down from 60, shows a warning
 * from 10 and ends the recording at 0. stopRecord removes the panel and recorder, stamps the end
 * time and tells the listener whether it timed out and whether the cancel prompt was showing or
 * stop failed. removeRecord tears down the same way without a callback.
 */
package com.eldero.qftl.utils;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.BaseFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音工具类，返回录音时长
 */
public class LRecordUtil {


    /**
     * Parent of the anchor view; the panel is added to it and removed from it.
     */
    private FrameLayout frameLayout;
    private RelativeLayout guideRelat;
    private ImageView guideImage;
    private TextView tvDur;
    /**
     * Screen size in pixels; every size below is scaled from a 1080x1920 layout.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Read by updateMicStatus on each tick; once false, the next tick cancels the sampling timer.
     */
    private boolean isRecording;
    private MediaRecorder mMediaRecorder;
    /**
     * BASE divides the raw amplitude before the dB step; SPACE is the sampling period in
     * milliseconds.
     */
    private int BASE  = 600;
    private int SPACE = 200;
    private long endTime;
    private long startTime;
    private Timer timer;
    private Timer durTimer;
    /**
     * Seconds left before the forced stop; reset to 60 in startDurTime and lowered once per second
     * by the handler.
     */
    private int maxDurTimer = 60;
    /**
     * True while the cancel prompt replaces the level icon; passed to the listener as the second
     * argument.
     */
    private boolean isTextViewShow;
    private BaseFragmentActivity activity;
    /**
     * Stops a second showViewRecord from adding another panel and recorder before the current one
     * is stopped or removed.
     */
    private boolean viewIsShow;

    private OnHandleRecordListener mOnHandleRecordListener;


    /**
     * Timer threads only post messages, so the view changes happen on the thread whose Looper this
     * Handler is bound to.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateMicStatus();
                    break;
                case 1:
                    // After 50 ticks the value is 10 and the warning appears; on the 60th tick it
                    // reaches 0 and the recording stops with isTimeOut true.
                    maxDurTimer--;
                    if (maxDurTimer <= 10) {
                        if(maxDurTimer == 0){
                            stopDurTime();
                            stopRecord(true);
                            return;
                        }
                        tvDur.setVisibility(View.VISIBLE);
                        tvDur.setText(maxDurTimer + "秒后停止录音");
                    }
                    break;
            }
        }
    };

    /**
     * 捕获RecordBtn的FrameLayout对象，添加录音提示
     */
    public void showViewRecord(Activity activity, int resId) {
        if(viewIsShow) return;
        viewIsShow = true;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The anchor view's parent must be a FrameLayout, or this cast throws.
        frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(resId).getParent();
        guideRelat = new RelativeLayout(activity);
        // On a 720x1280 screen both sides come to 412 pixels: 618*720/1080 and 618*1280/1920.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(618F * screenWidth / 1080), (int)(618F * screenHeight /1920));
        params.gravity = Gravity.CENTER;
        guideRelat.setLayoutParams(params);
        guideRelat.setBackgroundResource(R.drawable.record_black);
        frameLayout.addView(guideRelat);
        // guideImage must exist before recording starts, because the sampling timer fires at once
        // and updateMicStatus draws into it.
        addImageView(activity);
        createMediaRecord(activity);
    }


    /**
     * 停止录音
     */
    public void stopRecord(boolean isTimeOut) {
        viewIsShow = false;
        if(frameLayout != null && frameLayout.getChildCount() != 0) {
            tvDur.setText("");
            frameLayout.removeView(guideRelat);
        }
        isRecording = false;
        boolean isFailed = false;
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            // 未录到声音(如按下即松开)时 stop 失败：释放录音机，录音作废
            isFailed = true;
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // Stamped even when stop failed, so getDuringTime always has an end time after this call.
        endTime = System.currentTimeMillis();
        stopDurTime();
        // The listener is called last, after the recorder is released and the output file is
        // closed.
        if (mOnHandleRecordListener != null)
            mOnHandleRecordListener.finishHandler(isTimeOut, isTextViewShow || isFailed);
    }


    private void createMediaRecord(Activity activity) {
        mMediaRecorder = new MediaRecorder();

        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/record/");
        if(!file.exists())
            file.mkdirs();

        // Every recording uses this same path, so the previous take is deleted here and must be
        // used before the next recording starts.
        File f = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/record/tempRecord.amr");
        if(f.exists()) {
            f.delete();
        }
        mMediaRecorder.setOutputFile(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/record/tempRecord.amr");

        try {
            // If prepare throws, nothing starts: isRecording stays false, no timers run and the
            // panel stays shown.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = System.currentTimeMillis();
            isRecording = true;
            startBackTime();
            startDurTime();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a recording without calling the listener or setting endTime.
     */
    public void removeRecord(){
        viewIsShow = false;
        stopDurTime();
        if(frameLayout != null && frameLayout.getChildCount() != 0) {
            frameLayout.removeView(guideRelat);
        }
        isRecording = false;
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    /**
     * Switches the panel back to the level icon and rebuilds tvDur so a running countdown keeps
     * showing.
     */
    public void addImageView(Activity activity) {
        if (guideRelat != null)
            guideRelat.removeAllViews();
        isTextViewShow = false;
        guideImage = new ImageView(activity);
        // Icon width is 245 of 1080 design pixels, with 81 of 1920 above and below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(245F * screenWidth / 1080), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = (int)(81F * screenHeight / 1920);
        params.bottomMargin = (int)(81F * screenHeight / 1920);
        guideImage.setLayoutParams(params);
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImage.setImageResource(R.drawable.mk_record_0);
        guideRelat.addView(guideImage);

        tvDur = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvDur.setLayoutParams(lp);
        tvDur.setVisibility(View.GONE);
        tvDur.setTextColor(Color.WHITE);
        guideRelat.addView(tvDur);

        if (maxDurTimer <= 10) {
            tvDur.setVisibility(View.VISIBLE);
            tvDur.setText(maxDurTimer + "秒后停止录音");
        }

    }


    /**
     * Shows the cancel prompt; setting isTextViewShow makes stopRecord report it to the listener.
     */
    public void addTextView(Activity activity) {
        if (guideRelat != null) {
            guideRelat.removeAllViews();
        }
        isTextViewShow = true;
        TextView textView = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        textView.setText("松开以取消发送");
        textView.setTextColor(Color.WHITE);
        guideRelat.addView(textView);

        tvDur = new TextView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvDur.setLayoutParams(lp);
        tvDur.setVisibility(View.GONE);
        tvDur.setText("");
        tvDur.setTextColor(Color.WHITE);
        guideRelat.addView(tvDur);

        if (maxDurTimer <= 10) {
            tvDur.setVisibility(View.VISIBLE);
            tvDur.setText(maxDurTimer + "秒后停止录音");
        }
    }


    /**
     * Called every 200 ms on the handler thread; this is the only place the sampling timer is
     * stopped.
     */
    private void updateMicStatus() {
        System.out.println("kkkkkkkkkkkkk");
        if (!isRecording) {
            stopBackTime();
            return;
        }
        try {
            if (mMediaRecorder != null) {
                // getMaxAmplitude gives the peak since the last call, up to 32767. For example,
                // 6000/600 gives 10, 20*log10(10) gives 20 and image 3; 30000 gives 50, then 33,
                // then image 5; a quotient of 1 or less stays at 0.
                int vol = mMediaRecorder.getMaxAmplitude() / BASE;
                int db = 0;
                if (vol > 1) {
                    db = (int) (20 * Math.log10(vol));
                }
                System.out.println("分贝值：" + db);

                // Bands are 7 dB wide, and the top band catches anything above 28.
                if (db <= 7) {
                    guideImage.setImageResource(R.drawable.mk_record_1);
                } else if (db > 7 && db <= 14) {
                    guideImage.setImageResource(R.drawable.mk_record_2);
                } else if (db > 14 && db <= 21) {
                    guideImage.setImageResource(R.drawable.mk_record_3);
                } else if (db > 21 && db <= 28) {
                    guideImage.setImageResource(R.drawable.mk_record_4);
                } else {
                    guideImage.setImageResource(R.drawable.mk_record_5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开启定时器
     */
    private void startBackTime() {
        // The null check keeps repeated calls from adding a second timer; the first tick runs with
        // no delay.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, SPACE);
        }
    }


    private void stopBackTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns {left, top, right, bottom} of the panel in window coordinates; showViewRecord must
     * have run first.
     */
    public int[] getShowLocation() {
        return getViewLocation(guideRelat);
    }

    private int[] getViewLocation(ViewGroup divToolsBg) {
        int[] location = new int[4];
        int[] locationInScreen = new int[2];
        divToolsBg.getLocationInWindow(locationInScreen);
        location[0] = locationInScreen[0];
        location[1] = locationInScreen[1];
        location[2] = locationInScreen[0] + divToolsBg.getWidth();
        location[3] = locationInScreen[1] + divToolsBg.getHeight();
        return location;
    }


    public int getDuringTime() {
        // Integer division truncates: 1999 ms gives 1 and 59999 ms gives 59, while anything under
        // 1000 ms gives 0 and is raised to 1.
        long during = (endTime - startTime) / 1000;
        int reDur = (int) during;
        if (reDur < 0 || reDur == 0) {//保证最小为 1s
            reDur = 1;
        }
        return reDur;
    }

    public void setOnHandlerFinishListener(OnHandleRecordListener mOnHandleRecordListener) {
        this.mOnHandleRecordListener = mOnHandleRecordListener;
    }

    public void unresgistOnHandlerFinishListener() {
        if (mOnHandleRecordListener != null) {
            mOnHandleRecordListener = null;
        }
    }

    private void startDurTime() {
        // The reset and the cancel of any earlier timer make sure only one countdown runs; its
        // first tick comes after one second.
        maxDurTimer = 60;
        stopDurTime();
        if (durTimer == null)
            durTimer = new Timer();
        durTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }


    private void stopDurTime() {
        if (durTimer != null) {
            durTimer.cancel();
            durTimer = null;
        }
    }

    public interface OnHandleRecordListener {
        void finishHandler(boolean isTimeOut, boolean isTextViewShow);
    }
}
