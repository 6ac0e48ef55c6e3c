/*
 * Binds chat messages into RecyclerView rows. A message goes in a right-hand bubble when its
 * sender id matches the logged-in user and in a left-hand bubble otherwise, with text for type 1
 * and a voice clip for type 3. Voice clips play from a local file. When the cache has no path for
 * a clip URL, the file is fetched with the key given at construction, recorded in the cache, and
 * the row is bound again. Head taps, clip taps and clip completion go to listeners registered
 * through the two setters, and notServer posts a voice-read notice for a message id.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.RecordRelativeLayout;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.ChatSingleMessage;
import com.eldero.qftl.ui.model.ImgCache;
import com.eldero.qftl.utils.DownLoadUtils;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ChatRoomNewAdapter extends BaseRecyclerAdapter<ChatSingleMessage> {
    private Context mContext;
    /**
     * Same list handed to the base adapter. convert indexes it by row position to read the
     * previous message's send time, so its order must match the display order.
     */
    private List<ChatSingleMessage> mChatMessageList;
    /**
     * Optional: while this is null, head taps are ignored because each click handler checks it
     * first.
     */
    private OnHeadClickListener mOnHeadClickListener;
    /**
     * Optional receiver for clip taps and clip-finish events. Both are null-checked when they
     * fire, not when the row is bound, so the listener can be set or replaced after rows already
     * exist.
     */
    OnRecordClickListener mOnRecordClickListener;
    /**
     * Passed unchanged as the last argument of every clip download; the adapter does not use it
     * anywhere else.
     */
    private String aesKey;

    public ChatRoomNewAdapter(Context context, List<ChatSingleMessage> chatMessageList, String aesKey) {
        super(context, chatMessageList);
        mContext = context;
        mChatMessageList = chatMessageList;
        this.aesKey = aesKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_chat_room_new;
    }

    @Override
    public void convert(VH holder, final ChatSingleMessage entiy, final int position) {
        RelativeLayout layout_chat = holder.getView(R.id.layout_chat);
        //时间布局
        RelativeLayout layout_time = holder.getView(R.id.layout_time);
        TextView tv_time = holder.getView(R.id.tv_time);
        // Without this, a recycled holder would keep the earlier message's bubble and the new one
        // would be added beside it.
        layout_chat.removeAllViews();
        // The sender id is compared as a string with the current user's id turned into text, so
        // user id 42 matches a fromId of "42". fromId must not be null.
        if (entiy.getFromId().equals(LUserUtil.getInstance().getUser(mContext).getUser_id() + "")) {//right
            if (entiy.getType() == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_right_text, null);
                layout_chat.addView(view);
                ImageView iv_right_head = (ImageView) view.findViewById(R.id.iv_right_head);
                TextView tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
                RelativeLayout layout_right_pb = (RelativeLayout) view.findViewById(R.id.layout_right_pb);
                ProgressBar pb_right_load = (ProgressBar) view.findViewById(R.id.pb_right_load);
                ImageView iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
                // A non-empty head image URL is loaded with rounded corners of the x10 dimension.
                // Otherwise the bundled default photo gets the same rounding, so both cases look
                // alike.
                if (!TextUtils.isEmpty(entiy.getHeadImg())) {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Glide.with(mContext).load(entiy.getHeadImg()).dontAnimate().transform(glideRoundTransform).into(iv_right_head);
                } else {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Integer drawableId = R.drawable.user_photo;
                    Glide.with(mContext).load(drawableId).dontAnimate().transform(glideRoundTransform).into(iv_right_head);
                }
                tv_right_text.setText(entiy.getContent());
                // Send state 1 shows the spinner and hides the failure icon, 2 hides the whole
                // status area, and 3 swaps the spinner for the failure icon. Any other value keeps
                // whatever the inflated layout declares.
                if (entiy.getSendState() == 1) {//正在发送
                    layout_right_pb.setVisibility(View.VISIBLE);
                    pb_right_load.setVisibility(View.VISIBLE);
                    iv_fail.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 2) {//已发送 gone
                    layout_right_pb.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 3) {//发送失败
                    layout_right_pb.setVisibility(View.VISIBLE);
                    pb_right_load.setVisibility(View.GONE);
                    iv_fail.setVisibility(View.VISIBLE);
                }
                // The click reports the position captured when this row was bound.
                iv_right_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeadClickListener != null) {
                            mOnHeadClickListener.OnHeadClick(position);
                        }
                    }
                });
            } else if (entiy.getType() == 3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_right_voice, null);
                layout_chat.addView(view);
                ImageView iv_right_head = (ImageView) view.findViewById(R.id.iv_right_head);
                RecordRelativeLayout re_right_voice = (RecordRelativeLayout) view.findViewById(R.id.re_right_voice);
                RelativeLayout layout_right_pb = (RelativeLayout) view.findViewById(R.id.layout_right_pb);
                TextView tv_right_time = (TextView) view.findViewById(R.id.tv_right_time);
                ProgressBar pb_right_load = (ProgressBar) view.findViewById(R.id.pb_right_load);
                ImageView iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
                if (!TextUtils.isEmpty(entiy.getHeadImg())) {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Glide.with(mContext).load(entiy.getHeadImg()).dontAnimate().transform(glideRoundTransform).into(iv_right_head);
                } else {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Integer drawableId = R.drawable.user_photo;
                    Glide.with(mContext).load(drawableId).dontAnimate().transform(glideRoundTransform).into(iv_right_head);
                }
                // An empty path means the clip has no local copy yet, so it is downloaded first;
                // otherwise the cached file is used directly.
                String filePath = LUserUtil.getInstance().getCachePath(mContext, entiy.getFileUrl());
                if (TextUtils.isEmpty(filePath)) {
                    // Once the file is available, the callback records the URL-to-path pair in the
                    // cache, sets up the voice view exactly as the cached branch does, and then
                    // requests a rebind of this row.
                    DownLoadUtils.getImage(mContext, entiy.getFileUrl(), file -> {
                        ImgCache imgCache = new ImgCache();
                        imgCache.setUrl(entiy.getFileUrl());
                        imgCache.setFilePath(file.getAbsolutePath());
                        LUserUtil.getInstance().addImgCache(mContext, imgCache);
                        re_right_voice.setDirection(RecordRelativeLayout.RIGHT_RECORD);
                        re_right_voice.setURL(file.toURI().toString());
                        re_right_voice.setTimeWidth(entiy.getDuring());
                        re_right_voice.showRecord();
                        entiy.setSysId(re_right_voice.getSystemId());
                        // A tap reports the row position together with the id handed over by the
                        // voice view. A finished playback reports the message's own id instead.
                        re_right_voice.setOnRecordClickListener(id -> {
                            if (mOnRecordClickListener != null) {
                                mOnRecordClickListener.onItemRecordClick(position, id);
                            }
                        });
                        re_right_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
                            @Override
                            public void OnReady() {

                            }

                            @Override
                            public void OnFinish() {
                                if (mOnRecordClickListener != null) {
                                    mOnRecordClickListener.onRecordFinish(position, entiy.getId());
                                }
                            }
                        });
                        // Asks the adapter to bind this row again now that its file has been added
                        // to the cache.
                        notifyItemChanged(position);
                    }, aesKey);
                } else {
                    // Same setup as the download callback, except that the cached path is turned
                    // into a file URI; for example, /cache/clip becomes file:/cache/clip.
                    re_right_voice.setDirection(RecordRelativeLayout.RIGHT_RECORD);
                    re_right_voice.setURL(new File(filePath).toURI().toString());
                    re_right_voice.setTimeWidth(entiy.getDuring());
                    re_right_voice.showRecord();
                    entiy.setSysId(re_right_voice.getSystemId());
                    re_right_voice.setOnRecordClickListener(id -> {
                        if (mOnRecordClickListener != null) {
                            mOnRecordClickListener.onItemRecordClick(position, id);
                        }
                    });
                    re_right_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
                        @Override
                        public void OnReady() {

                        }

                        @Override
                        public void OnFinish() {
                            if (mOnRecordClickListener != null) {
                                mOnRecordClickListener.onRecordFinish(position, entiy.getId());
                            }
                        }
                    });
                }
                // The duration is shown followed by a double-prime mark, so 7 becomes 7″.
                // setTimeWidth above receives the same value.
                tv_right_time.setText(entiy.getDuring() + "″");
                if (entiy.getSendState() == 1) {//正在发送
                    layout_right_pb.setVisibility(View.VISIBLE);
                    pb_right_load.setVisibility(View.VISIBLE);
                    iv_fail.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 2) {//已发送 gone
                    layout_right_pb.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 3) {//发送失败
                    layout_right_pb.setVisibility(View.VISIBLE);
                    pb_right_load.setVisibility(View.GONE);
                    iv_fail.setVisibility(View.VISIBLE);
                }
                iv_right_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeadClickListener != null) {
                            mOnHeadClickListener.OnHeadClick(position);
                        }
                    }
                });
            }
        } else {//left
            // Incoming text bubble. It uses the same avatar loading, send-state handling and head
            // click as the right-hand text branch, only with the left-side view ids.
            if (entiy.getType() == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_left_text, null);
                layout_chat.addView(view);
                ImageView iv_left_head = (ImageView) view.findViewById(R.id.iv_left_head);
                TextView tv_left_text = (TextView) view.findViewById(R.id.tv_left_text);
                RelativeLayout layout_left_pb = (RelativeLayout) view.findViewById(R.id.layout_left_pb);
                ProgressBar pb_left_load = (ProgressBar) view.findViewById(R.id.pb_left_load);
                ImageView iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
                if (!TextUtils.isEmpty(entiy.getHeadImg())) {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Glide.with(mContext).load(entiy.getHeadImg()).dontAnimate().transform(glideRoundTransform).into(iv_left_head);
                } else {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Integer drawableId = R.drawable.user_photo;
                    Glide.with(mContext).load(drawableId).dontAnimate().transform(glideRoundTransform).into(iv_left_head);
                }
                tv_left_text.setText(entiy.getContent());
                if (entiy.getSendState() == 1) {//正在发送
                    layout_left_pb.setVisibility(View.VISIBLE);
                    pb_left_load.setVisibility(View.VISIBLE);
                    iv_fail.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 2) {//已发送 gone
                    layout_left_pb.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 3) {//发送失败
                    layout_left_pb.setVisibility(View.VISIBLE);
                    pb_left_load.setVisibility(View.GONE);
                    iv_fail.setVisibility(View.VISIBLE);
                }
                iv_left_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeadClickListener != null) {
                            mOnHeadClickListener.OnHeadClick(position);
                        }
                    }
                });
            } else if (entiy.getType() == 3) {
                // Incoming voice bubble. Besides the usual status views, it has an unread dot that
                // the send-state block below controls.
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_left_voice, null);
                layout_chat.addView(view);
                ImageView iv_left_head = (ImageView) view.findViewById(R.id.iv_left_head);
                RecordRelativeLayout re_left_voice = (RecordRelativeLayout) view.findViewById(R.id.re_left_voice);
                RelativeLayout layout_left_pb = (RelativeLayout) view.findViewById(R.id.layout_left_pb);
                TextView tv_left_time = (TextView) view.findViewById(R.id.tv_left_time);
                ProgressBar pb_left_load = (ProgressBar) view.findViewById(R.id.pb_left_load);
                ImageView iv_fail = (ImageView) view.findViewById(R.id.iv_fail);
                ImageView iv_voice_point = (ImageView) view.findViewById(R.id.iv_voice_point);
                if (!TextUtils.isEmpty(entiy.getHeadImg())) {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Glide.with(mContext).load(entiy.getHeadImg()).dontAnimate().transform(glideRoundTransform).into(iv_left_head);
                } else {
                    GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10));
                    Integer drawableId = R.drawable.user_photo;
                    Glide.with(mContext).load(drawableId).dontAnimate().transform(glideRoundTransform).into(iv_left_head);
                }
                String filePath = LUserUtil.getInstance().getCachePath(mContext, entiy.getFileUrl());
                if (TextUtils.isEmpty(filePath)) {
                    // Mirrors the right-hand download path; the only difference is that the voice
                    // view is set to LEFT_RECORD.
                    DownLoadUtils.getImage(mContext, entiy.getFileUrl(), file -> {
                        ImgCache imgCache = new ImgCache();
                        imgCache.setUrl(entiy.getFileUrl());
                        imgCache.setFilePath(file.getAbsolutePath());
                        LUserUtil.getInstance().addImgCache(mContext, imgCache);
                        re_left_voice.setDirection(RecordRelativeLayout.LEFT_RECORD);
                        re_left_voice.setURL(file.toURI().toString());
                        re_left_voice.setTimeWidth(entiy.getDuring());
                        re_left_voice.showRecord();
                        entiy.setSysId(re_left_voice.getSystemId());
                        re_left_voice.setOnRecordClickListener(id -> {
                            if (mOnRecordClickListener != null) {
                                mOnRecordClickListener.onItemRecordClick(position, id);
                            }
                        });
                        re_left_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
                            @Override
                            public void OnReady() {

                            }

                            @Override
                            public void OnFinish() {
                                if (mOnRecordClickListener != null) {
                                    mOnRecordClickListener.onRecordFinish(position, entiy.getId());
                                }
                            }
                        });
                        notifyItemChanged(position);
                    }, aesKey);
                } else {
                    re_left_voice.setDirection(RecordRelativeLayout.LEFT_RECORD);
                    re_left_voice.setURL(new File(filePath).toURI().toString());
                    re_left_voice.setTimeWidth(entiy.getDuring());
                    re_left_voice.showRecord();
                    entiy.setSysId(re_left_voice.getSystemId());
                    re_left_voice.setOnRecordClickListener(id -> {
                        if (mOnRecordClickListener != null) {
                            mOnRecordClickListener.onItemRecordClick(position, id);
                        }
                    });
                    re_left_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
                        @Override
                        public void OnReady() {

                        }

                        @Override
                        public void OnFinish() {
                            if (mOnRecordClickListener != null) {
                                mOnRecordClickListener.onRecordFinish(position, entiy.getId());
                            }
                        }
                    });
                }
                tv_left_time.setText(entiy.getDuring() + "″");
                // Unlike the other bubbles, an incoming clip in state 2 also depends on the read
                // flag. If read, the status area is hidden; if unread, the area stays visible with
                // only the dot showing. States 1 and 3 hide the dot explicitly.
                if (entiy.getSendState() == 1) {//正在发送
                    layout_left_pb.setVisibility(View.VISIBLE);
                    pb_left_load.setVisibility(View.VISIBLE);
                    iv_voice_point.setVisibility(View.GONE);
                    iv_fail.setVisibility(View.GONE);
                } else if (entiy.getSendState() == 2) {//已发送 gone
                    if (entiy.isRead()) {//已读
                        layout_left_pb.setVisibility(View.GONE);
                    } else {//未读
                        layout_left_pb.setVisibility(View.VISIBLE);
                        pb_left_load.setVisibility(View.GONE);
                        iv_voice_point.setVisibility(View.VISIBLE);
                        iv_fail.setVisibility(View.GONE);
                    }
                } else if (entiy.getSendState() == 3) {//发送失败
                    layout_left_pb.setVisibility(View.VISIBLE);
                    pb_left_load.setVisibility(View.GONE);
                    iv_voice_point.setVisibility(View.GONE);
                    iv_fail.setVisibility(View.VISIBLE);
                }
                iv_left_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeadClickListener != null) {
                            mOnHeadClickListener.OnHeadClick(position);
                        }
                    }
                });
            }
        }

        // The first row always shows its time. A later row shows it only when at least 60,000 ms
        // separate it from the previous message. For example, 10:00:00 followed by 10:00:45 is
        // 45,000 ms apart, so the header is hidden; 10:00:00 followed by 10:01:30 is 90,000 ms
        // apart, so it is shown.
        if (position == 0) {
            layout_time.setVisibility(View.VISIBLE);
            tv_time.setText(LFormat.getTime(entiy.getSendTime()));
        } else {
            if (position - 1 >= 0) {
                long lastTime = mChatMessageList.get(position - 1).getSendTime();
                // The gap is measured in milliseconds. A message timed earlier than its
                // predecessor gives a negative gap and also hides the header.
                if (mChatMessageList.get(position).getSendTime() - lastTime < 60 * 1000) {
                    layout_time.setVisibility(View.GONE);
                } else {
                    layout_time.setVisibility(View.VISIBLE);
                    tv_time.setText(LFormat.getTime(entiy.getSendTime()));
                }
            }
        }
    }

    /**
     * Reports a voice message as read by posting the current user id, the message id, the current
     * time and a signature. The signature is what MD5.encoding returns for the user id, a fixed
     * string and that same timestamp. The timestamp field and the hashed value therefore come from
     * a single currentTimeMillis call. Any exception thrown while building or sending the request
     * is printed and swallowed.
     */
    public void notServer(String id) {
        final AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(mContext).getUser_id() + "");
            params.put("id", id);
            long currentTime = System.currentTimeMillis();
            params.put("timestamp", currentTime + "");
            final String sign = MD5.encoding(LUserUtil.getInstance().getUser(mContext).getUser_id() + "888" + currentTime);
            params.put("sign", sign);
            FinalHttp finalHttp = new FinalHttp();
            //语音已读
            String audioReadUrl = "https://im-server.example/im/user/audio/read";
            // A failure is passed to the base callback and nothing else happens; a success only
            // prints the response body.
            finalHttp.post(audioReadUrl, params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        System.out.println("通知语音已读=====" + result);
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
     * Receives the adapter position of the row whose head image was tapped.
     */
    public interface OnHeadClickListener {
        void OnHeadClick(int position);
    }

    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        mOnHeadClickListener = onHeadClickListener;
    }

    /**
     * onItemRecordClick gets the row position and the id supplied by the voice view.
     * onRecordFinish gets the row position and the message's own id when the voice view reports
     * that playback has finished.
     */
    public interface OnRecordClickListener {
        void onItemRecordClick(int position, long id);

        void onRecordFinish(int position, int id);
    }

    /**
     * Replaces any earlier listener; passing null silences both events.
     */
    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        mOnRecordClickListener = onRecordClickListener;
    }
}
