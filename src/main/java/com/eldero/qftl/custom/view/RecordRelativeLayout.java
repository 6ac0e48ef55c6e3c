/*
 * Shows a voice-message bubble that plays an audio URL with MediaPlayer and cycles a three-frame
 * wave icon while it plays. At construction each instance registers itself with LRecordManager
 * under a millisecond timestamp id. A click while idle disables clicking and passes that id to the
 * click listener; a click while playing stops playback. The expected call order is setDirection,
 * then showRecord (which creates the icon the animation methods draw on), then setURL before
 * playSound. While playing, a proximity listener can switch output from speaker to earpiece, and a
 * Timer posts to a Handler every 400 ms to step the icon frames.
 */
package com.eldero.qftl.custom.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.qftl.R;
import com.eldero.qftl.utils.LRecordManager;

import java.util.Timer;
import java.util.TimerTask;

public class RecordRelativeLayout extends RelativeLayout implements SensorEventListener{

    private Context context;
    private ImageView radianImage; // 音频标志图片
    private int[] mLeftImage = {R.drawable.left_bo1, R.drawable.left_bo2, R.drawable.left_bo3}; // 左边播放的图片
    private int[] mRightImage = {R.drawable.right_bo1, R.drawable.right_bo2, R.drawable.right_bo3}; // 右边播放的图片
    private String url;//音频文件url
    private Timer timer; // 播放音频动画
    private MediaPlayer mMediaPlayer; // 播放器
    private long systemId; // 播放标识，使用系统时间当前毫秒数作为id
    /**
     * Frame position within mLeftImage or mRightImage; it wraps from 3 back to 0 in the handler,
     * so it always indexes 0 to 2.
     */
    private int index; // 播放动画图片的顺序
    private int direction; // 播放的方向
    private float screenWidth; // 屏幕的宽度
    /**
     * Becomes true only in onPrepared, so it stays false between a playSound call and the moment
     * the player is ready.
     */
    private boolean isRunRecord; // 是否正在播放音频
    public static final int LEFT_RECORD = 1; // 左边的音频图片
    public static final int RIGHT_RECORD = 2; // 右边的音频图片
    private OnRecordClickListener mOnRecordClickListener;
    private OnFinishRecordListener mOnFinishRecordListener;
    private OnReadyRecordListener mOnReadyRecordListener;

    SensorManager mSensorManager = null;  //传感器管理器
    AudioManager mAudioManager = null; //音频管理器
    Sensor mProximiny = null;  //距离传感器
    float f_proximiny; //距离传感器最近一次的读数
    /**
     * Reset to "0" by onSensorChanged after it switches to earpiece playback, which stops the
     * switch from repeating.
     */
    private String streamType; //播放类型 "1"扬声器，其他为听筒

    public RecordRelativeLayout(Context ctx) {
        super(ctx);
        this.context = ctx;
        init();
    }

