/*
 * Shows another user's profile and the actions the viewer can take on it. The target's id, name
 * and avatar come from the launching intent. setData hides the call, block and report actions when
 * the target is the logged-in user, then starts two independent requests: the profile through
 * postDataTask, with the payload from getJSONObject, and the block state from the IM server.
 * Clicks toggle follow, play the voice intro with an animation, block after a confirm dialog, open
 * the report form, or, for a call, sync the chat history and open the chat room. The views bound
 * in initView, which runs from setContentView, must exist before setData touches them, and the
 * requests fill the shared fields voice_show and focusvalue that later clicks read.
 */
package com.eldero.qftl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.widget.GlideCircleTransformWithBorder;
import com.eldero.qftl.fragment.MineBannerFragment;
import com.eldero.qftl.listener.IMediaPlayInfoListener;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.BaseModel;
import com.eldero.qftl.ui.model.CodeMessageEntity;
import com.eldero.qftl.ui.model.CodeStateEntity;
import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.ui.model.IMClientDataModel;
import com.eldero.qftl.ui.model.PersonDetai;
import com.eldero.qftl.ui.model.PersonDetaiModel;
import com.eldero.qftl.ui.model.PersonDetailPic;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.MediaPlayerUtils;
import com.eldero.qftl.utils.aes.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity-level click handler serves the voice, follow, call, report and block views, telling
 * them apart by view id in onClick.
 */
