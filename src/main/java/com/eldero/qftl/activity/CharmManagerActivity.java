/*
 * Runs the screen where a user manages a gallery of up to eight profile photos and one voice clip.
 * Setup fetches the user's record through postDataTask, fills the photo grid and, when a voice URL
 * is present, shows the play row and reads the clip length on a worker thread. Adding a photo is a
 * chain: the trailing placeholder item opens the Matisse picker, the pick goes to a square UCrop,
 * and the crop is compressed and posted as a multipart upload, after which the list is reloaded.
 * Holding the record label runs RecordManager, each finished MP3 is uploaded, and success rewires
 * playback. Photo and voice deletions post requests and update the list or row visibility on
 * result "1".
 */
package com.eldero.qftl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.CharmManagerAdapter;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.view.RecordAudioDialog;
import com.eldero.qftl.custom.widget.DividerItemDecoration;
import com.eldero.qftl.listener.IMediaPlayInfoListener;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.eldero.qftl.ui.model.RecordVoiceModel;
import com.eldero.qftl.utils.FileUtils;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.MediaPlayerUtils;
import com.eldero.qftl.utils.aes.AES;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CharmManagerActivity extends BaseFragmentActivity {
    /**
     * Single-slot array holding the quoted id of the photo pending deletion; deleteJSONObject
     * passes it through Arrays.toString, so id 42 is sent as the string ["42"].
     */
    String[] mStrings = new String[1];
    private CharmManagerAdapter adapter;
    private RecyclerView rvCharm;
    /**
     * Photo beans backing the grid; while there are fewer than 8 real photos, a bean with id 8888
     * sits at the end and acts as the add-photo cell.
     */
    private ArrayList<MineMessageBean.DataBean.ImglistBean> list;
    private CustomHintDialog mHintDialog;

    private Activity activity = this;
    /**
     * Request code for the Matisse picker, matched in onActivityResult to start the crop step.
     */
    private int SELECT_CHARM = 888;

    /**
     * Parallel lists sent with upload(); onActivityResult clears both and upLoading inserts one
     * "0" into each, so a single-photo upload sends ["0"] for type and price.
     */
    private ArrayList<String> type = new ArrayList<>();
    private ArrayList<String> price = new ArrayList<>();
    RelativeLayout rl_voice_play;
    private TextView tvRecord;
    private TextView tv_voice_duration;
    private ImageView iv_play_audio;

    ImageView iv_delete_voice;
    private int deleteId;
    /**
     * Recording dialog that shows the live FFT visualisation; dismissing it stops the recorder.
     */
    private RecordAudioDialog dialog;
    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * True while playback has been toggled on; flipped by the play row click and reset to false on
     * completion or error.
     */
    private boolean isPlay = false;
    private MediaPlayerUtils mMediaPlayerUtils;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_charm_manager);
    }

    @Override
    public void findViewById() {
        rvCharm = (RecyclerView) findViewById(R.id.rv_charm);
        rl_voice_play = (RelativeLayout) findViewById(R.id.rl_voice_play);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tv_voice_duration = (TextView) findViewById(R.id.tv_voice_duration);
        iv_play_audio = (ImageView) findViewById(R.id.iv_play_audio);
        iv_delete_voice = findViewById(R.id.iv_delete_voice);
        // Three photos per row.
        rvCharm.setLayoutManager(new GridLayoutManager(this, 3));
        rvCharm.setHasFixedSize(true);
        rvCharm.addItemDecoration(new DividerItemDecoration());

        list = new ArrayList<>();

        // Installs the animated play icon but stops it at once, so the row shows an idle frame
        // until playback starts.
        iv_play_audio.setBackgroundResource(R.drawable.voice_play_list);
        (((AnimationDrawable) iv_play_audio
                .getBackground())).stop();
        // The request is started before the recorder and delete listener are wired; its callback
        // fills the list and builds the adapter later.
        loadNetData();
        initRecord();
        initListener();
    }

    private void initListener() {
        // Delete-voice flow: a confirm dialog whose positive button posts the deleteVoice request;
        // on result "1" the play row and delete icon are hidden, other results leave them visible.
        iv_delete_voice.setOnClickListener(v -> {
            final CustomHintDialog dialog = new CustomHintDialog(CharmManagerActivity.this,
                    R.style.PayDialog);
            dialog.setTxtTitle("删除魅力语音?");
            dialog.setOnPositiveListener(v1 -> {
                dialog.dismiss();


                // The progress dialog is dismissed in onSuccess after parsing, even when parsing
                // throws.
                customProDialog.showProDialog("正在删除...");
                try {
                    postDataTask(deleteVoice(), new AjaxCallBack<String>() {

                        @Override
                        public void onSuccess(String json) {
                            super.onSuccess(json);
                            try {
                                // The raw response goes through fromJosn before being read as
                                // JSON.
                                JSONObject o = new JSONObject(fromJosn(json));

                                String result = o.getString("result");
                                Log.i("------qf",result);

                                if (result.equals("1")){
                                    rl_voice_play.setVisibility(View.GONE);
                                    iv_delete_voice.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("------qf",e.getMessage());
                            }
                            customProDialog.dismiss();

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // Transport failures are handed to the base activity's onBaseFailure.
                            onBaseFailure(null);
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.i("------qf",e.getMessage());
                }



            });
            dialog.show();



        });
    }


    /**
     * Runs on every touch of the record label; on API 23 and up it requests RECORD_AUDIO only
     * while not granted, using request code 11, which onRequestPermissionsResult checks.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11);
            }
        }
    }

    private void initRecord() {
        // Recorder setup: MP3 output at a 16000 Hz sample rate, written under the app's audio
        // directory from FileUtils.getPath.
        recordManager.init(getApplication(), true);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        String path = FileUtils.getPath(this, "/audio/");
        recordManager.changeRecordDir(path);

        // Each finished recording file is uploaded straight away, with no preview step.
        recordManager.setRecordResultListener(result -> {
            // 上传语音
            upLoadVoice(result.getAbsolutePath());
        });
        dialog = new RecordAudioDialog(this);
        // Feeds FFT frames to the dialog's visualiser while recording; the null check covers
        // frames arriving before the dialog is assigned.
        recordManager.setRecordFftDataListener(data -> {
            if (dialog != null)
                dialog.setAudioView(data);
        });

        // Stopping the recorder on dismiss means closing the dialog in any way also ends the
        // recording.
        dialog.setOnDismissListener(dialog1 -> {
            if (recordManager != null)
                recordManager.stop();
        });

        // Press-and-hold recording: ACTION_DOWN starts, shows the dialog and returns true so this
        // view keeps getting the gesture, including ACTION_UP, which stops and dismisses; other
        // actions fall through and return false.
        tvRecord.setOnTouchListener((v, event) -> {
            initPermission();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps a scrolling parent from intercepting the gesture while the finger is
                    // down, so ACTION_UP reaches this view; it is released again on ACTION_UP.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 开始录音
                    recordManager.start();
                    // Passes 60 to the dialog's chronometer before showing it.
                    dialog.setmChronometer(60);
                    dialog.show();
                    return true;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // 停止录音
                    recordManager.stop();
                    dialog.dismiss();
                    break;
            }
            return false;
        });
    }

    /**
     * Loads the profile: on result "1" the list is replaced with the first data entry's imglist,
     * voice_show decides whether the play row is shown, and initAdapter builds a new adapter.
     * Parse errors are only printed, and the progress dialog is closed on every path.
     */
    private void loadNetData() {
        customProDialog.showDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        MineMessageBean model = fromJosn(s, null, MineMessageBean.class);
                        if (model.getResult().equals("1")) {
                            list.clear();
                            list.addAll(model.getData().get(0).getImglist());

                            String voicePath = model.getData().get(0).getVoice_show();
                            if (!TextUtils.isEmpty(voicePath)){

                                rl_voice_play.setVisibility(View.VISIBLE);
                                iv_delete_voice.setVisibility(View.VISIBLE);
                                initPlay(voicePath);
                                // MediaPlayer.prepare on a network path blocks, so the duration is
                                // read off the main thread.
                                new Thread(() -> getDuration(voicePath)).start();
                            }else {
                                rl_voice_play.setVisibility(View.GONE);
                                iv_delete_voice.setVisibility(View.GONE);
                            }
                            initAdapter();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Prepares a throwaway MediaPlayer synchronously just to read the length in milliseconds, then
     * posts it to the UI thread; integer division drops the remainder, so 12500 ms shows as 12''.
     * The player is released in finally whether or not prepare succeeds.
     */
    private void getDuration(String mPath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mPath);
            player.prepare();
            final int duration = player.getDuration();
            runOnUiThread(() -> tv_voice_duration.setText(duration/1000+"''"));

        } catch (Exception e) {// 在子线程里运行，取不到时长时异常不能抛出
            e.printStackTrace();
        }finally {
            player.release();
        }
    }
    /**
     * Shares one MediaPlayerUtils across calls and points it at the new URL; it runs after both
     * the initial load and a voice upload, so the click and info listeners are reassigned each
     * time.
     */
    private void initPlay(String mPath) {
        if (mMediaPlayerUtils==null){
            mMediaPlayerUtils = new MediaPlayerUtils();
        }
        mMediaPlayerUtils.setNetPath(mPath);

        // Tapping the row toggles playback: it stops the player and animation when isPlay is true,
        // otherwise starts both.
        rl_voice_play.setOnClickListener(v -> {
            if (isPlay){
                isPlay = false;
                mMediaPlayerUtils.stop();
                (((AnimationDrawable) iv_play_audio
                        .getBackground())).stop();
                iv_play_audio.setBackgroundResource(R.drawable.voice_play_list);

            }else {
                isPlay = true;
                mMediaPlayerUtils.start();
                (((AnimationDrawable) iv_play_audio
                        .getBackground())).start();
                iv_play_audio.setBackgroundResource(R.drawable.voice_play_list);

            }




        });

        mMediaPlayerUtils.setIMediaPlayInfoListener(new IMediaPlayInfoListener() {
            @Override
            public void onSeekBarProgress(int progress) {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            // Playback errors and normal completion both clear isPlay and stop the animation, so
            // the next tap starts playback again.
            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                isPlay = false;
                (((AnimationDrawable) iv_play_audio
                        .getBackground())).stop();
                iv_play_audio.setBackgroundResource(R.drawable.voice_play_list);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                (((AnimationDrawable) iv_play_audio
                        .getBackground())).stop();
                iv_play_audio.setBackgroundResource(R.drawable.voice_play_list);
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });


    }

    /**
     * Appends the add-photo placeholder (id 8888) when there are fewer than 8 photos; for example,
     * 5 photos give 6 items with the placeholder at index 5, while 8 photos give no placeholder.
     */
    private void initAdapter() {
        if (list.size() < 8) {
            MineMessageBean.DataBean.ImglistBean imglistBean = new MineMessageBean.DataBean.ImglistBean();
            imglistBean.setId(8888);
            list.add(list.size(), imglistBean);
        }
        adapter = new CharmManagerAdapter(list);
        rvCharm.setAdapter(adapter);
        // Clicking an item asks to confirm deletion of the photo at that position.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mHintDialog = new CustomHintDialog(activity,R.style.PayDialog);
            mHintDialog.setTxtTitle("确定删除图片吗?");
            mHintDialog.setOnNegativeListener(v -> mHintDialog.dismiss());
            mHintDialog.setOnPositiveListener(v -> {
                if (list.size() > 0){
                    // The id and the quoted mStrings entry are set before deleteNetData, which
                    // reads mStrings to build the request.
                    deleteId = list.get(position).getId();
                    String s = String.valueOf(deleteId);
                    mStrings[0] = "\"" + s + "\"";
                    deleteNetData(position);
                    mHintDialog.dismiss();
                }
            });
            mHintDialog.show();

        });

        // Only a child click on the last item, and only when it is the 8888 placeholder, opens the
        // picker.
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            if ((position == (list.size() - 1)) && list.get(position).getId() == 8888) {
                // 选择图片
                if (list.size() > 8) {
                    Toast.makeText(activity,"最多8张图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Single-image picker with camera capture off; the chosen path comes back through
                // onActivityResult under SELECT_CHARM.
                Matisse.from(activity)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula)
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(false)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new PicassoEngine())
                        .forResult(SELECT_CHARM);
            }

        });
    }

    @Override
    public void setListener() {
        // The left title button closes the screen through finishActivity.
        setViewTitle("魅力展示管理");
        setLeftBtn(v -> {
            finishActivity();
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/selectPersonById");
        object.put("user_id", LUserUtil.getInstance().getUser(activity).getUser_id());

        return object.toString();
    }

    /**
     * Voice upload and delete requests carry only an action and the user id; the recording itself
     * travels as the multipart file.
     */
    public String uploadVoiceJson() throws JSONException {
        JSONObject  object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/saveUserVoiceShow");
        object.put("user_id", LUserUtil.getInstance().getUser(activity).getUser_id());
        return object.toString();
    }

    public String deleteVoice() throws JSONException {
        JSONObject  object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/delUserVoiceShow");
        object.put("user_id", LUserUtil.getInstance().getUser(activity).getUser_id());
        return object.toString();
    }

    /**
     * On result "1" the photo is removed, the placeholder is re-added if the last item is a real
     * photo, the grid is refreshed and "MineRefresh" is posted on EventBus; otherwise the server's
     * msg is shown. For example, deleting one of 8 photos leaves 7, the last is real, so the
     * placeholder makes 8 items again.
     */
    private void deleteNetData(final int position) {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject o = new JSONObject(fromJosn(s));
                        String result = o.getString("result");
                        if (result.equals("1")) {
                            list.remove(position);
                            if (list.get(list.size() - 1).getId() != 8888) {
                                MineMessageBean.DataBean.ImglistBean imglistBean = new MineMessageBean.DataBean.ImglistBean();
                                imglistBean.setId(8888);
                                list.add(list.size(),imglistBean);
                            }
                            adapter.notifyDataSetChanged();
                            // Broadcast string that other screens can subscribe to in order to
                            // reload their copy of the profile.
                            EventBus.getDefault().post("MineRefresh");
                        }else {
                            Toast.makeText(activity,o.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    public String deleteJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "api/photo/delPhotos");
        // ids is sent as a string built from mStrings, not as a JSON array.
        object.put("ids", Arrays.toString(mStrings));
        return object.toString();
    }

    /**
     * Posts the photo as multipart with a 10-second timeout: "para" holds the AES-encrypted
     * upload() JSON and "file" the image. On result "1" the list is cleared and loadNetData
     * reloads it, and "MineRefresh" is posted; otherwise the msg is shown.
     */
    private void upLoading(String path) {
        customProDialog.showProDialog("正在上传...");
        price.add(0,"0");
        type.add(0,"0");
        // compress always writes to the same name in the cache photo folder, so each upload
        // overwrites the previous temporary file.
        path = compress(path,"babatu_img");
        File file = new File(path);

        //配置上传参数
        FinalHttp fh = new FinalHttp();
        //10秒超时
        fh.configTimeout(10000);
        try {
            //配置上传参数
            AjaxParams params = new AjaxParams();
            //加密参数。需要异常处理
            params.put("para", AES.encrypt(upload()));
            //上传文件内容
            params.put("file", file);
            fh.post("https://app-server.example/appRoute/route", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject o = new JSONObject(fromJosn(s));
                        String result = o.getString("result");
                        String msg = o.getString("msg");
                        if (result.equals("1")) {
                            list.clear();
                            loadNetData();
                            EventBus.getDefault().post("MineRefresh");
                        }else {
                            Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Shrinks an image for upload in two stages: a power-of-two inSampleSize chosen from the
     * longer side against the screen, then JPEG quality lowered one step per pass until the bytes
     * are no more than 500 KB. The result is written to the external cache photo folder and its
     * path returned.
     */
    public String compress(String picPath,String filename){
        String filePath;
        File file = new File(activity.getExternalCacheDir() + "/photo/");
        if (!file.exists()) {// 如果目录不存在，则创建一个目录
            file.mkdirs();// 创建文件夹
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float hh = dm.heightPixels;// 屏幕高
        float ww = dm.widthPixels;// 屏幕宽
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only the bounds into outWidth and outHeight without allocating
        // pixels; the flag is cleared so the second decode loads the bitmap.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;//be=1表示不缩放
        if (w > ww || h > hh) {// 超出屏幕时按较长边取2的幂作为缩放比例
            // Takes the ratio of the longer side to the matching screen side and rounds it up to a
            // power of two; a 4000x3000 image on a 1080x1920 screen gives 4000/1080 ≈ 3.70, log2 ≈
            // 1.89, ceil 2, so be is 4 and the image decodes at about 1000x750.
            be = (int) Math.pow(2.0, Math.ceil(Math.log(w >= h ? w / ww : h / hh) / Math.log(2.0)));
        }
        newOpts.inSampleSize = be;//设置缩放比例
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, newOpts);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes once at quality 100 so the loop can measure the size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > 500 * 1024) {//循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options--;
        }

        filePath = activity.getExternalCacheDir() + "/photo/" +filename +".png";
        try {
            baos.writeTo(new FileOutputStream(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }


    public String upload() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("action", "api/photo/saveMutiPhotos");
        o.put("uid", LUserUtil.getInstance().getUser(activity).getUser_id());
        o.put("type", type);
        o.put("price", price);
        return o.toString();
    }

    /**
     * Starts UCrop from the given file into a timestamped JPEG in the public Pictures folder, with
     * the bottom controls hidden, free-style cropping off and the aspect ratio fixed by the
     * caller. It returns the destination path, though onActivityResult reads the crop result from
     * UCrop.getOutput instead.
     */
    public  String startUCrop(Activity context,String scr, float ratio_x, float ratio_y) {
        Uri sourceUri = Uri.fromFile(new File(scr));

        File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        File outfile = new File(externalFilesDir,System.currentTimeMillis()+".jpg");
        String newCropFile = outfile.getAbsolutePath();
        Uri destinationUri = Uri.fromFile(outfile);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL); // 设置手势允许的操作
        options.setHideBottomControls(true); // 隐藏下边控制栏
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options);
        uCrop.withAspectRatio(ratio_x, ratio_y);// 设置裁剪比例
        uCrop.start(context);
        return newCropFile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two-step chain: a picker result starts a 1:1 crop, and the crop result is compressed and
        // uploaded.
        if (requestCode == SELECT_CHARM && resultCode == RESULT_OK) {
            List<String> pathResult = Matisse.obtainPathResult(data);

            // maxSelectable(1) in the picker means the first path is the only one.
            String path = pathResult.get(0);
            startUCrop(activity,path,1,1);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            String path1 = resultUri.getPath();
            String path = compress(path1,"babatu_img");
            // Clearing both lists before upLoading keeps type and price at a single entry each.
            type.clear();
            price.clear();
            upLoading(path);





        }
    }

    private void upLoadVoice(String path) {
        customProDialog.showProDialog("正在上传...");
        File file = new File(path);

        //配置上传参数
        FinalHttp fh = new FinalHttp();
        //10秒超时
        fh.configTimeout(10000);
        try {
            //配置上传参数
            AjaxParams params = new AjaxParams();
            //加密参数。需要异常处理
            params.put("para", AES.encrypt(uploadVoiceJson()));
            //上传文件内容
            params.put("file", file);
            fh.post("https://app-server.example/appRoute/route", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {

                        RecordVoiceModel model = fromJosn(s,null,RecordVoiceModel.class);

                        if (model.getResult().equals("1")){

                            initPlay(model.getData().get(0));
                            new Thread(() -> getDuration(model.getData().get(0))).start();
                            rl_voice_play.setVisibility(View.VISIBLE);
                            iv_delete_voice.setVisibility(View.VISIBLE);
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayerUtils != null){
            // Releases the shared player when the screen is destroyed.
            mMediaPlayerUtils.destory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 11) {
            // Only an explicit denial shows the settings hint; an empty grantResults, as when the
            // request is cancelled, is ignored.
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LFormat.showPermisDialog(CharmManagerActivity.this,
                        "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中读写手机存储权限，以正常使用内部功能");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