    public RecordRelativeLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        init();
    }

    private void init(){
        systemId = System.currentTimeMillis();
        LRecordManager.getInstance().addRecordLayout(systemId, this);
        setClickable(true);
        // Pixel width of the display, which setTimeWidth uses to scale the bubble.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mProximiny = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * 设置音频播放的方向
     * @param d 左边或者右边
     */
    public void setDirection(int d){
        direction = d;
    }

    /**
     * 设置音频文件url
     * @param u
     */
    public void setURL(String u){
        url = u;
    }

    /**
     * 根据音频的秒数，设置播放图片的背景的宽度
     * @param width
     */
    public void setTimeWidth(int width){
        /**
         * 1、秒数在2秒以内或者等于2秒，只增加2/6部分的长度
         * 2、秒数在2-40秒之间，在增加2份总长度基础上增加
         * 3、秒数超过40秒，直接给最大值
         */
        float deivce = (screenWidth)*650/1080;
        // Base width is two sixths of a 650/1080 share of the screen; on a 1080 px screen that
        // gives 216 px, and the cap is 650 px.
        deivce = deivce*2/6;
        int w = (int) deivce;
        int max = (int) ((screenWidth)*650/1080);
        // Worked case on a 1080 px screen: 20 seconds adds 650*4/6*20/40 = 216.67, so w = 216 +
        // 216 = 432; 2 seconds or less stays 216; 40 or more gives 650.
        if(width>2){
            if(width<40){
                deivce = screenWidth*650/1080;
                deivce = (deivce*4/6)*width/40;
                w += (int) deivce;
            }else{
                w = max;
            }
        }
        // getLayoutParams returns null until the view has layout params, so this must run after
        // the view is added to a parent or inflated.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = w;
        setLayoutParams(lp);
    }

    /**
     * 添加需要播放的图片，根据方向选择左右图片的放置, 并为整体添加点击事件。
     * 1、如果没有播放音频，禁止点击并回调点击监听
     * 2、如果正在播放音频，停止动画和播放，并注销传感器监听
     */
    public void showRecord() {
        // A direction other than LEFT_RECORD or RIGHT_RECORD leaves the children and radianImage
        // unchanged.
        switch (direction) {
            case LEFT_RECORD:
                // Clearing first keeps repeated showRecord calls from stacking more than one icon.
                removeAllViews();
                radianImage = new ImageView(context);
                LayoutParams pra1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pra1.addRule(RelativeLayout.CENTER_VERTICAL);
                pra1.topMargin = 10;
                pra1.leftMargin = 10;
                pra1.bottomMargin = 10;
                radianImage.setLayoutParams(pra1);
                radianImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Starts on the last frame, the same idle frame that stopAnim restores.
                radianImage.setImageResource(R.drawable.left_bo3);
                addView(radianImage);
                break;
            case RIGHT_RECORD:
                removeAllViews();
                radianImage = new ImageView(context);
                LayoutParams pra = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pra.addRule(RelativeLayout.CENTER_VERTICAL);
                pra.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pra.topMargin = 10;
                pra.leftMargin = 10;
                pra.bottomMargin = 10;
                radianImage.setLayoutParams(pra);
                radianImage.setScaleType(ImageView.ScaleType.FIT_XY);
                radianImage.setImageResource(R.drawable.right_bo3);
                addView(radianImage);
                break;
        }
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking stays disabled until onPrepared, onCompletion or the playSound failure
                // path turns it back on, which blocks a second start while one is preparing.
                if(!isRunRecord){
                    setClickable(false);
                    if(mOnRecordClickListener!=null){
                        mOnRecordClickListener.onRecordClick(getSystemId());
                    }
                }else{
                    // This path resets the player without releasing it; the next playSound
                    // releases it. No finish listener is called here.
                    stopAnim();
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    isRunRecord = false;

                    //注销传感器监听
                    mSensorManager.unregisterListener(RecordRelativeLayout.this);
                }
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        System.out.println("==f_proximiny=="+f_proximiny+",==getMaximumRange="+mProximiny.getMaximumRange());
        // A reading below the sensor's maximum range means something is close; the switch only
        // happens in speaker mode while audio is playing.
        if(f_proximiny!=mProximiny.getMaximumRange() && streamType.equals("1") && isRunRecord){
            stopSound();
            LRecordManager.getInstance().playMedia(getSystemId(), "0");

            //将类型更改为听筒播放
            streamType = "0";
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 根据类型设置mediaplayer并播放音频
     */
    public void playSound(String streamtype){
        //通过媒体对象进行音频播放

        this.streamType = streamtype;
        //注册传感器监听播放状态
        mSensorManager.registerListener(RecordRelativeLayout.this,mProximiny,SensorManager.SENSOR_DELAY_NORMAL);

        // OnReady fires before preparation begins, so it also fires when the data source later
        // fails.
        if(mOnReadyRecordListener!=null){
            mOnReadyRecordListener.OnReady();
        }

        // Releasing the previous player frees it before a new one replaces the reference.
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        // "1" routes to the music stream with the speaker on; any other value uses the voice-call
        // stream with the speaker off.
        if(streamtype.equals("1")) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mAudioManager.setMode(AudioManager.MODE_RINGTONE);
            mAudioManager.setSpeakerphoneOn(true);
        }else{
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
        }
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback, the animation and the playing flag all start together only once
                    // the source is prepared.
                    mp.start();
                    playAnim();
                    isRunRecord = true;
                    setClickable(true);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting lets the same player be released by the next playSound; the icon
                    // returns to its idle frame and the sensor is unregistered.
                    mp.reset();
                    stopAnim();
                    isRunRecord = false;
                    setClickable(true);

                    //注销传感器监听
                    mSensorManager.unregisterListener(RecordRelativeLayout.this);

                    // The ready listener's OnFinish runs before the finish listener's OnFinish.
                    if(mOnReadyRecordListener!=null){
                        mOnReadyRecordListener.OnFinish();
                    }

                    if(mOnFinishRecordListener!=null){
                        mOnFinishRecordListener.OnFinish();
                    }
                }
            });
        } catch (Exception e) {
            // Failure here re-enables clicking and drops the sensor; OnReady has already fired and
            // no finish callback follows.
            setClickable(true);
            mSensorManager.unregisterListener(RecordRelativeLayout.this);
        }
    }

    public void stopSound(){
        // Does nothing unless playing; it does not unregister the sensor or notify listeners,
        // since onSensorChanged restarts playback right after calling it.
        if(isRunRecord){
            stopAnim(); // 停止播放动画
            isRunRecord = false;
            if(mMediaPlayer!=null){
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * 依次循环显示播放动画的图片，
     * 这里是定时器设定时间，0延迟，每400毫秒执行Handler
     */
    private Handler mHandler = new Handler() {
        // The Handler belongs to the thread that built the view, so ticks from the Timer thread
        // change the ImageView there; frames run 0, 1, 2, 0 every 400 ms.
        public void handleMessage(Message msg) {
            switch (direction) {
                case LEFT_RECORD:
                    if (index > 2) {
                        index = 0;
                    }
                    radianImage.setImageResource(mLeftImage[index]);
                    index++;
                    break;
                case RIGHT_RECORD:
                    if (index > 2) {
                        index = 0;
                    }
                    radianImage.setImageResource(mRightImage[index]);
                    index++;
                    break;
            }
        }
    };

    private void playAnim() {
        index = 0;
        // stopAnim sets timer to null after cancelling because a cancelled Timer cannot schedule
        // again; a new one is made here.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 400);
    }

    private void stopAnim() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        switch (direction) {
            case LEFT_RECORD:
                // Index 2 is the idle frame, matching the image set in showRecord.
                radianImage.setImageResource(mLeftImage[2]);
                break;
            case RIGHT_RECORD:
                radianImage.setImageResource(mRightImage[2]);
                break;
        }
    }

    /**
     * Called only when playback reaches its natural end, not when a click or stopSound stops it.
     */
    public static interface OnFinishRecordListener {
        public void OnFinish();
    }

    /**
     * OnReady fires at the start of playSound and OnFinish on natural completion.
     */
    public static interface OnReadyRecordListener{
        public void OnFinish();
        public void OnReady();
    }

    public void setOnFinishRecordListener(OnFinishRecordListener listener) {
        this.mOnFinishRecordListener = listener;
    }

    public void setOnReadyRecordListener(OnReadyRecordListener listener){
        this.mOnReadyRecordListener = listener;
    }

    /**
     * Receives the layout's systemId when it is clicked while idle.
     */
    public static interface OnRecordClickListener {
        public void onRecordClick(long id);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.mOnRecordClickListener = listener;
    }

    /**
     * The id under which this layout registered itself with LRecordManager in init.
     */
    public long getSystemId() {
        return systemId;
    }

    /**
     * 设置音频播放背景
     * @param resid
     */
    public void setBackground(int resid){
        setBackgroundResource(resid);
    }
}