public class NewPersonDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Alias of this, used as the Glide context inside the profile callback.
     */
    private Activity             activity = this;
    private TextView             mTvAddAttention;
    private TextView             mTvReport;
    private TextView             mTvCall;
    private TextView             mTvFocusLevel;
    private TextView             mTvPeopleLevel;
    private TextView             mTvSatisfactionLevel;
    private TextView             mTvSignature;
    private TextView             mTvHeight;
    private TextView             mTvWeight;
    private TextView             mTvCharacter;
    private TextView             mTvProfession;
    private TextView             mTvSpecialty;
    private TextView             mTvPullBlack;
    private TextView             mTvOnlineTime;
    private TextView             mTvAddress;
    private TextView             mTvId;
    private TextView             mTvName;
    private TextView             mTvAge;
    private TextView             tv_play;
    private TextView             tv_voice_duration;
    private ImageView            mIvSex;
    private RelativeLayout       mRlMineBanner;
    private RelativeLayout       mRlDetail;
    private ImageView            mIvHead;
    private ImageView            mIvToll;
    private RelativeLayout       rl_voice;
    private LinearLayout         mLlSexAndAge;
    /**
     * URL of the target's voice intro. It is null until a profile load succeeds, and it is handed
     * to the player on each start tap.
     */
    private String               voice_show;
    private String               user_id;
    private String               user_name;
    private String               user_img;
    /**
     * Follow state as "0" (not followed) or "1" (followed). getUserInfo sets it, getFocus flips
     * it, and getFocusJSONObject reads it to choose the follow or unfollow action.
     */
    private String               focusvalue;
    private ImageView            ivPlayAudio;
    private ImageView            iv_play_anim;
    private MediaPlayerUtils     mMediaPlayerUtils;
    /**
     * True while the voice intro is playing. Each tap flips it, and the player's error and
     * completion callbacks reset it to false so the next tap starts playback again.
     */
    private boolean              isPlay   = false;
    /**
     * Photo URLs for the banner. It is created in initView, then cleared and refilled on each
     * profile load that returns photos.
     */
    private List<String>         imglist;
    private ArrayList<String>    mUrls;
    private View                 view_online;
    private RelativeLayout       layout_back;

    /**
     * The stored fields, not getIntent(), hold the current target, because without setIntent
     * getIntent() keeps returning the first intent. A null intent keeps the previous target, but
     * the page is still reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            user_id = intent.getStringExtra("user_id");
            user_name = intent.getStringExtra("user_name");
            user_img = intent.getStringExtra("user_img");
        }
        // Reruns the visibility rules and both requests for the new target.
        setData();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_person_detail);
        // Registers this screen with the application's activity list.
        MyApplication.getInstance().addActivity(this);
        // Views are bound here, before findViewById reaches setData, which needs mTvCall and the
        // other action views.
        initView();
    }

    @Override
    public void findViewById() {
        setLeftBtn(this);
        ButterKnife.bind(this);
        // The "user_id" extra is a precondition: setData compares it with equals, so it must be
        // present.
        if (getIntent() != null) {
            user_id = getIntent().getStringExtra("user_id");
            user_name = getIntent().getStringExtra("user_name");
            user_img = getIntent().getStringExtra("user_img");
        }
        setData();
    }

    /**
     * Runs on first open and on every new intent. The profile and block-state replies may arrive
     * in either order, and each touches only its own views, except mTvCall, which only the
     * block-state reply can hide.
     */
    private void setData() {
        setViewTitle(user_name);
        // Compares as strings, so the logged-in id is turned into a string with + "" before
        // matching the extra.
        if (user_id.equals(LUserUtil.getInstance().getUser(this).getUser_id() + "")) {
            mTvCall.setVisibility(View.GONE);
            mTvPullBlack.setVisibility(View.GONE);
            mTvReport.setVisibility(View.GONE);
        } else {
            // For another user's profile, a report label is also added to the title bar, wired to
            // this activity's click listener.
            setRightText("举报", NewPersonDetailActivity.this);
            mTvCall.setVisibility(View.VISIBLE);
            mTvPullBlack.setVisibility(View.VISIBLE);
            mTvReport.setVisibility(View.VISIBLE);
        }
        getUserInfo();
        getBlackInfo();
    }

    /**
     * 获取拉黑信息
     */
    private void getBlackInfo() {
        // Asks the IM server whether the viewer has blocked the target, or whether some other
        // state rules out calling.
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("blackUnionId", user_id);
            // The time is captured once so that the timestamp sent and the one hashed into sign
            // are the same value.
            long time = System.currentTimeMillis();
            ajaxParams.put("timestamp", time + "");
            // sign is the MD5 of the viewer's id, "888" and the timestamp, in that order. Every IM
            // request in this activity uses the same scheme.
            ajaxParams.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://imapp.example/im/user/black/state", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(NewPersonDetailActivity.this, "请稍后再试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    try {
                        CodeStateEntity codeStateEntity = gson.fromJson(strMsg, CodeStateEntity.class);
                        // Only code 200 changes the UI. addBlack > 0 turns the block button into a
                        // disabled "blocked" label and hides call, while state > 0 hides call
                        // alone. A parse failure leaves the visibility set by setData.
                        if (codeStateEntity.getCode() == 200) {
                            if (codeStateEntity.getAddBlack() > 0) {
                                mTvPullBlack.setText("已拉黑");
                                mTvPullBlack.setClickable(false);
                                mTvCall.setVisibility(View.GONE);
                            }
                            if (codeStateEntity.getState() > 0) {
                                mTvCall.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        // The voice and back views are wired in initView instead.
        mTvCall.setOnClickListener(this);
        mTvAddAttention.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvPullBlack.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/index");
        jsonObject.put("id", LUserUtil.getInstance().getUser(this).getUser_id());
        jsonObject.put("user_id", user_id);
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.iv_play_audio:
            case R.id.rl_voice:
                Log.i("------cjy", "rl_voice");
                // The player is created on the first tap, reused after that, and released in
                // onDestroy.
                if (mMediaPlayerUtils == null) {
                    mMediaPlayerUtils = new MediaPlayerUtils();
                }
                // isPlay chooses between stop and start. The animation is the frame list set as
                // iv_play_anim's background in initView.
                if (isPlay) {
                    mMediaPlayerUtils.stop();
                    ((AnimationDrawable) iv_play_anim.getBackground()).stop();
                } else {
                    // The URL is set again on each start, so every play begins from the network
                    // source.
                    mMediaPlayerUtils.setNetPath(voice_show);
                    mMediaPlayerUtils.start();
                    ((AnimationDrawable) iv_play_anim.getBackground()).start();
                }
                isPlay = !isPlay;
                // The listener is registered again on each tap. Only error and completion do
                // anything: both reset isPlay and stop the animation.
                mMediaPlayerUtils.setIMediaPlayInfoListener(new IMediaPlayInfoListener() {
                    @Override
                    public void onSeekBarProgress(int progress) {
                    }

                    @Override
                    public void onError(MediaPlayer mp, int what, int extra) {
                        isPlay = false;
                        ((AnimationDrawable) iv_play_anim.getBackground()).stop();
                    }

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlay = false;
                        ((AnimationDrawable) iv_play_anim.getBackground()).stop();
                    }

                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    }

                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                    }
                });
                break;
            // 添加关注
            case R.id.tv_add_attention:
                getFocus();
                break;
            // 打电话
            case R.id.tv_call:
                // From API 23 on, both storage and record-audio permissions must be granted.
                // Otherwise they are requested with code 12 and the tap ends. The call does not
                // resume after a grant, so the user has to tap again.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 12);

                        return;
                    }
                }
                // Sends the highest message id stored locally for this peer, so the server returns
                // only newer messages.
                getOffIMData(ChatData.getInstance().getMaxMsg(user_id) + "");
                break;
            // 举报
            case R.id.tv_report:
                Intent intent = new Intent(NewPersonDetailActivity.this, FeedBackActivity.class);
                // The report form gets flag "1" and the reported user's id.
                intent.putExtra("flag", "1");
                intent.putExtra("by_user_id", user_id);
                startActivity(intent);
                break;

            case R.id.tv_pull_black:
                // The negative button only closes the dialog. The positive one sends the block
                // request and then closes it.
                CustomHintDialog hintDialog = new CustomHintDialog(NewPersonDetailActivity.this, R.style.PayDialog);
                hintDialog.setTxtTitle("确定拉黑!");
                hintDialog.setOnNegativeListener(v1 -> hintDialog.dismiss());
                hintDialog.setOnPositiveListener(v12 -> {
                    addBlackUser();
                    hintDialog.dismiss();
                });
                hintDialog.show();
                break;
        }
    }

    /**
     * Syncs the chat history with the target before opening the chat room. The progress dialog
     * shown here is dismissed on every exit path: failure, any reply, or an exception while
     * building the request.
     */
    public void getOffIMData(final String maxId) {
        customProDialog.showProDialog("正在加载...");
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("fromUnionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("toUnionId", user_id);
            ajaxParams.put("maxMessageId", maxId);
            ajaxParams.put("page", 1 + "");
            // Requests one page of up to 1000 messages newer than maxId.
            ajaxParams.put("pageSize", 1000 + "");
            long time = System.currentTimeMillis();
            ajaxParams.put("timestamp", time + "");

            ajaxParams.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));

            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://imapp.example/im/user/message/log", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    try {
                        System.out.println("拉取接口=====" + strMsg);
                        IMClientDataModel imClientDataModel = gson.fromJson(strMsg, IMClientDataModel.class);
                        // The chat room is reached only on code 200. Any other code shows the
                        // server's message, and the screen stays put.
                        if (imClientDataModel.code == 200) {
                            if (imClientDataModel.getRows() != null && imClientDataModel.getRows().size() > 0) {
                                //循环加入数据库
                                String aesKey = LFormat.getAesKey(LUserUtil.getInstance().getUser(NewPersonDetailActivity.this).getUser_id(), Integer.valueOf(user_id));
                                // The AES key comes from both user ids. Integer.valueOf needs a
                                // numeric user_id; a non-numeric one throws, is caught below, and
                                // the chat room is not opened.
                                ChatData.getInstance().insertChatMsg(imClientDataModel.getRows(), aesKey);
                            }
                            // The stored history is read back after the insert, so the max id
                            // covers both old and new rows.
                            List<IMClientData> imClientDatas = ChatData.getInstance().queryChatMsg(LUserUtil.getInstance().getUser(NewPersonDetailActivity.this).getUser_id() + "", user_id);
                            // 获取个人最大的messageId(消息在List中是升序，只需要取得最后一条的Id即可)
                            System.out.println("size====" + imClientDatas.size());
                            // Example: stored ids 5, 9, 12 give 12; an empty history gives 0.
                            int maxMessageId = 0;
                            if (imClientDatas.size() == 0) {
                                maxMessageId = 0;
                            } else {
                                maxMessageId = imClientDatas.get(imClientDatas.size() - 1).getId();
                            }
                            System.out.println("maxMessageId===" + maxMessageId);

                            // Saving the id makes the next sync's maxMessageId start after it.
                            ChatData.getInstance().updataMaxMsg(user_id, maxMessageId);
                            // 删除过期的消息
                            double hour = MainActivity.delHour;
                            // The retention window is MainActivity.delHour turned into
                            // milliseconds. For example, 24 hours gives 24 × 3,600,000 =
                            // 86,400,000 ms.
                            ChatData.getInstance().delChatMsg(LUserUtil.getInstance().getUser(NewPersonDetailActivity.this).getUser_id() + "", user_id, (long) (hour * 60 * 60 * 1000 * 1.0));
                            // The max id is read again after pruning and reported through
                            // getConfirm, whose reply is only logged.
                            String msgId = ChatData.getInstance().queryMaxId(LUserUtil.getInstance().getUser(NewPersonDetailActivity.this).getUser_id() + "", user_id) + "";
                            getConfirm(msgId);
                            // Extras for the chat room: the target id, name and avatar, the
                            // optional invite with the response's top-level costTime copied onto
                            // it, and the state.
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put("targetId", user_id);
                            stringObjectMap.put("user_name", user_name);
                            stringObjectMap.put("user_img", user_img);
                            if (imClientDataModel.getUserInvite() != null) {
                                imClientDataModel.getUserInvite().setCostTime(imClientDataModel.getCostTime());
                                stringObjectMap.put("userInvite", imClientDataModel.getUserInvite());
                            }
                            stringObjectMap.put("state", imClientDataModel.getState());
                            jumpActivity(ChatRoomNewActivity.class, false, stringObjectMap);
                        } else {
                            Toast.makeText(NewPersonDetailActivity.this, imClientDataModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after a 200 reply, a non-200 reply, or a parse exception alike.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Tells the server the highest message id now held locally. The request runs without waiting,
     * and a failure is ignored.
     */
    public void getConfirm(String msgId) {
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("fromUnionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("toUnionId", user_id);
            ajaxParams.put("maxMessageId", msgId);
            long time = System.currentTimeMillis();
            ajaxParams.put("timestamp", time + "");
            ajaxParams.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://imapp.example/im/user/message/confirm", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    try {
                        System.out.println("Confirm接口=====" + strMsg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        // Loads the target's profile into every detail view. The progress dialog closes on
        // success, failure and exceptions.
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strMsg) {
                    try {
                        Log.i("------cjy", NewPersonDetailActivity.this.fromJosn(strMsg));
                        PersonDetaiModel personDetaiModel = NewPersonDetailActivity.this.fromJosn(strMsg, null, PersonDetaiModel.class);
                        // Only result 1 fills the views, and only the first element of data is
                        // used. Any other result shows the server's msg.
                        if (personDetaiModel.result == 1) {
                            PersonDetai personDetai = personDetaiModel.getData().get(0);
                            if (personDetai.getOnline_flag() == 1) {
                                view_online.setVisibility(View.VISIBLE);
                            } else {
                                view_online.setVisibility(View.GONE);
                            }
                            // An empty avatar URL shows the bundled placeholder. Otherwise the
                            // image is circle-cropped, given a 5-unit white border and cached on
                            // disk.
                            if (TextUtils.isEmpty(personDetai.getUser_img())) {
                                GlideUtils.loadRImage(NewPersonDetailActivity.this, R.drawable.user_photo, mIvHead);
                            } else {
                                Glide.with(activity)
                                        .load(personDetai.getUser_img())
                                        .circleCrop()
                                        .transform(new GlideCircleTransformWithBorder(activity, 5, getResources().getColor(R.color.white)))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(mIvHead);
                            }

                            mTvName.setText(personDetai.getUser_name());
                            mTvId.setText("用户ID:" + personDetai.getUser_id());
                            // A charge_flag of "1" shows the toll icon. A user_sex of "1" uses the
                            // blue background and its icon, and any other value uses the red
                            // background and the other icon.
                            if (personDetai.getCharge_flag().equals("1")) {
                                mIvToll.setVisibility(View.VISIBLE);
                            } else {
                                mIvToll.setVisibility(View.GONE);
                            }
                            if (personDetai.getUser_sex().equals("1")) {
                                mLlSexAndAge.setBackgroundResource(R.drawable.shape_blue_round_bg);
                                mIvSex.setImageResource(R.mipmap.img_nan_bai);
                            } else {
                                mLlSexAndAge.setBackgroundResource(R.drawable.shape_red_round_bg);
                                mIvSex.setImageResource(R.mipmap.img_nv_bai);
                            }
                            mTvAddress.setText(TextUtils.isEmpty(personDetai.getUser_location()) ? "暂无" : personDetai.getUser_location() + "");
                            // Any value other than "0" is stored as "1", so focusvalue stays
                            // two-valued for getFocusJSONObject.
                            if (personDetai.getFocusvalue().equals("0")) {
                                mTvAddAttention.setText("加关注");
                                mTvAddAttention.setBackgroundResource(R.drawable.shape_red_line_round_bg);
                                mTvAddAttention.setTextColor(ContextCompat.getColor(NewPersonDetailActivity.this, R.color.title_text));
                                focusvalue = "0";
                            } else {
                                mTvAddAttention.setText("已关注");
                                focusvalue = "1";
                                mTvAddAttention.setBackgroundResource(R.drawable.shape_red_round_bg);
                                mTvAddAttention.setTextColor(ContextCompat.getColor(NewPersonDetailActivity.this, R.color.white));
                            }
                            mTvFocusLevel.setText(personDetai.getUser_attention() + "");
                            mTvPeopleLevel.setText(personDetai.getUser_popular() + "");
                            mTvSatisfactionLevel.setText(personDetai.getUser_satisify());
                            // The banner is rebuilt only when photos are returned. An empty or
                            // missing list leaves the previous banner in place.
                            if (personDetai.getImglist() != null && personDetai.getImglist().size() > 0) {
                                imglist.clear();
                                for (PersonDetailPic detailPic : personDetai.getImglist()) {
                                    imglist.add(detailPic.getPhotoUrl());
                                }
                                initBanner(imglist);
                            }
                            mTvSignature.setText(!TextUtils.isEmpty(personDetai.getUser_information()) ? personDetai.getUser_information() : "暂无");
                            // Units are added only to non-empty values. For example, height "170"
                            // shows "170cm", while an empty height shows nothing.
                            mTvAge.setText(TextUtils.isEmpty(personDetai.getUser_age()) ? "" : personDetai.getUser_age() + "岁");
                            mTvHeight.setText(TextUtils.isEmpty(personDetai.getUser_height()) ? "" : personDetai.getUser_height() + "cm");
                            mTvWeight.setText(TextUtils.isEmpty(personDetai.getUser_weigth()) ? "" : personDetai.getUser_weigth() + "kg");
                            mTvCharacter.setText(TextUtils.isEmpty(personDetai.getUser_character()) ? "" : personDetai.getUser_character() + "");
                            mTvProfession.setText(personDetai.getUser_specialty() == null ? "" : personDetai.getUser_specialty());
                            mTvSpecialty.setText(personDetai.getUser_discipline() == null ? "" : personDetai.getUser_discipline() + "");
                            mTvOnlineTime.setText(TextUtils.isEmpty(personDetai.getTime_slot()) ? "在线时间 : 暂无" : "在线时间 : " + personDetai.getTime_slot());

                            voice_show = personDetai.getVoice_show();
                            if (TextUtils.isEmpty(personDetai.getVoice_show())) {
                                rl_voice.setVisibility(View.GONE);
                            } else {
                                // Probing the duration prepares a MediaPlayer on a network URL,
                                // which blocks, so it runs on a plain thread.
                                new Thread(() -> getDuration(voice_show)).start();
                                rl_voice.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(NewPersonDetailActivity.this, personDetaiModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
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
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 获取音频时长
     */
    private void getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            final int duration = mp.getDuration();
            Log.i("------cjy", "duration:" + duration);
            runOnUiThread(() -> tv_voice_duration.setText((duration / 1000 + "\'\'")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("------cjy", "duration:" + e.getMessage());
        } finally {
            mp.release();
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner(List<String> list) {
        // Clears the container's placeholder background and swaps in a new banner fragment.
        // commitAllowingStateLoss lets a reply that arrives after the state is saved still commit
        // without throwing.
        if (list != null && list.size() > 0) {
            mRlMineBanner.setBackground(null);
            MineBannerFragment mineBannerFragment = MineBannerFragment.newInstance(list);
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_mine_banner, mineBannerFragment).commitAllowingStateLoss();
        }
    }


    /**
     * 加关注 取消关注
     */
    public String getFocusJSONObject() throws JSONException {

        // focusvalue is a precondition here: it is set only by a successful profile load. "0"
        // sends the follow action, and "1" sends the cancel action.
        JSONObject jsonObject = new JSONObject();
        if (focusvalue.equals("0")) {
            jsonObject.put("action", "userSatisify/FocusUser");
        } else {
            jsonObject.put("action", "userSatisify/CancelfocusUser");
        }
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        jsonObject.put("be_foucus_on_user_id", user_id);

        return jsonObject.toString();
    }

    /**
     * 提交加关注或取消关注
     */
    private void getFocus() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getFocusJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strMsg) {
                    try {
                        System.out.println("关注详情返回====" + NewPersonDetailActivity.this.fromJosn(strMsg));
                        BaseModel baseModel = NewPersonDetailActivity.this.fromJosn(strMsg, null, BaseModel.class);
                        if (baseModel.result == 1) {
                            if (focusvalue.equals("0")) {
                                focusvalue = "1";
                                mTvAddAttention.setText("已关注");
                                mTvAddAttention.setBackgroundResource(R.drawable.shape_red_round_bg);
                                mTvAddAttention.setTextColor(ContextCompat.getColor(NewPersonDetailActivity.this, R.color.white));
                            } else {
                                focusvalue = "0";
                                mTvAddAttention.setText("加关注");
                                mTvAddAttention.setBackgroundResource(R.drawable.shape_red_line_round_bg);
                                mTvAddAttention.setTextColor(ContextCompat.getColor(NewPersonDetailActivity.this, R.color.title_text));
                            }
                        } else {
                            Toast.makeText(NewPersonDetailActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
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
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 拉黑
     */
    private void addBlackUser() {
        // Sends the block request with type "1", signed like the other IM calls.
        customProDialog.showProDialog("正在加载...");
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            ajaxParams.put("blackUnionId", user_id);
            ajaxParams.put("type", 1 + "");
            long time = System.currentTimeMillis();
            ajaxParams.put("timestamp", time + "");
            ajaxParams.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));

            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://imapp.example/im/user/add/black", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    Toast.makeText(NewPersonDetailActivity.this, "请稍后再试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String strMsg) {
                    super.onSuccess(strMsg);
                    try {
                        // This reply is parsed with fromJsonNoAes, while getBlackInfo uses gson
                        // directly. On code 200 it shows the same blocked state as getBlackInfo.
                        CodeMessageEntity codeMessageEntity = NewPersonDetailActivity.this.fromJsonNoAes(strMsg, null, CodeMessageEntity.class);
                        if (codeMessageEntity.getCode() == 200) {
                            mTvPullBlack.setText("已拉黑");
                            mTvPullBlack.setClickable(false);
                            mTvCall.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(NewPersonDetailActivity.this, codeMessageEntity.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 图片浏览
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Opens the image viewer on the given URL list, starting at position.
        Intent intent = new Intent(this, ShowImageViewActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 12 is the request from the call button. Results come in request order, storage
        // first and audio second. If either is denied, a dialog points the user to the app's
        // permission settings.
        if (requestCode == 12) {
            // An empty result array, as when the request is interrupted, shows nothing.
            if (grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    LFormat.showPermisDialog(this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启相应权限，以正常使用内部功能");
                }
            }
        }
        // Forwarded for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        // Binds the views by id. Because it creates imglist, it must run before any profile reply
        // arrives.
        rl_voice = findViewById(R.id.rl_voice);
        view_online = findViewById(R.id.view_online);
        //返回
        layout_back = findViewById(R.id.layout_back);
        mRlMineBanner = findViewById(R.id.rl_mine_banner);
        mRlDetail = findViewById(R.id.rl_detail);
        mTvName = findViewById(R.id.tv_name);
        mIvToll = findViewById(R.id.iv_toll);
        mLlSexAndAge = findViewById(R.id.ll_sex_and_age);
        mIvSex = findViewById(R.id.iv_sex);
        mTvAge = findViewById(R.id.tv_age);
        mTvId = findViewById(R.id.tv_id);
        mIvHead = findViewById(R.id.iv_head);
        mTvAddAttention = findViewById(R.id.tv_add_attention);
        mTvFocusLevel = findViewById(R.id.tv_focus_level);
        mTvPeopleLevel = findViewById(R.id.tv_people_level);
        mTvSatisfactionLevel = findViewById(R.id.tv_satisfaction_level);
        mTvSignature = findViewById(R.id.tv_signature);
        mTvAddress = findViewById(R.id.tv_address);
        mTvOnlineTime = findViewById(R.id.tv_online_time);
        mTvHeight = findViewById(R.id.tv_height);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvCharacter = findViewById(R.id.tv_character);
        mTvProfession = findViewById(R.id.tv_profession);
        mTvSpecialty = findViewById(R.id.tv_specialty);
        mTvReport = findViewById(R.id.tv_report);
        mTvPullBlack = findViewById(R.id.tv_pull_black);
        mTvCall = findViewById(R.id.tv_call);
        tv_play = findViewById(R.id.tv_play);
        tv_voice_duration = findViewById(R.id.tv_voice_duration);
        ivPlayAudio = findViewById(R.id.iv_play_audio);
        iv_play_anim = findViewById(R.id.iv_play_anim);

        rl_voice.setOnClickListener(this);
        ivPlayAudio.setOnClickListener(this);
        // This lambda replaces any earlier listener on the back view.
        layout_back.setOnClickListener(v -> finishActivity());
        imglist = new ArrayList<>();

        // The frame animation is set as the background and stopped at once, so the still first
        // frame shows until playback starts.
        iv_play_anim.setBackgroundResource(R.drawable.voice_play_list);
        ((AnimationDrawable) iv_play_anim.getBackground()).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if the voice was tapped at least once.
        if (mMediaPlayerUtils != null) {
            mMediaPlayerUtils.destory();
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

}
