/*
 * Runs a one-to-one chat screen with a single target user. It shows local message history, live IM
 * traffic, a strip of shared images and videos, and paid voice-chat invitations. findViewById
 * reads the intent extras, derives the per-pair AES key and builds three lists: the chat list, the
 * photo strip and the "more" grid. It then starts three loads: a hint banner, the first page of
 * history from the local database, and a chain of server calls. In that chain getInitData sets
 * chargeFlag, then getTargetData sets targetChargeFlag, then getInvite and getPhotoList refresh
 * the voice controls and the strip. Voice permission lives in shared state: userInvite,
 * chargeFlag, targetChargeFlag and canVoice. getInvite reapplies that state to the views whenever
 * it changes, whether after a server reply or an IM event handled in onEventMainThread. The
 * EventBus registration made during setup is removed in onDestroy.
 */
package com.eldero.qftl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.adapter.BaseRecyclerAdapter;
import com.eldero.qftl.adapter.ChatMoreAdapter;
import com.eldero.qftl.adapter.ChatPhotoNewAdapter;
import com.eldero.qftl.adapter.ChatRoomNewAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.model.IMEventBus;
import com.eldero.qftl.im.netty.model.request.ClientResponseServerRequestPacket;
import com.eldero.qftl.im.netty.model.response.MessageResponsePacket;
import com.eldero.qftl.im.netty.model.response.ResponsePacket;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.AcceptVoiceModel;
import com.eldero.qftl.ui.model.BaseModel;
import com.eldero.qftl.ui.model.ChargeSetModel;
import com.eldero.qftl.ui.model.ChatMore;
import com.eldero.qftl.ui.model.ChatSingleMessage;
import com.eldero.qftl.ui.model.ChatUpPhotoModel;
import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.ui.model.ImgVideoCache;
import com.eldero.qftl.ui.model.MineDataModel;
import com.eldero.qftl.ui.model.MsgHintModel;
import com.eldero.qftl.ui.model.MsgSend;
import com.eldero.qftl.ui.model.OrderModel;
import com.eldero.qftl.ui.model.PayInviteModel;
import com.eldero.qftl.ui.model.UserInvite;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LIMClient;
import com.eldero.qftl.utils.LRecordManager;
import com.eldero.qftl.utils.LRecordUtil;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.VideoTimeFilter;
import com.eldero.qftl.utils.aes.AES;
import com.eldero.qftl.utils.aes.AESUtils;
import com.eldero.qftl.utils.aes.MD5;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomNewActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, LRecordUtil.OnHandleRecordListener, TextWatcher, BaseRecyclerAdapter.OnItemClickListener, ChatRoomNewAdapter.OnHeadClickListener, ChatRoomNewAdapter.OnRecordClickListener {

    @Bind(R.id.recyclerview_extra)
    RecyclerView recyclerviewExtra;
    @Bind(R.id.tv_refresh)
    TextView tvRefresh;
    @Bind(R.id.recyclerview_form)
    RecyclerView recyclerviewForm;

    @Bind(R.id.tv_hint_msg)
    TextView tvHintMsg;

    @Bind(R.id.tv_invite)
    TextView tvInvite;
    @Bind(R.id.tv_judge)
    TextView tvJudge;
    @Bind(R.id.tv_para)
    TextView tvPara;
    @Bind(R.id.tv_second)
    TextView tvSecond;
    @Bind(R.id.iv_text_voice)
    ImageView ivTextVoice;
    @Bind(R.id.et_text)
    EditText etText;
    @Bind(R.id.tv_voice)
    TextView tvVoice;
    @Bind(R.id.layout_text)
    RelativeLayout layoutText;
    @Bind(R.id.layout_voice)
    RelativeLayout layoutVoice;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    @Bind(R.id.recyclerview_more)
    RecyclerView recyclerviewMore;
    @Bind(R.id.layout_more)
    RelativeLayout layoutMore;

    @Bind(R.id.layout_bottom_top)
    RelativeLayout layoutBottomTop;
    @Bind(R.id.layout_all_chat)
    RelativeLayout layoutAllChat;
    /**
     * Non-null only while the bottom panel is sliding; showBottom returns at once while it is set,
     * so a second toggle during the 200 ms slide is dropped rather than queued.
     */
    private TranslateAnimation translateAnimation;
    /**
     * True while the hold-to-talk bar (layoutVoice) is shown in place of the text box; every path
     * that restores the text box also resets it to false.
     */
    private boolean isVoice = false;
    /**
     * Panel state as of the end of the last slide; the plus button toggles by passing its
     * negation, so it stays stale until onAnimationEnd writes it.
     */
    private boolean showBottom = false;
    /**
     * Root-view height minus visible-frame height, measured once without the keyboard (min) and
     * once with it (max). Their difference becomes the height of layoutMore, so the extra panel
     * matches the keyboard height.
     */
    private int visiMaxHeight, visiMinHeight;
    /**
     * Lets the first global-layout pass record the keyboard-less baseline before any focus can
     * raise the keyboard.
     */
    private boolean isFirstGlobal = true;

    private List<ChatMore> chatMoreList;
    private ChatMoreAdapter mChatMoreAdapter;

    private ChatRoomNewAdapter mChatRoomNewAdapter;
    /**
     * Backs the photo strip. getPhotoList refills it with the target's items first and the user's
     * own items after them.
     */
    private List<ChatUpPhotoModel.Data.ChatUpPhoto> mChatUpPhotoList;
    private ChatPhotoNewAdapter mChatPhotoNewAdapter;
    /**
     * Held oldest first: history pages are inserted at index 0 and live or sent messages are
     * appended, so the last index is always the newest row.
     */
    private List<ChatSingleMessage> mChatList;

    private boolean isActionUp = true;//是否手抬起
    private long downStartTime = 0;//按下开始时间
    private long downEndTime = 0;//抬手结束时间
    private long downTime = 0;//上次按下时间
    private String targetId;//聊天目标id
    private String userName;//聊天的用户名
    private String userImg;//聊天的用户头像

    /**
     * Any non-zero value hides the input bar for the whole session; only the intent extra sets it.
     */
    private int state;//拉黑状态

    /**
     * 1 marks the current user as a charging account. This enables the charge-settings button and
     * a price dialog for every uploaded image or video, and blocks voice unless the target also
     * charges.
     */
    private int chargeFlag = 0;//自己收费状态
    private int targetChargeFlag = 0;//对方收费状态

    /**
     * Cleared for good once a page comes back empty or shorter than pageSize, which stops the
     * top-of-list scroll handler from querying again.
     */
    private boolean loadMore = true;//是否能加载更多
    /**
     * Used as a row offset rather than a page index: it starts at 0 and grows by pageSize after
     * each page, so successive queries use 0, 20, 40 and so on.
     */
    private int pageNum = 0;
    private int pageSize = 20;

    private LRecordUtil mRecordUtil;
    /**
     * Written only by getInvite. When false, the voice toggle opens the paid-invite flow instead
     * of the hold-to-talk bar.
     */
    private boolean canVoice = false;//是否能发送语音

    private LinearLayout layout_stars;
    private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;

    /**
     * Left x positions of the five star icons, captured on each ACTION_DOWN and used as bucket
     * edges for the touch x while the finger moves.
     */
    private int x1, x2, x3, x4, x5;
    private View view;

    /**
     * Current voice-chat invite, or null when there is none. Status 1 is set when an invite is
     * sent or received and 2 once it is accepted. costTime grows with voice seconds until it
     * reaches invateTime.
     */
    private UserInvite userInvite;//语音邀请
    /**
     * Dialog bodies inflated once and handed to customDialog each time, so their fields keep the
     * previous input between openings.
     */
    private View mChargeView, mVoiceReq, mVoiceAccept, mIVChargeView;
    private EditText et_charge_pic;
    private EditText et_media;
    private EditText et_voice;
    private EditText et_voice_time;
    /**
     * Minutes typed in the invite dialog, kept as text. Every use multiplies
     * Integer.valueOf(voiceTime) by 60 to get seconds.
     */
    private String voiceTime = "0";
    /**
     * Id of the last invite sent over IM; a delivery receipt carrying this id is what builds the
     * local userInvite.
     */
    private String sendInviteMsgid = "";
    private String acceptInviteMsgid = "";
    private String refuseInviteMsgid = "";
    private String orderId = "";//订单id
    /**
     * Id of the last voice message sent; its receipt adds the recorded duration to costTime when
     * the target is the payer.
     */
    private String audioMsgId = "";//语音消息id
    private int during;//语音时长秒

    private TextView tv_title, tv_content, tv_msg, tv_charge_name;

    /**
     * Star rating as text, from "0" to "5"; "0" blocks submission.
     */
    private String user_score = "5";
    /**
     * Derived from the two user ids and shared by both adapters, text sending, voice sending and
     * file encryption.
     */
    String aes_key = "";

    /**
     * Request code passed to the image picker and matched in onActivityResult; reqVideoCode plays
     * the same role for videos.
     */
    public static final int reqImgCode = 88;
    public static final int reqVideoCode = 99;

    private EditText et_pic;

    @Override
    public void setContentView() {
        // Pan mode keeps the window size fixed when the keyboard opens, so the visible-frame
        // height difference read in onGlobalLayout reflects the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_chat_room_new);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive IM events on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        setLeftBtn(this);

        if (getIntent() != null) {
            targetId = getIntent().getStringExtra("targetId");
            userName = getIntent().getStringExtra("user_name");
            userImg = getIntent().getStringExtra("user_img");
            userInvite = (UserInvite) getIntent().getSerializableExtra("userInvite");
            state = getIntent().getIntExtra("state", 0);
        }
        setViewTitle(userName);

        // Integer.valueOf needs the targetId extra to be a numeric string; a missing or
        // non-numeric extra throws here, before any view is set up.
        aes_key = LFormat.getAesKey(LUserUtil.getInstance().getUser(this).getUser_id(), Integer.valueOf(targetId));

        mRecordUtil = new LRecordUtil();

        initMore();

        // The charge dialog for a single upload; et_pic here is a different field from
        // et_charge_pic in the settings dialog.
        mIVChargeView = LayoutInflater.from(this).inflate(R.layout.layout_im_vo_charge, null);
        tv_charge_name = (TextView) mIVChargeView.findViewById(R.id.tv_charge_name);
        et_pic = (EditText) mIVChargeView.findViewById(R.id.et_pic);

        mVoiceAccept = LayoutInflater.from(this).inflate(R.layout.layout_voice_accept, null);
        tv_title = (TextView) mVoiceAccept.findViewById(R.id.tv_title);
        tv_content = (TextView) mVoiceAccept.findViewById(R.id.tv_content);

        mChargeView = LayoutInflater.from(this).inflate(R.layout.layout_charge_set, null);
        et_charge_pic = (EditText) mChargeView.findViewById(R.id.et_pic);
        et_media = (EditText) mChargeView.findViewById(R.id.et_media);
        et_voice = (EditText) mChargeView.findViewById(R.id.et_voice);
        // Allows a decimal point because the voice price is validated as a double between 0.5 and
        // 20, while the other two prices are integers.
        et_voice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        mVoiceReq = LayoutInflater.from(this).inflate(R.layout.layout_voice_req, null);
        et_voice_time = (EditText) mVoiceReq.findViewById(R.id.et_voice_time);
        tv_msg = (TextView) mVoiceReq.findViewById(R.id.tv_msg);

        view = LayoutInflater.from(this).inflate(R.layout.layout_stars, null);
        layout_stars = (LinearLayout) view.findViewById(R.id.layout_stars);
        iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);

        mChatUpPhotoList = new ArrayList<>();
        mChatPhotoNewAdapter = new ChatPhotoNewAdapter(this, mChatUpPhotoList, aes_key, targetId);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewExtra.setLayoutManager(manager);
        recyclerviewExtra.setNestedScrollingEnabled(false);
        recyclerviewExtra.setHasFixedSize(true);
        recyclerviewExtra.setFocusable(false);
        // Gives each strip item a right gap equal to the x10 dimension; the last item gets one
        // too.
        recyclerviewExtra.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = (int) getResources().getDimension(R.dimen.x10);
                outRect.right = space;  //设置间隔px
            }
        });
        recyclerviewExtra.setAdapter(mChatPhotoNewAdapter);

        mChatList = new ArrayList<>();
        mChatRoomNewAdapter = new ChatRoomNewAdapter(this, mChatList, aes_key);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerviewForm.setLayoutManager(manager1);
        recyclerviewForm.setNestedScrollingEnabled(false);
        recyclerviewForm.setHasFixedSize(true);
        recyclerviewForm.setFocusable(false);
        recyclerviewForm.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = 0;
                outRect.bottom = space;  //设置间隔px
            }
        });
        recyclerviewForm.setAdapter(mChatRoomNewAdapter);

        // Hidden with INVISIBLE rather than GONE, so the space the bar takes up stays in the
        // layout.
        if (state == 0) {//未被拉黑
            layoutBottom.setVisibility(View.VISIBLE);
        } else {//被拉黑
            layoutBottom.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "已拉黑！", Toast.LENGTH_SHORT).show();
        }

        // getShowMsg and the server chain run asynchronously, while getChatList reads the local
        // database synchronously, so history appears before any network reply.
        getShowMsg();
        getChatList(true);
        getInitData();
    }

    @Override
    public void setListener() {
        tvRefresh.setOnClickListener(this);
        ivTextVoice.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvJudge.setOnClickListener(this);
        tvPara.setOnClickListener(this);//收费设置
        layout_stars.setOnTouchListener(this);
        etText.setOnFocusChangeListener(this);
        tvVoice.setOnTouchListener(this);
        mRecordUtil.setOnHandlerFinishListener(this);
        tvSend.setOnClickListener(this);
        etText.addTextChangedListener(this);

        // Fires on every layout until it has measured once. heightDifference is the root height
        // minus the visible frame, which means system bars only on the first pass and bars plus
        // keyboard once the text box has focus.
        layoutAllChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                layoutAllChat.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = layoutAllChat.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                // The first pass is taken as the no-keyboard baseline. For example, a first
                // difference of 120 px becomes visiMinHeight.
                if (isFirstGlobal) {
                    isFirstGlobal = false;
                    visiMinHeight = heightDifference;
                }
                // A larger difference while the text box is focused means the keyboard is up: with
                // 120 then 920, layoutMore becomes 800 px tall and the listener removes itself, so
                // later rotations are not re-measured.
                if (etText.hasFocus() && heightDifference > visiMinHeight) {
                    visiMaxHeight = heightDifference;
                    int layoutMoreHeight = visiMaxHeight - visiMinHeight;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMore.getLayoutParams();
                    layoutParams.height = layoutMoreHeight;
                    layoutMore.setLayoutParams(layoutParams);
                    layoutAllChat.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除监听
                }

            }
        });

        mChatMoreAdapter.setOnItemClickListener(this);
        mChatPhotoNewAdapter.setOnItemClickListener(this);

        // Loads older history when the list hits its top edge. canScrollVertically(-1) is false
        // there, and loadMore stops the calls once the oldest page has arrived.
        recyclerviewForm.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!recyclerView.canScrollVertically(-1)) {
                    if (loadMore)
                        getChatList(false);

                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mChatRoomNewAdapter.setOnHeadClickListener(this);
        mChatRoomNewAdapter.setOnRecordClickListener(this);

    }

    @Override
    public void OnHeadClick(int position) {
        Intent intent = new Intent(this, NewPersonDetailActivity.class);
        if (mChatList.get(position).getFromId().equals(LUserUtil.getInstance().getUser(this).getUser_id() + "")) {
            intent.putExtra("user_name", LUserUtil.getInstance().getUser(this).getUser_name());
            intent.putExtra("user_id", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            intent.putExtra("user_img", LUserUtil.getInstance().getUser(this).getUser_img());
        } else {
            intent.putExtra("user_name", userName);
            intent.putExtra("user_id", targetId);
            intent.putExtra("user_img", userImg);
        }
        startActivity(intent);
    }

    @Override
    public void onItemRecordClick(int position, long time) {
        if (!mChatList.get(position).isRead()) {
            List<Long> keys = new ArrayList<>();
            int temp = 0;
            for (int i = position; i < mChatList.size(); i++) {
                if (!mChatList.get(i).isRead() && mChatList.get(i).getSysId() != 0) {
                    if (temp == 0) {
                        keys.add(mChatList.get(i).getSysId());
                    } else {
                        if (i - 1 == temp) {
                            keys.add(mChatList.get(i).getSysId());
                        } else {
                            break;
                        }
                    }
                    temp = i;
                }
            }
            if (keys.size() == 1) {
                LRecordManager.getInstance().playMedia(time, "1");
            } else {
                System.out.println("添加的key===" + keys);
                LRecordManager.getInstance().playUnReadMedia(keys, "1", true);
            }
        } else {
            LRecordManager.getInstance().playMedia(time, "1");
        }
    }

    @Override
    public void onRecordFinish(int position, int during) {
        if (!mChatList.get(position).isRead()) {
            mChatList.get(position).setRead(true);
            ChatData.getInstance().updataMsgRead(mChatList.get(position).getId());
            notServer(mChatList.get(position).getId() + "");
            mChatRoomNewAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
            // Clears focus and hides the keyboard before toggling, so the panel and the keyboard
            // never claim the bottom space at the same time.
            case R.id.iv_add:
                if (etText.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    etText.clearFocus();
                    imm.hideSoftInputFromWindow(layoutBottomTop.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                showBottom(!showBottom);
                break;
            case R.id.iv_text_voice:
                // When voice is allowed, swaps between the text box and the hold-to-talk bar. The
                // text is cleared on the way back, so the plus button returns through
                // showSendBtn(false), and the panel is closed.
                if (canVoice) {
                    if (etText.hasFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        etText.clearFocus();
                        imm.hideSoftInputFromWindow(layoutBottomTop.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (!isVoice) {//切换语音
                        ivTextVoice.setImageResource(R.drawable.btn_jianpan);
                        layoutText.setVisibility(View.GONE);
                        layoutVoice.setVisibility(View.VISIBLE);
                    } else {//切换到键盘
                        ivTextVoice.setImageResource(R.drawable.btn_yuyin);
                        layoutText.setVisibility(View.VISIBLE);
                        layoutVoice.setVisibility(View.GONE);
                        etText.setText("");
                    }
                    isVoice = !isVoice;
                    showSendBtn(false);
                    showBottom(false);
                } else {
                    // A charging user may not start voice with a non-charging target; the same two
                    // checks guard the invite button below, then the target's price is fetched for
                    // the invite dialog.
                    if (chargeFlag == 1 && targetChargeFlag != 1) {//聊主未邀请
                        Toast.makeText(this, "聊主未经非聊主邀请,不能发送语音!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (userInvite != null) {
                        if (userInvite.getStatus() == 1) {
                            Toast.makeText(this, "语音邀请已发送,等待对方回执！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    getChargeSet(targetId, 1);
                }
                break;
            case R.id.tv_invite:
                if (chargeFlag == 1 && targetChargeFlag != 1) {//聊主未邀请
                    Toast.makeText(this, "聊主未经非聊主邀请,不能发送语音!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (userInvite != null) {
                    if (userInvite.getStatus() == 1) {
                        Toast.makeText(this, "语音邀请已发送,等待对方回执！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                getChargeSet(targetId, 1);
                break;
            case R.id.tv_judge:
                // Each opening resets the dialog to five filled stars and score "5"; touching the
                // star row then lowers the score in onTouch.
                iv_star1.setImageResource(R.drawable.star1);
                iv_star2.setImageResource(R.drawable.star1);
                iv_star3.setImageResource(R.drawable.star1);
                iv_star4.setImageResource(R.drawable.star1);
                iv_star5.setImageResource(R.drawable.star1);
                user_score = "5";
                customDialog.showDialogView("评价", view, "取消", "确定", true);
                // The button returned by getSureBtn only closes the dialog; the one from
                // getCancelBtn submits, and the same pairing is used by every customDialog in this
                // class.
                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.cancel();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        customDialog.cancel();
                        // The dialog is closed before this check, so a zero score ends with a
                        // toast and no submission.
                        if (user_score.equals("0")) {
                            Toast.makeText(ChatRoomNewActivity.this, "最少评价1星!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getEva();
                    }
                });
                break;
            case R.id.tv_para://语聊收费设置
                // Fetches the user's own prices with mode 0, which fills and opens the
                // charge-settings dialog.
                getChargeSet("" + LUserUtil.getInstance().getUser(this).getUser_id(), 0);
                break;
            case R.id.tv_refresh://刷新上面相册
                getPhotoList(true);
                break;
            case R.id.tv_send:
                // The random UUID is the client message id. The delivery receipt in
                // onEventMainThread is matched against it to move this row from sendState 1 to 2
                // or 3.
                String sysMsgId = UUID.randomUUID().toString();
                String msgContent = etText.getText().toString();

                ChatSingleMessage message = new ChatSingleMessage();
                message.setFromId(LUserUtil.getInstance().getUser(this).getUser_id() + "");
                message.setToId(targetId);
                message.setHeadImg(LUserUtil.getInstance().getUser(this).getUser_img());
                message.setType(1);
                message.setContent(msgContent);
                message.setMsgId(sysMsgId);
                message.setSendState(1);
                message.setSendTime(System.currentTimeMillis());
                // The row is shown before the IM call so it appears at once; the send button is
                // only visible when the text is non-empty, as afterTextChanged enforces.
                mChatList.add(message);
                mChatRoomNewAdapter.notifyDataSetChanged();
                recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

                LIMClient.getInstance().sendText(msgContent, targetId, sysMsgId, aes_key);
                etText.setText("");
                showSendBtn(false);
                break;
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "appweixin/PersonCenter/selectPersonById");
        obj.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        return obj.toString();
    }

    /**
     * Starts the setup chain. On success it takes charge_flag from the first data element, styles
     * the charge-settings button and calls getTargetData(false). That call keeps the loading
     * dialog open until getPhotoList dismisses it; every failure path dismisses it here instead.
     */
    private void getInitData() {
        customProDialog.showDialog("正在加载");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        System.out.println("查询个人信息" + fromJosn(result));
                        MineDataModel mineDataModel = fromJosn(result, null, MineDataModel.class);
                        // result 1 is the success code used by every server model in this class;
                        // any other value shows the server's msg.
                        if (mineDataModel.result == 1) {
                            if (mineDataModel.getData() != null) {
                                if (mineDataModel.getData().size() > 0) {
                                    chargeFlag = mineDataModel.getData().get(0).getCharge_flag();
                                }
                            }
                            // Only charging users can open the price settings; others see the
                            // button disabled and grey.
                            if (chargeFlag == 1) {
                                tvPara.setEnabled(true);
                                tvPara.setBackgroundResource(R.drawable.chat_round_blue);
                                tvPara.setTextColor(Color.parseColor("#75b5ed"));
                            } else {
                                tvPara.setEnabled(false);
                                tvPara.setBackgroundResource(R.drawable.chat_round_gray);
                                tvPara.setTextColor(Color.parseColor("#a9a9a9"));
                            }
                            getTargetData(false);
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, mineDataModel.msg, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    public String getTargetJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "appweixin/PersonCenter/selectPersonById");
        obj.put("user_id", targetId);
        return obj.toString();
    }

    /**
     * Second link of the chain: records whether the target charges, then calls getInvite to set
     * the voice controls and getPhotoList to load the strip. isOK only controls whether a new
     * loading dialog is shown.
     */
    private void getTargetData(boolean isOK) {
        if (isOK)
            customProDialog.showDialog("正在加载");
        try {
            postDataTask(getTargetJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        System.out.println("查询对方个人信息" + fromJosn(result));
                        MineDataModel mineDataModel = fromJosn(result, null, MineDataModel.class);
                        if (mineDataModel.result == 1) {
                            if (mineDataModel.getData() != null) {
                                if (mineDataModel.getData().size() > 0) {
                                    targetChargeFlag = mineDataModel.getData().get(0).getCharge_flag();
                                }
                            }
                            // getInvite must run after both charge flags are known, since its
                            // no-invite branch reads both of them.
                            getInvite();//语聊邀请弹出
                            getPhotoList(false);//上面相册
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, mineDataModel.msg, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    public String getUserPhotoListJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/photo/queryUserPhotoList");
        obj.put("sendId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
        obj.put("targetId", targetId);
        return obj.toString();
    }

    /**
     * Reloads the shared media strip. isOk shows a loading dialog, and every path that reaches the
     * callback dismisses whatever dialog is open, including the one left by getInitData.
     */
    private void getPhotoList(boolean isOk) {
        if (isOk)
            customProDialog.showDialog("正在加载");
        try {
            postDataTask(getUserPhotoListJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        System.out.println("查询上面相册====" + fromJosn(result));
                        ChatUpPhotoModel chatUpPhotoModel = fromJosn(result, null, ChatUpPhotoModel.class);
                        if (chatUpPhotoModel.result == 1) {
                            // Only the first data element is read. When both the sent and the
                            // received lists are null or empty, the strip is shrunk to 1 px and
                            // the old items stay in the list without being shown.
                            if ((chatUpPhotoModel.getData().get(0).getSendList() == null || chatUpPhotoModel.getData().get(0).getSendList().size() == 0)
                                    && (chatUpPhotoModel.getData().get(0).getTargetList() == null || chatUpPhotoModel.getData().get(0).getTargetList().size() == 0)) {
                                ViewGroup.LayoutParams layoutParams = recyclerviewExtra.getLayoutParams();
                                layoutParams.height = 1;
                                recyclerviewExtra.setLayoutParams(layoutParams);
                            } else {
                                mChatUpPhotoList.clear();
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                float maxHeight = displayMetrics.heightPixels;
                                ViewGroup.LayoutParams layoutParams = recyclerviewExtra.getLayoutParams();
                                // Strip height scales with screen height: a 2400 px tall display
                                // gives 2400 × 290 / 1920 = 362 px.
                                layoutParams.height = (int) (maxHeight * 290 / 1920);
                                recyclerviewExtra.setLayoutParams(layoutParams);
                                if (chatUpPhotoModel.getData().get(0).getTargetList() != null && chatUpPhotoModel.getData().get(0).getTargetList().size() > 0) {
                                    mChatUpPhotoList.addAll(chatUpPhotoModel.getData().get(0).getTargetList());//对方相册
                                }
                                if (chatUpPhotoModel.getData().get(0).getSendList() != null && chatUpPhotoModel.getData().get(0).getSendList().size() > 0) {
                                    mChatUpPhotoList.addAll(chatUpPhotoModel.getData().get(0).getSendList());//自己相册
                                }
                                mChatPhotoNewAdapter.notifyDataSetChanged();

                                // Both run after the list is rebuilt, because they read
                                // mMChatUpPhotoList: one to mark newly visible items read, one to
                                // delete cached files for items that have gone.
                                sendReadFlag();
                                delNotExit();
                            }
                            // Runs on every successful reply, so the chat jumps to the newest row
                            // even when only the strip changed.
                            recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, chatUpPhotoModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * fileType 2 is used for images and 3 for videos throughout this class. isCharge is 0 or 1,
     * and price goes out as text, "0" when free.
     */
    public String getSendIOJSONObject(int fileType, int isCharge, String price) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/photo/saveUserPhoto");
        obj.put("sendId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
        obj.put("targetId", targetId);
        obj.put("fileType", fileType);
        obj.put("isCharge", isCharge);
        obj.put("price", price);
        return obj.toString();
    }

    /**
     * Uploads the encrypted file as multipart: the request JSON goes AES-encrypted in "para" next
     * to the file, posted straight through FinalHttp rather than postDataTask. On success
     * getPhotoList reloads the strip and closes the dialog.
     */
    final void sendIO(final File file, final int fileType, int isCharge, String price) {
        customProDialog.showDialog("正在加载");
        AjaxParams ajaxParams = new AjaxParams();
        try {
            ajaxParams.put("para", AES.encrypt(getSendIOJSONObject(fileType, isCharge, price)));
            ajaxParams.put("file", file);
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://chat-service.example/appRoute/route", ajaxParams, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        System.out.println("上传返回=====" + fromJosn(result));
                        BaseModel baseModel = fromJosn(result, null, BaseModel.class);
                        if (baseModel.result == 1) {
                            getPhotoList(false);
                            // The notice text sent here contains the phrase the receiving side
                            // looks for with contains, so the peer's handler reloads its strip
                            // when this arrives.
                            if (fileType == 2) {
                                String sysMsgId = UUID.randomUUID().toString();

                                ChatSingleMessage message = new ChatSingleMessage();
                                message.setFromId(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "");
                                message.setToId(targetId);
                                message.setHeadImg(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_img());
                                message.setType(1);
                                message.setContent("图片发送成功，请查收！");
                                message.setMsgId(sysMsgId);
                                message.setSendState(1);
                                message.setSendTime(System.currentTimeMillis());
                                mChatList.add(message);
                                mChatRoomNewAdapter.notifyDataSetChanged();
                                recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

                                LIMClient.getInstance().sendText("图片发送成功，请查收！", targetId, sysMsgId, aes_key);
                            } else if (fileType == 3) {
                                String sysMsgId = UUID.randomUUID().toString();

                                ChatSingleMessage message = new ChatSingleMessage();
                                message.setFromId(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "");
                                message.setToId(targetId);
                                message.setHeadImg(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_img());
                                message.setType(1);
                                message.setContent("视频发送成功，请查收！");
                                message.setMsgId(sysMsgId);
                                message.setSendState(1);
                                message.setSendTime(System.currentTimeMillis());
                                mChatList.add(message);
                                mChatRoomNewAdapter.notifyDataSetChanged();
                                recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

                                LIMClient.getInstance().sendText("视频发送成功，请查收！", targetId, sysMsgId, aes_key);
                            }
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Body for unlocking one paid strip item by its server id; the purchase confirmation happens
     * before this is called.
     */
    public String getUnLockJSONObject(String id) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/photo/unlockPhoto");
        obj.put("id", id);
        return obj.toString();
    }

    /**
     * After a successful unlock the strip is reloaded, so the item's lock flag changes and the
     * next tap opens the viewer.
     */
    private void unLockIO(String id) {
        customProDialog.showDialog("正在加载");
        try {
            postDataTask(getUnLockJSONObject(id), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        System.out.println("解锁图片或视频====" + fromJosn(result));
                        BaseModel baseModel = fromJosn(result, null, BaseModel.class);
                        if (baseModel.result == 1) {
                            getPhotoList(false);
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    public String getChargeSetJSONObject(String userId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "appweixin/PersonCenter/selectPara");
        obj.put("user_id", userId);
        return obj.toString();
    }

    /**
     * One price fetch feeding three flows, chosen by chargeType. Mode 0 edits the user's own
     * prices. Mode 1 builds an invite to the target at the target's voice price. Any other value,
     * 2 as used here, caches the user's prices and opens the media picker chosen by chosType.
     */
    private void getChargeSet(String userId, final int chargeType) {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getChargeSetJSONObject(userId), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("查询收费返回====" + fromJosn(result));
                        ChargeSetModel chargeSetModel = fromJosn(result, null, ChargeSetModel.class);
                        if (chargeSetModel.result == 1) {
                            if (chargeType == 0) {
                                et_charge_pic.setText(chargeSetModel.getData().get(0).getPicture_para());
                                et_media.setText(chargeSetModel.getData().get(0).getMedia_para());
                                et_voice.setText(chargeSetModel.getData().get(0).getVoice_para());

                                customDialog.showDialogView("收费设置", mChargeView, "取消", "确定", true);
                                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        customDialog.cancel();
                                    }
                                });
                                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Non-charging users can view the prices but confirming
                                        // just closes the dialog without saving.
                                        if (chargeFlag != 1) {
                                            customDialog.cancel();
                                            return;
                                        }
                                        // Image and video prices must parse as whole numbers from
                                        // 1 to 20: "0" and "" each get their own toast, "25" is
                                        // out of range, and "2.5" fails Integer.valueOf and lands
                                        // in the catch.
                                        if (et_charge_pic.getText().toString().equals("")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "请填写图片单价", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (et_charge_pic.getText().toString().equals("0")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "图片单价不能为0", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            try {
                                                Integer integer = Integer.valueOf(et_charge_pic.getText().toString());
                                                if (integer < 1 || integer > 20) {
                                                    Toast.makeText(ChatRoomNewActivity.this, "图片单价在1到20元之间!", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(ChatRoomNewActivity.this, "请输入正确的图片单价!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                        if (et_media.getText().toString().equals("")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "请填写视频单价", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (et_media.getText().toString().equals("0")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "视频单价不能为0", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            try {
                                                Integer integer = Integer.valueOf(et_media.getText().toString());
                                                if (integer < 1 || integer > 20) {
                                                    Toast.makeText(ChatRoomNewActivity.this, "视频单价在1到20元之间!", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(ChatRoomNewActivity.this, "请输入正确的视频单价!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                        if (et_voice.getText().toString().equals("")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "请填写语音单价", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (et_voice.getText().toString().equals("0")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "语音单价不能为0", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            try {
                                                // The voice price is a double from 0.5 to 20: "0.3"
                                                // is rejected and "1.5" passes. The exact text "0"
                                                // is caught above, but "0.0" is rejected here by the
                                                // range check.
                                                Double aDouble = Double.valueOf(et_voice.getText().toString());
                                                if (aDouble < 0.5 || aDouble > 20) {
                                                    Toast.makeText(ChatRoomNewActivity.this, "语音单价在0.5到20元之间!", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                Toast.makeText(ChatRoomNewActivity.this, "请输入正确的语音单价!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                        customDialog.cancel();
                                        // setCharge reads the three fields again to build its
                                        // request, so they must still hold the validated text.
                                        setCharge();
                                    }
                                });
                            } else if (chargeType == 1) {
                                // Shows the target's name and per-minute voice price as coloured
                                // HTML in the invite dialog body.
                                tv_msg.setText(Html.fromHtml("<font color=\"#56b3fe\">" + userName + "</font><font> 语聊 </font><font color=\"#56b3fe\">" + chargeSetModel.getData().get(0).getVoice_para() + "</font><font> 元/分钟</font>"));

                                customDialog.showDialogView("", mVoiceReq, "取消", "邀请", true);
                                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        customDialog.cancel();
                                    }
                                });
                                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        customDialog.cancel();
                                        // Minutes must be a whole number from 1 to 300; the dialog
                                        // is already closed, so a rejected value means reopening
                                        // the invite flow.
                                        if (et_voice_time.getText().toString().trim().equals("")) {
                                            Toast.makeText(ChatRoomNewActivity.this, "请填写时间!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (Integer.valueOf(et_voice_time.getText().toString().trim()) == 0) {
                                            Toast.makeText(ChatRoomNewActivity.this, "时间不能为0！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (Integer.valueOf(et_voice_time.getText().toString().trim()) > 300) {
                                            Toast.makeText(ChatRoomNewActivity.this, "最大时间不能超过300分钟！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        voiceTime = et_voice_time.getText().toString().trim();
                                        // Price is the per-minute rate times minutes as a double
                                        // turned to text: 1.5 and 10 give "15.0". voiceTime is
                                        // stored first because buyPV converts it to seconds.
                                        buyPV(Double.valueOf(chargeSetModel.getData().get(0).getVoice_para()) * Integer.valueOf(et_voice_time.getText().toString().trim()) + "");
                                    }
                                });
                            } else {
                                // Cached so the per-upload charge dialog in onActivityResult can
                                // prefill the user's default image or video price.
                                picPri = chargeSetModel.getData().get(0).getPicture_para();
                                medPri = chargeSetModel.getData().get(0).getMedia_para();
                                voiPri = chargeSetModel.getData().get(0).getVoice_para();
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                float maxWidth = displayMetrics.widthPixels;
                                // chosType is set by the tap that started this fetch: 1 opens an
                                // image picker, and anything else opens a video picker limited by
                                // VideoTimeFilter. Both allow one item, and the grid cell is
                                // (screen width − x20) / 3.
                                if (chosType == 1) {
                                    Matisse
                                            .from(ChatRoomNewActivity.this)
                                            .choose(MimeType.ofImage())//照片
                                            .theme(R.style.Matisse_Dracula)
                                            .showSingleMediaType(true)
                                            .countable(true)
                                            .capture(false)
                                            .maxSelectable(1)
                                            .gridExpectedSize((int) (maxWidth - getResources().getDimension(R.dimen.x20)) / 3)
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new PicassoEngine())
                                            .forResult(reqImgCode);
                                } else {
                                    Matisse
                                            .from(ChatRoomNewActivity.this)
                                            .choose(MimeType.ofVideo())//视频
                                            .theme(R.style.Matisse_Dracula)
                                            .showSingleMediaType(true)
                                            .countable(true)
                                            .capture(false)
                                            .maxSelectable(1)
                                            .addFilter(new VideoTimeFilter())
                                            .gridExpectedSize((int) (maxWidth - getResources().getDimension(R.dimen.x20)) / 3)
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new PicassoEngine())
                                            .forResult(reqVideoCode);
                                }
                            }
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, chargeSetModel.msg, Toast.LENGTH_SHORT).show();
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
     * item_type "1" leaves out the seller field; every other item type names the target as seller.
     */
    public String getBuyJSONObject(String price, String itemType) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/tuliao/user/transaction");
        obj.put("buyer", "" + LUserUtil.getInstance().getUser(this).getUser_id());
        if (!itemType.equals("1"))
            obj.put("seller", targetId);
        obj.put("price", price);
        obj.put("item_type", itemType);
        return obj.toString();
    }

    /**
     * Creates an order, keeps its orderId, then sends the invite over IM with a fresh
     * sendInviteMsgid and the minutes converted to seconds. The receipt for that id later builds
     * userInvite.
     */
    private void buyPV(String price, String itemType) {
        try {
            postDataTask(getBuyJSONObject(price, itemType), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("购买返回====" + fromJosn(result));
                        OrderModel orderModel = fromJosn(result, null, OrderModel.class);
                        if (orderModel.result == 1) {
                            orderId = orderModel.getData().get(0).getOrderId();
                            sendInviteMsgid = UUID.randomUUID().toString();
                            LIMClient.getInstance().sendAudioInvite(targetId, orderId, Integer.valueOf(voiceTime) * 60, sendInviteMsgid);
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, orderModel.msg, Toast.LENGTH_SHORT).show();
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
     * Invite path used by the invite dialog. It posts form fields straight to the IM service,
     * signed with an MD5 of the user id, a fixed text and the millisecond timestamp that is also
     * sent. On code 200 it records a status-1 invite paid by this user for voiceTime × 60 seconds.
     */
    public void buyPV(String price) {
        customProDialog.showProDialog("正在加载...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("inviteTime", Integer.valueOf(voiceTime) * 60 + "");
            params.put("toUnionId", targetId);
            params.put("price", price);
            params.put("messageId", UUID.randomUUID().toString());
            long time = System.currentTimeMillis();
            params.put("timestamp", time + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://im.chat-service.example/im/user/voice/invite", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        System.out.println("付费邀请IM接口=====" + result);
                        PayInviteModel payInviteModel = gson.fromJson(result, PayInviteModel.class);
                        if (payInviteModel.code == 200) {
                            userInvite = new UserInvite();
                            userInvite.setStatus(1);
                            userInvite.setPayUnionId(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "");
                            userInvite.setAcceptUnionId(targetId);
                            userInvite.setInvateTime(Integer.valueOf(voiceTime) * 60);
                            // Uses whatever orderId the field holds at this moment; this method
                            // does not set it.
                            userInvite.setOrderId(orderId);
                            userInvite.setCostTime(0);
                            customDialog.showDialog("提示", "邀请已发送,对方接受邀请后开始记录对方语聊时长,如对方5分钟内未反应,则本次邀请自动取消.", "确定", "", false);
                            customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.cancel();
                                }
                            });
                            customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.cancel();
                                }
                            });
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, payInviteModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * flag carries the decision made in the accept dialog, "1" for refuse and "0" for accept,
     * together with the order being answered.
     */
    public String getAcceptJSONObject(String status, String orderId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/tuliao/user/invitation");
        obj.put("invitee", "" + LUserUtil.getInstance().getUser(this).getUser_id());
        obj.put("flag", status);
        obj.put("orderId", orderId);
        System.out.println("orderId===" + orderId);
        return obj.toString();
    }

    /**
     * Reports the decision, then tells the inviter over IM. Refusing clears userInvite and
     * rebuilds the no-invite controls. Accepting sends the invite seconds back, moves the invite
     * to status 2 and starts the countdown through getInvite.
     */
    private void getCommit(final String status, String orderId) {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getAcceptJSONObject(status, orderId), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("接受or拒绝语聊操作接口====" + fromJosn(result));
                        AcceptVoiceModel acceptVoiceModel = fromJosn(result, null, AcceptVoiceModel.class);
                        if (acceptVoiceModel.result == 1) {
                            if (status.equals("1")) {
                                refuseInviteMsgid = UUID.randomUUID().toString();
                                LIMClient.getInstance().sendRefuseInvite(targetId, refuseInviteMsgid);
                                Toast.makeText(ChatRoomNewActivity.this, "邀请拒绝成功!", Toast.LENGTH_SHORT).show();
                                if (userInvite != null) {
                                    userInvite = null;
                                    getInvite();
                                }
                            } else {
                                acceptInviteMsgid = UUID.randomUUID().toString();
                                LIMClient.getInstance().sendAccetpInvite(targetId, userInvite.getInvateTime(), acceptInviteMsgid);
                                Toast.makeText(ChatRoomNewActivity.this, "邀请接受成功!", Toast.LENGTH_SHORT).show();
                                if (userInvite != null) {
                                    userInvite.setStatus(2);
                                    getInvite();
                                }
                            }
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, acceptVoiceModel.msg, Toast.LENGTH_SHORT).show();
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
     * Body for the rating request: the rater, the star score as text and the rated target.
     */
    public String getEvaJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "userSatisify/updateUserSatisify");
        obj.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id() + "");
        obj.put("user_score", user_score);
        obj.put("be_foucus_on_user_id", targetId);
        return obj.toString();
    }

    /**
     * Submits the rating; failures and success both end in a toast and a dismissed dialog, and the
     * score stays as it was.
     */
    private void getEva() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getEvaJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("评价返回====" + fromJosn(result));
                        BaseModel baseModel = fromJosn(result, null, BaseModel.class);
                        if (baseModel.result == 1) {
                            Toast.makeText(ChatRoomNewActivity.this, "评价成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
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
     * Normalises the validated input: the two integer prices go through Integer.valueOf, so "05"
     * is sent as "5", and the voice price is formatted to one decimal, so "2" is sent as "2.0".
     */
    public String setChargeJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "appweixin/PersonCenter/updatePara");
        obj.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id() + "");
        obj.put("picture_para", "" + Integer.valueOf(et_charge_pic.getText().toString()));
        obj.put("media_para", "" + Integer.valueOf(et_media.getText().toString()));
        obj.put("voice_para", String.format("%.1f", Double.valueOf(et_voice.getText().toString())));
        return obj.toString();
    }

    private void setCharge() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(setChargeJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("设置收费返回====" + fromJosn(result));
                        BaseModel baseModel = fromJosn(result, null, BaseModel.class);
                        if (baseModel.result == 1) {
                            Toast.makeText(ChatRoomNewActivity.this, "收费设置成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChatRoomNewActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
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
     * 结束订单
     */

    public String getConfirmOrderJSONObject(String orderId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/tuliao/user/confirmOrder");
        obj.put("orderId", orderId);
        return obj.toString();
    }

    /**
     * Settles a finished voice order; the reply is only logged and a failure goes to the shared
     * failure handler.
     */
    private void confirmOrder(String orderId) {
        try {
            postDataTask(getConfirmOrderJSONObject(orderId), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("费用结算====" + fromJosn(result));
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
     * 显示特殊内容
     */

    public String getShowJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "login/show_msg");
        return obj.toString();
    }

    /**
     * Shows the hint banner only when the first data element exists and has a non-empty message;
     * otherwise the banner keeps its layout visibility.
     */
    private void getShowMsg() {
        try {
            postDataTask(getShowJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("提示返回====" + fromJosn(result));
                        MsgHintModel msgHintModel = fromJosn(result, null, MsgHintModel.class);
                        if (msgHintModel.result == 1 && msgHintModel.getData() != null && msgHintModel.getData().size() != 0 && msgHintModel.getData().get(0) != null && !TextUtils.isEmpty(msgHintModel.getData().get(0).getShowMsg())) {
                            tvHintMsg.setVisibility(View.VISIBLE);
                            tvHintMsg.setText(msgHintModel.getData().get(0).getShowMsg());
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

    /**
     * 设置已读
     */

    public String setReadJSONObject(String ids) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/photo/setReadFlag");
        obj.put("ids", ids);
        return obj.toString();
    }

    /**
     * Marks as read only items sent by the other party that are unlocked (islock "0") and unread.
     * The ids are joined by LFormat.listToString into one field, and nothing is sent when none
     * qualify.
     */
    private void sendReadFlag() {
        List<String> unReadIds = new ArrayList<>();
        for (ChatUpPhotoModel.Data.ChatUpPhoto chatUpPhoto : mChatUpPhotoList) {
            if (!chatUpPhoto.getSend_id().equals(LUserUtil.getInstance().getUser(this).getUser_id() + "")) {
                if (chatUpPhoto.getIslock().equals("0") && chatUpPhoto.getRead_flag().equals("0")) {
                    unReadIds.add(chatUpPhoto.getId() + "");
                }
            }
        }
        if (unReadIds.size() == 0) {
            return;
        }
        try {
            postDataTask(setReadJSONObject(LFormat.listToString(unReadIds)), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("设置已读返回====" + fromJosn(result));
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
     * Tells the IM service that a received voice message was played, using the same signing scheme
     * as the invite request; the reply is only logged.
     */
    public void notServer(String id) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("id", id);
            long time = System.currentTimeMillis();
            params.put("timestamp", time + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://im.chat-service.example/im/user/audio/read", params, new AjaxCallBack<String>() {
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
     * 录音回调
     */
    @Override
    public void finishHandler(boolean isMax60S, boolean isCancel) {
        // Called when recording ends. Hitting the 60 s cap resets the button label and the
        // finger-up flag, because the finger may still be down, and fixes the duration at 60.
        if (!isCancel) {
            if (isMax60S) {
                tvVoice.setText("按住  说话");
                if (!isActionUp) {
                    isActionUp = true;
                }
                during = 60;
            } else {
                during = mRecordUtil.getDuringTime();
            }

            // Sends the recorder's fixed temp file; audioMsgId is kept so the delivery receipt can
            // add this duration to the invite's cost time.
            File currentFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/record/tempRecord.amr");
            audioMsgId = UUID.randomUUID().toString();
            LIMClient.getInstance().sendVoice(this, currentFile, during, targetId, audioMsgId, aes_key);
        } else {
            tvVoice.setText("按住  说话");
            if (!isActionUp) {
                isActionUp = true;
            }
        }
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch it handles by returning true, so neither the star row nor the voice
        // button gets default click handling.
        switch (v.getId()) {
            case R.id.layout_stars:
                // Star edges are sampled on DOWN only; the comparisons that follow use
                // event.getX(), which is relative to the star row, the same frame as the stars'
                // getX values.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = (int) iv_star1.getX();
                    x2 = (int) iv_star2.getX();
                    x3 = (int) iv_star3.getX();
                    x4 = (int) iv_star4.getX();
                    x5 = (int) iv_star5.getX();
                }

                // The touch x falls into one of five buckets by star edge. With edges 0, 60, 120,
                // 180 and 240, x = 130 gives three filled stars and score "3". x below the first
                // edge gives "0".
                if (event.getX() >= x1 && event.getX() < x2) {
                    iv_star1.setImageResource(R.drawable.star1);
                    iv_star2.setImageResource(R.drawable.star0);
                    iv_star3.setImageResource(R.drawable.star0);
                    iv_star4.setImageResource(R.drawable.star0);
                    iv_star5.setImageResource(R.drawable.star0);
                    user_score = "1";
                } else if (event.getX() >= x2 && event.getX() < x3) {
                    iv_star1.setImageResource(R.drawable.star1);
                    iv_star2.setImageResource(R.drawable.star1);
                    iv_star3.setImageResource(R.drawable.star0);
                    iv_star4.setImageResource(R.drawable.star0);
                    iv_star5.setImageResource(R.drawable.star0);
                    user_score = "2";
                } else if (event.getX() >= x3 && event.getX() < x4) {
                    iv_star1.setImageResource(R.drawable.star1);
                    iv_star2.setImageResource(R.drawable.star1);
                    iv_star3.setImageResource(R.drawable.star1);
                    iv_star4.setImageResource(R.drawable.star0);
                    iv_star5.setImageResource(R.drawable.star0);
                    user_score = "3";
                } else if (event.getX() >= x4 && event.getX() < x5) {
                    iv_star1.setImageResource(R.drawable.star1);
                    iv_star2.setImageResource(R.drawable.star1);
                    iv_star3.setImageResource(R.drawable.star1);
                    iv_star4.setImageResource(R.drawable.star1);
                    iv_star5.setImageResource(R.drawable.star0);
                    user_score = "4";
                } else if (event.getX() >= x5) {
                    iv_star1.setImageResource(R.drawable.star1);
                    iv_star2.setImageResource(R.drawable.star1);
                    iv_star3.setImageResource(R.drawable.star1);
                    iv_star4.setImageResource(R.drawable.star1);
                    iv_star5.setImageResource(R.drawable.star1);
                    user_score = "5";
                } else {
                    iv_star1.setImageResource(R.drawable.star0);
                    iv_star2.setImageResource(R.drawable.star0);
                    iv_star3.setImageResource(R.drawable.star0);
                    iv_star4.setImageResource(R.drawable.star0);
                    iv_star5.setImageResource(R.drawable.star0);
                    user_score = "0";
                }
                break;
            case R.id.tv_voice:
                //当手指离开按钮时
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    downEndTime = System.currentTimeMillis();
                    tvVoice.setText("按住  说话");
                    if (!isActionUp) {
                        if (downEndTime - downStartTime <= 600) {
                            mRecordUtil.removeRecord();
                        } else {
                            mRecordUtil.stopRecord(false);
                        }
                        isActionUp = true;
                    }
                    //当手指按下的时
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downStartTime = System.currentTimeMillis();
                    // A DOWN within 600 ms of the last accepted DOWN is swallowed, and downTime is
                    // only moved forward for presses that pass.
                    if (downStartTime - downTime <= 600) {//防止多次点击
                        return true;
                    } else {
                        downTime = downStartTime;
                    }
                    if (isActionUp) {
                        tvVoice.setText("松开 结束");
                        isActionUp = false;
                        mRecordUtil.showViewRecord(this, R.id.layout_all_chat);
                    }
                } else {//滑动
                    // getShowLocation returns left, top, right and bottom in raw screen
                    // coordinates; a finger inside that box and a finger outside it each switch
                    // the recorder overlay to a different view.
                    int[] xyLocation = mRecordUtil.getShowLocation();
                    if (event.getRawX() >= xyLocation[0] && event.getRawY() >= xyLocation[1] && event.getRawX() <= xyLocation[2] && event.getRawY() <= xyLocation[3]) {
                        mRecordUtil.addTextView(this);
                    } else {
                        mRecordUtil.addImageView(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 1 for images and 2 for videos. It is written by the grid tap and read later inside
     * getChargeSet's callback to pick the picker type.
     */
    private int chosType = 0;

    /**
     * 更多点击事件处理
     */
    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        // Grid position 0 picks images and 1 picks videos; both first fetch the user's own prices
        // with mode 2, and the picker opens only after that reply.
        if (adapter instanceof ChatMoreAdapter) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float maxWidth = displayMetrics.widthPixels;
            switch (position) {
                case 0:
                    /**
                     * 相册
                     */
                    chosType = 1;
                    getChargeSet(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "", 2);//获取价格
                    break;
                case 1:
                    /**
                     * 视频
                     */
                    chosType = 2;
                    getChargeSet(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "", 2);//获取价格
                    break;
            }
        } else if (adapter instanceof ChatPhotoNewAdapter) {
            // A strip item opens straight away if the user sent it, it is free (ischarge "0"), or
            // it is paid and already unlocked (islock "0"). Otherwise the user is asked to buy it
            // at its price.
            final ChatUpPhotoModel.Data.ChatUpPhoto chatUpPhoto = mChatUpPhotoList.get(position);
            /**
             * 自己的、未收费或者已经解锁
             */
            if (chatUpPhoto.getSend_id().equals(LUserUtil.getInstance().getUser(this).getUser_id() + "") || chatUpPhoto.getIscharge().equals("0") || (chatUpPhoto.getIscharge().equals("1") && chatUpPhoto.getIslock().equals("0"))) {
                // file_type "2" opens the image viewer with a one-item list; any other type opens
                // the video viewer. Both get the AES key and target id to decrypt the file.
                if (chatUpPhoto.getFile_type().equals("2")) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add("https://chat-service.example/goods" + chatUpPhoto.getFile_url());
                    Map<String, Object> unlockData = new HashMap<>();
                    unlockData.put("aes_key", aes_key);
                    unlockData.put("targetId", targetId);
                    unlockData.put("image_index", 0);
                    unlockData.put("image_urls", imgUrls);
                    jumpActivity(ShowImgActivity.class, false, unlockData);
                } else {
                    Map<String, Object> unlockData = new HashMap<>();
                    unlockData.put("aes_key", aes_key);
                    unlockData.put("targetId", targetId);
                    unlockData.put("video_url", "https://chat-service.example/goods" + chatUpPhoto.getFile_url());
                    jumpActivity(ShowVideoActivity.class, false, unlockData);
                }
            } else {
                String unlockStr = "确定花费 " + chatUpPhoto.getPrice() + " 元购买此" + (chatUpPhoto.getFile_type().equals("2") ? "图片" : "视频") + "吗？";
                customDialog.showDialog("提示", unlockStr, "取消", "确定", true);
                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.cancel();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.cancel();
                        unLockIO(chatUpPhoto.getId() + "");
                    }
                });
            }
        }
    }

    /**
     * Default prices cached by getChargeSet in picker mode and used to prefill et_pic in the
     * per-upload charge dialog.
     */
    private String picPri = "";
    private String medPri = "";
    private String voiPri = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reqImgCode) {
            if (resultCode == RESULT_OK) {
                // Each picked image is compressed into the "img_video" folder through
                // LFormat.compress before any dialog is shown; with maxSelectable(1) there is one
                // path.
                List<String> paths = Matisse.obtainPathResult(data);
                List<String> backPaths = new ArrayList<>();
                for (String path : paths) {
                    String compressImg = LFormat.compress(ChatRoomNewActivity.this, "img_video", path);
                    backPaths.add(compressImg);
                }
                for (String path : backPaths) {
                    // Non-charging users only confirm and the image goes up free. Charging users
                    // get a price dialog: an empty price is refused, above 20 is refused, "0"
                    // sends free, and any other whole number sends as paid at that price.
                    if (chargeFlag != 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);  //创建对话框构建器
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("确定发送图片么?");
                        alertDialog.setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        alertDialog.setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // The file is encrypted with the pair key at the moment of sending,
                            // and the encrypted copy is what sendIO uploads.
                            File encrypt = AESUtils.encryptFile(this, new File(path), aes_key);
                            sendIO(encrypt, 2, 0, "0");
                        });
                        alertDialog.create().show();
                    } else {
                        customDialog.showDialogView("设置收费", mIVChargeView, "取消", "确定", true);
                        tv_charge_name.setText("图片");
                        et_pic.setText(picPri);
                        customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                customDialog.cancel();
                            }
                        });
                        customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (et_pic.getText().toString().equals("")) {
                                    Toast.makeText(ChatRoomNewActivity.this, "请填写图片价格", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (Integer.valueOf(et_pic.getText().toString()) > 20) {
                                    Toast.makeText(ChatRoomNewActivity.this, "图片价格不能超过20!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                customDialog.cancel();
                                if (et_pic.getText().toString().equals("0")) {
                                    File encrypt = AESUtils.encryptFile(ChatRoomNewActivity.this, new File(path), aes_key);
                                    sendIO(encrypt, 2, 0, "0");
                                } else {
                                    File encrypt = AESUtils.encryptFile(ChatRoomNewActivity.this, new File(path), aes_key);
                                    sendIO(encrypt, 2, 1, Integer.valueOf(et_pic.getText().toString()) + "");
                                }
                            }
                        });
                    }
                }
            }
        } else if (requestCode == reqVideoCode) {
            if (resultCode == RESULT_OK) {
                List<String> paths = Matisse.obtainPathResult(data);
                for (String path : paths) {
                    // Makes sure the folder for compressed output exists before the background
                    // compressor writes into it.
                    File videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/");
                    if (!videoFile.exists()) {
                        videoFile.mkdirs();
                    }
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(path);
                    int widths = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int heights = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int bitrate = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    // 估算文件大小(KB) = 时长(秒) * 码率 / 8 / 1000
                    double duration = Double.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                    double sizes = duration * bitrate / 8 / 1000;
                    try { media.release(); } catch (IOException e) { e.printStackTrace(); }
                    // The output name is the MD5 of the current time plus ".mp4", giving each
                    // compressed video its own file in the folder.
                    String newName = LFormat.string2MD5(System.currentTimeMillis() + "") + ".mp4";
                    if (chargeFlag != 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("确定发送视频么?");
                        alertDialog.setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        alertDialog.setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            customProDialog.showDialog("视频处理中..");
                            // Small videos are encrypted and uploaded on the UI thread. Larger
                            // ones are compressed on a worker thread, and the upload is posted
                            // back with runOnUiThread because sendIO touches dialogs and views.
                            if (sizes <= 1024) {
                                File encrypt = AESUtils.encryptFile(this, new File(path), aes_key);
                                sendIO(encrypt, 3, 0, "0");
                            } else {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        LFormat.xiaoMiaoZipVideo(new File(path), new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/" + newName), widths, heights, bitrate);
                                        File encrypt = AESUtils.encryptFile(ChatRoomNewActivity.this, new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/" + newName), aes_key);
                                        runOnUiThread(() -> sendIO(encrypt, 3, 0, "0"));
                                    }
                                }.start();
                            }
                        });
                        alertDialog.create().show();
                    } else {
                        customDialog.showDialogView("设置收费", mIVChargeView, "取消", "确定", true);
                        tv_charge_name.setText("视频");
                        et_pic.setText(medPri);
                        customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                customDialog.cancel();
                            }
                        });
                        customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (et_pic.getText().toString().equals("")) {
                                    Toast.makeText(ChatRoomNewActivity.this, "请填写视频价格", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (Integer.valueOf(et_pic.getText().toString()) > 20) {
                                    Toast.makeText(ChatRoomNewActivity.this, "视频价格不能超过20!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                customDialog.cancel();
                                // The progress dialog shown here stays up through the background
                                // compression; sendIO shows its own and later dismisses on reply
                                // or failure.
                                customProDialog.showDialog("视频处理中..");
                                String charge = et_pic.getText().toString();
                                if (sizes <= 1024) {
                                    File encrypt = AESUtils.encryptFile(ChatRoomNewActivity.this, new File(path), aes_key);
                                    sendIO(encrypt, 3, charge.equals("0") ? 0 : 1, charge.equals("0") ? "0" : Integer.valueOf(charge) + "");
                                } else {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            LFormat.xiaoMiaoZipVideo(new File(path), new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/" + newName), widths, heights, bitrate);
                                            File encrypt = AESUtils.encryptFile(ChatRoomNewActivity.this, new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/img_video/" + newName), aes_key);
                                            runOnUiThread(() -> sendIO(encrypt, 3, charge.equals("0") ? 0 : 1, charge.equals("0") ? "0" : Integer.valueOf(charge) + ""));
                                        }
                                    }.start();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().equals("")) {
            showSendBtn(false);
        } else {
            showSendBtn(true);
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            etText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etText, InputMethodManager.SHOW_IMPLICIT);
            }
            showBottom(true);
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(layoutBottom, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    etText.clearFocus();
                    imm.hideSoftInputFromWindow(layoutBottom.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showBottom(false);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * Returns true when the touch lies outside the view. The bounds come from the view's window
     * location and are tested against raw screen coordinates with strict inequalities, so a touch
     * on an edge counts as outside. A null view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    /**
     * Slides the whole bottom bar by a fraction of its own height, percent, to reveal or cover
     * layoutMore. Once both keyboard heights are measured, percent is the panel's share of the
     * bar: an 800 px panel with a 200 px y145 gives 800 / 1000 = 0.8. Before that a fixed fraction
     * is used.
     */
    private void showBottom(final boolean isShow) {
        if (translateAnimation != null)
            return;
        float percent;
        //计算动画的位移系数
        if (visiMinHeight == 0 || visiMaxHeight == 0) {
            percent = 0.839779f;
        } else {
            int layoutMoreHeight = visiMaxHeight - visiMinHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMore.getLayoutParams();
            layoutParams.height = layoutMoreHeight;
            layoutMore.setLayoutParams(layoutParams);
            percent = layoutMoreHeight / (layoutMoreHeight + getResources().getDimension(R.dimen.y145));
        }
        // Showing makes the panel visible at once and animates the bar up from percent to 0. It
        // also forces text mode, so opening the panel always leaves the text box ready.
        if (isShow) {
            //首先检查是否可见
            if (layoutMore.getVisibility() == View.VISIBLE)
                return;
            layoutMore.setVisibility(View.VISIBLE);
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    percent,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            translateAnimation.setDuration(200);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    translateAnimation = null;
                    showBottom = isShow;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutBottom.startAnimation(translateAnimation);

            ivTextVoice.setImageResource(canVoice ? R.drawable.btn_yuyin : R.drawable.btn_yuyin_h);
            layoutText.setVisibility(View.VISIBLE);
            layoutVoice.setVisibility(View.GONE);
            etText.setText("");
            isVoice = false;

            recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

        } else {
            // Hiding animates down to percent with fillAfter, then at the end cancels the
            // animation and sets the panel GONE, so the bar settles without a jump.
            if (layoutMore.getVisibility() == View.GONE)
                return;
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    percent);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.cancel();
                    translateAnimation = null;
                    layoutMore.setVisibility(View.GONE);
                    showBottom = isShow;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutBottom.startAnimation(translateAnimation);
        }
    }

    /**
     * Showing slides the send button in from one width to the right. Hiding slides it out first
     * and swaps in the plus button only when the animation ends, which is why the plus button's
     * visibility is the guard in both branches.
     */
    private void showSendBtn(boolean isShow) {
        if (isShow) {//发送按钮出现
            if (tvSend.getVisibility() == View.VISIBLE)
                return;
            if (ivAdd.getVisibility() == View.VISIBLE) {
                ivAdd.setVisibility(View.GONE);
            }
            tvSend.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            animation.setDuration(200);
            tvSend.startAnimation(animation);
        } else {//加号按钮出现
            if (ivAdd.getVisibility() == View.VISIBLE)
                return;
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tvSend.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvSend.startAnimation(animation);
        }
    }

    /**
     * Builds the two-item "more" grid of images and videos. Positions 0 and 1 here must stay in
     * step with the switch in OnItemClickListener.
     */
    private void initMore() {
        chatMoreList = new ArrayList<>();
        ChatMore xc = new ChatMore();
        xc.setImgId(R.drawable.btn_img);
        xc.setName("相册");
        chatMoreList.add(xc);

        ChatMore sp = new ChatMore();
        sp.setImgId(R.drawable.btn_video);
        sp.setName("视频");
        chatMoreList.add(sp);

        mChatMoreAdapter = new ChatMoreAdapter(this, chatMoreList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerviewMore.setLayoutManager(manager);
        recyclerviewMore.setNestedScrollingEnabled(false);
        recyclerviewMore.setHasFixedSize(true);
        recyclerviewMore.setFocusable(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float maxWidth = displayMetrics.widthPixels;
        float width1 = getResources().getDimension(R.dimen.x150) * 4;
        float width = getResources().getDimension(R.dimen.x92) * 2;
        // space is the total horizontal gap between columns left after four x150 cells and two x92
        // margins, divided by 3.
        int space = (int) ((maxWidth - width1 - width) / 3);
        recyclerviewMore.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int bottom = (int) getResources().getDimension(R.dimen.y75);
                outRect.bottom = bottom;  //设置底部间隔
                int position = parent.getChildAdapterPosition(view);  //当前view对应的itemPoisition
                // Each column gets offsets summing to 3/4 of space, so all cells are the same
                // width. With space 40 the offsets are (0, 30), (10, 20), (20, 10) and (30, 0),
                // and each pair of neighbouring columns adds up to 30 + 10 = 40.
                int column = position % 4; //当前view的列
                if (column == 0) {   // 第一列，左边界没有间隔为0，右边界占3
                    outRect.left = 0;
                    outRect.right = space * 3 / 4;
                } else if (column == 1) {  // 第二列，左边界占1，右边界占2
                    outRect.left = space / 4;
                    outRect.right = space * 2 / 4;
                } else if (column == 2) { //第三列，左边界占2，右边界占1
                    outRect.left = space * 2 / 4;
                    outRect.right = space / 4;
                } else {
                    outRect.left = space * 3 / 4; //第四列，左边界占3，右边界占0
                    outRect.right = 0;
                }
            }
        });
        recyclerviewMore.setAdapter(mChatMoreAdapter);

    }

    /**
     * Reads one page of stored messages for this pair at offset pageNum. An empty page ends paging
     * and returns; a short page loads but also ends paging.
     */
    private void getChatList(boolean isFirst) {
        List<IMClientData> clientDatas = ChatData.getInstance().queryChatMsg(LUserUtil.getInstance().getUser(this).getUser_id() + "", targetId, pageNum, pageSize);
        if (clientDatas.size() == 0) {
            loadMore = false;
            return;
        } else if (clientDatas.size() < pageSize) {
            loadMore = false;
        }
        List<ChatSingleMessage> chatSingleMessages = new ArrayList<>();
        for (IMClientData clientData : clientDatas) {
            ChatSingleMessage chatSingleMessage = new ChatSingleMessage();
            chatSingleMessage.setId(clientData.getId());
            chatSingleMessage.setFromId(clientData.getFromUnionId());
            chatSingleMessage.setToId(clientData.getToUnionId());
            if (clientData.getFromUnionId().equals(LUserUtil.getInstance().getUser(this).getUser_id() + "")) {//是自己
                chatSingleMessage.setHeadImg(LUserUtil.getInstance().getUser(this).getUser_img());
            } else if (clientData.getFromUnionId().equals(targetId)) {
                chatSingleMessage.setHeadImg(userImg);
            }
            chatSingleMessage.setType(clientData.getType());
            chatSingleMessage.setContent(clientData.getContent());
            chatSingleMessage.setFileUrl(clientData.getFileUrl());
            chatSingleMessage.setDuring(clientData.getAudioTime());
            // Only stored status 2 counts as read; every other status leaves the row unread, which
            // matters for voice rows and unread-queue playback. Stored rows always show as
            // delivered (sendState 2).
            if (clientData.getStatus() == 2) {
                chatSingleMessage.setRead(true);
            } else {
                chatSingleMessage.setRead(false);
            }
            chatSingleMessage.setSendState(2);
            chatSingleMessage.setSendTime(clientData.getTimestamp());
            chatSingleMessages.add(chatSingleMessage);
        }
        // Older messages go in front. The conversation's last-message id is then set from the
        // newest row, even when this call only loaded an older page.
        mChatList.addAll(0, chatSingleMessages);
        pageNum = pageNum + pageSize;
        mChatRoomNewAdapter.notifyDataSetChanged();
        if (mChatList.size() > 0) {
            ChatData.getInstance().updataLastMsg(targetId, mChatList.get(mChatList.size() - 1).getId());
        }
        // The first load jumps to the newest row. Later loads scroll to the index equal to the
        // page size, so the row that was at the top stays in view: after prepending 20 rows, the
        // old first row is at index 20.
        if (isFirst) {
            recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);
        } else {
            ((LinearLayoutManager) recyclerviewForm.getLayoutManager()).scrollToPositionWithOffset(chatSingleMessages.size(), 0);
        }
    }

    public void onEventMainThread(IMEventBus bus) {
        // Bus type 0 carries incoming IM messages, type 1 delivery receipts for messages this user
        // sent, and type 2 a finished voice upload. For type 0, every branch ignores packets whose
        // sender is not the current target.
        if (bus.getType() == 0) {
            MessageResponsePacket messageResponsePacket = (MessageResponsePacket) bus.getEntity();
            /**
             * 文字消息处理
             */
            if (messageResponsePacket.getType() == 1) {
                System.out.println("文字消息====" + new Gson().toJson(messageResponsePacket));
                if (messageResponsePacket.getFromUnionId().equals(targetId)) {
                    // Decrypts with a key derived again from the two ids, the same inputs used for
                    // aes_key, before the text is shown.
                    messageResponsePacket.setMessage(AESUtils.decryptString(messageResponsePacket.getMessage(), LFormat.getAesKey(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id(), Integer.valueOf(targetId))));

                    ChatSingleMessage message1 = new ChatSingleMessage();
                    message1.setId(messageResponsePacket.getMessageId());
                    message1.setFromId(targetId);
                    message1.setToId(LUserUtil.getInstance().getUser(this).getUser_id() + "");
                    message1.setHeadImg(userImg);
                    message1.setType(1);
                    message1.setContent(messageResponsePacket.getMessage());
                    message1.setSendState(2);
                    message1.setSendTime(messageResponsePacket.getSendTime());
                    mChatList.add(message1);
                    mChatRoomNewAdapter.notifyDataSetChanged();

                    ChatData.getInstance().updataLastMsg(targetId, messageResponsePacket.getMessageId());
                    recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

                    // The acknowledgement echoes the packet's sender and server id back over the
                    // IM channel with the same code and status 2 that the voice branch uses.
                    ClientResponseServerRequestPacket clientResponseServerRequestPacket = new ClientResponseServerRequestPacket();
                    clientResponseServerRequestPacket.setFromUnionId(messageResponsePacket.getFromUnionId());
                    clientResponseServerRequestPacket.setCode(20);
                    clientResponseServerRequestPacket.setId(messageResponsePacket.getId());
                    clientResponseServerRequestPacket.setStatus(2);
                    QIMLib.getChannel().writeAndFlush(clientResponseServerRequestPacket);
                    // Text containing the upload-notice phrase means the peer just added media, so
                    // the strip is reloaded to show it.
                    if (messageResponsePacket.getMessage().contains("请查收")) {
                        getPhotoList(false);
                    }
                }
            }

            /**
             * 语音消息
             */
            else if (messageResponsePacket.getType() == 3) {
                System.out.println("语音消息====" + new Gson().toJson(messageResponsePacket));
                if (messageResponsePacket.getFromUnionId().equals(targetId)) {
                    ChatSingleMessage message1 = new ChatSingleMessage();
                    message1.setId(messageResponsePacket.getMessageId());
                    message1.setFromId(targetId);
                    message1.setToId(LUserUtil.getInstance().getUser(this).getUser_id() + "");
                    message1.setHeadImg(userImg);
                    message1.setType(3);
                    message1.setFileUrl(messageResponsePacket.getFileUrl());
                    message1.setDuring(messageResponsePacket.getAudioTime());
                    message1.setRead(false);
                    message1.setSendState(2);
                    message1.setSendTime(messageResponsePacket.getSendTime());
                    mChatList.add(message1);
                    mChatRoomNewAdapter.notifyDataSetChanged();
                    ChatData.getInstance().updataLastMsg(targetId, messageResponsePacket.getMessageId());
                    recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

                    // During an accepted invite that this user pays for, each received voice
                    // clip's seconds are added to costTime, and getInvite updates or ends the
                    // countdown.
                    if (userInvite != null) {
                        if (userInvite.getStatus() == 2) {
                            if (userInvite.getPayUnionId().equals(LUserUtil.getInstance().getUser(this).getUser_id() + "")) {
                                int costTime = userInvite.getCostTime() + messageResponsePacket.getAudioTime();
                                userInvite.setCostTime(costTime);
                                getInvite();
                            }
                        }
                    }
                    ClientResponseServerRequestPacket clientResponseServerRequestPacket = new ClientResponseServerRequestPacket();
                    clientResponseServerRequestPacket.setFromUnionId(messageResponsePacket.getFromUnionId());
                    clientResponseServerRequestPacket.setCode(20);
                    clientResponseServerRequestPacket.setId(messageResponsePacket.getId());
                    clientResponseServerRequestPacket.setStatus(2);
                    QIMLib.getChannel().writeAndFlush(clientResponseServerRequestPacket);
                }
            }

            /**
             * 语音邀请
             */
            else if (messageResponsePacket.getType() == 5) {
                System.out.println("语音邀请====" + new Gson().toJson(messageResponsePacket));
                if (messageResponsePacket.getFromUnionId().equals(targetId)) {
                    // An invite from the target: the target is the payer, this user is the one who
                    // accepts, and the status starts at 1. getInvite then shows the modal
                    // accept-or-refuse dialog.
                    userInvite = new UserInvite();
                    userInvite.setStatus(1);
                    userInvite.setPayUnionId(messageResponsePacket.getFromUnionId());
                    userInvite.setAcceptUnionId(LUserUtil.getInstance().getUser(this).getUser_id() + "");
                    userInvite.setInvateTime(messageResponsePacket.getInviteTime());
                    userInvite.setOrderId(messageResponsePacket.getOrderId());
                    userInvite.setCostTime(0);
                    getInvite();
                }
            }

            /**
             * 同意邀请
             */
            else if (messageResponsePacket.getType() == 6) {
                System.out.println("接受邀请====" + new Gson().toJson(messageResponsePacket));
                if (messageResponsePacket.getFromUnionId().equals(targetId)) {
                    // The target accepted this user's invite, so the invite is rebuilt at status 2
                    // with this user as payer and the seconds and order from the packet; getInvite
                    // starts the countdown.
                    userInvite = new UserInvite();
                    userInvite.setStatus(2);
                    userInvite.setPayUnionId(LUserUtil.getInstance().getUser(this).getUser_id() + "");
                    userInvite.setAcceptUnionId(targetId);
                    userInvite.setInvateTime(messageResponsePacket.getInviteTime());
                    userInvite.setOrderId(messageResponsePacket.getOrderId());
                    userInvite.setCostTime(0);
                    getInvite();
                    Toast.makeText(ChatRoomNewActivity.this, "对方同意邀请!", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 拒绝邀请
             */
            else if (messageResponsePacket.getType() == 7) {
                System.out.println("拒绝邀请====" + new Gson().toJson(messageResponsePacket));
                if (messageResponsePacket.getFromUnionId().equals(targetId)) {
                    userInvite = null;
                    getInvite();
                    Toast.makeText(ChatRoomNewActivity.this, "对方拒绝邀请!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (bus.getType() == 1) {
            ResponsePacket responsePacket = (ResponsePacket) bus.getEntity();
            System.out.println("code=====" + responsePacket.getCode());
            System.out.println("消息回执id=====" + responsePacket.getId());

            // Success and offline delivery both count as delivered (2). An unanswered invite and
            // every other code mark the row failed (3).
            int sendState = 2;
            if (responsePacket.getCode().equals(ResponsePacket.RESPONSE_SINGLE_MESSAGE_SUCCESS) || responsePacket.getCode().equals(ResponsePacket.RESPONSE_SINGLE_MESSAGE_OFFLINE)) {//消息发送成功
                sendState = 2;
                // The receipt for this user's own invite creates the status-1 invite and shows the
                // notice. It returns early, so no chat row is updated, since none was added for
                // the invite.
                if (sendInviteMsgid.equals(responsePacket.getId())) {//自己付费邀请
                    userInvite = new UserInvite();
                    userInvite.setStatus(1);
                    userInvite.setPayUnionId(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "");
                    userInvite.setAcceptUnionId(targetId);
                    userInvite.setInvateTime(Integer.valueOf(voiceTime) * 60);
                    userInvite.setOrderId(orderId);
                    userInvite.setCostTime(0);
                    customDialog.showDialog("提示", "邀请已发送,对方接受邀请后开始记录对方语聊时长,如对方5分钟内未反应,则本次邀请自动取消.", "确定", "", false);
                    customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                        }
                    });
                    customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                        }
                    });
                    return;
                } else if (audioMsgId.equals(responsePacket.getId())) {
                    if (userInvite != null) {
                        if (userInvite.getStatus() == 2) {
                            if (userInvite.getPayUnionId().equals(targetId)) {
                                int costTime = userInvite.getCostTime() + during;
                                userInvite.setCostTime(costTime);
                                getInvite();
                            }
                        }
                    }
                }
            } else if (responsePacket.getCode().equals(ResponsePacket.RESPONSE_INVITEING_UNHANDLE)) {//邀请未响应
                Toast.makeText(ChatRoomNewActivity.this, "邀请未响应!", Toast.LENGTH_SHORT).show();
                sendState = 3;
            } else {
                sendState = 3;
            }
            System.out.println("mChatList.size=====" + mChatList.size());
            // Marks only the first row whose client id matches the receipt. Its database id is set
            // to 0 and the conversation's last-message id is set to 0.
            for (ChatSingleMessage message : mChatList) {
                System.out.println(message.getMsgId() + ",===" + responsePacket.getId());
                if (responsePacket.getId().equals(message.getMsgId())) {
                    System.out.println("执行了么====" + sendState);
                    message.setSendState(sendState);
                    message.setId(0);
                    mChatRoomNewAdapter.notifyDataSetChanged();
                    ChatData.getInstance().updataLastMsg(targetId, 0);
                    break;
                }
            }
        } else if (bus.getType() == 2) {
            // A voice file finished uploading. The row is added as sending (state 1) and the IM
            // message goes out with the invite's seconds, or 0 with no invite. A plain string
            // event asks other screens to refresh their conversation lists.
            MsgSend msgSend = (MsgSend) bus.getEntity();
            System.out.println("发送语音接口成功=====" + msgSend.getMsgId());
            ChatSingleMessage chatSingleMessage = new ChatSingleMessage();
            chatSingleMessage.setFromId(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_id() + "");
            chatSingleMessage.setToId(targetId);
            chatSingleMessage.setHeadImg(LUserUtil.getInstance().getUser(ChatRoomNewActivity.this).getUser_img());
            chatSingleMessage.setType(3);
            chatSingleMessage.setFileUrl(msgSend.getUrl());
            chatSingleMessage.setMsgId(msgSend.getMsgId());
            chatSingleMessage.setDuring(msgSend.getDuring());
            chatSingleMessage.setSendState(1);
            chatSingleMessage.setSendTime(System.currentTimeMillis());
            mChatList.add(chatSingleMessage);
            mChatRoomNewAdapter.notifyDataSetChanged();
            recyclerviewForm.scrollToPosition(mChatRoomNewAdapter.getItemCount() - 1);

            QIMLib.getInstance().sendAudioMessage(targetId, msgSend.getUrl(), msgSend.getDuring(), msgSend.getMsgId(), userInvite == null ? 0 : userInvite.getInvateTime());

            EventBus.getDefault().post("refresh_im_list");
        }
    }

    /**
     * Applies the invite state to the voice controls. With no invite, voice is free only when
     * neither side charges; otherwise the invite button is offered. The countdown label is hidden
     * either way.
     */
    private void getInvite() {
        if (userInvite == null) {
            if (targetChargeFlag == 1 || chargeFlag == 1) {
                canVoice = false;
                ivTextVoice.setImageResource(R.drawable.btn_yuyin_h);
                tvInvite.setEnabled(true);
                tvInvite.setBackgroundResource(R.drawable.chat_round_blue);
                tvInvite.setTextColor(Color.parseColor("#75b5ed"));
            } else {
                canVoice = true;
                ivTextVoice.setImageResource(R.drawable.btn_yuyin);
                tvInvite.setEnabled(false);
                tvInvite.setBackgroundResource(R.drawable.chat_round_gray);
                tvInvite.setTextColor(Color.parseColor("#a9a9a9"));
            }
            tvSecond.setVisibility(View.GONE);
        } else {
            if (userInvite.getStatus() == 1) {
                // A pending invite from the target locks voice once, using the isFirstInvite1 flag
                // on that invite object, then shows a dialog the user cannot cancel. The
                // getSureBtn button refuses with "1", the getCancelBtn button accepts with "0",
                // and Back closes the activity.
                if (userInvite.getPayUnionId().equals(targetId)) {
                    if (userInvite.isFirstInvite1()) {
                        canVoice = false;
                        isVoice = false;
                        ivTextVoice.setImageResource(R.drawable.btn_yuyin_h);
                        tvInvite.setEnabled(true);
                        tvInvite.setBackgroundResource(R.drawable.chat_round_blue);
                        tvInvite.setTextColor(Color.parseColor("#75b5ed"));
                        layoutText.setVisibility(View.VISIBLE);
                        layoutVoice.setVisibility(View.GONE);
                        userInvite.setFirstInvite1(false);
                    }
                    tvSecond.setVisibility(View.GONE);
                    String time = userInvite.getInvateTime() / 60 + "";
                    tv_title.setText(Html.fromHtml("<font color=\"#56b3fe\">" + userName + "</font><font>付费邀请你</font>"));
                    tv_content.setText(Html.fromHtml("<font>语聊</font><font color=\"#56b3fe\"> " + time + " </font><font>分钟</font>"));

                    customDialog.setCancelable(false);
                    customDialog.showDialogView("", mVoiceAccept, "拒绝", "接受", true);
                    customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                            getCommit("1", userInvite.getOrderId());
                        }
                    });
                    customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.cancel();
                            getCommit("0", userInvite.getOrderId());
                        }
                    });
                    customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                                customDialog.cancel();
                                finishActivity();
                                return true;
                            }
                            return false;
                        }
                    });
                } else {//别人没付费邀请
                    // A pending invite paid by this user only locks voice and the text box once
                    // while waiting for the target's answer.
                    if (userInvite.isFirstInvite1()) {
                        canVoice = false;
                        isVoice = false;
                        ivTextVoice.setImageResource(R.drawable.btn_yuyin_h);
                        tvInvite.setEnabled(true);
                        tvInvite.setBackgroundResource(R.drawable.chat_round_blue);
                        tvInvite.setTextColor(Color.parseColor("#75b5ed"));
                        layoutText.setVisibility(View.VISIBLE);
                        layoutVoice.setVisibility(View.GONE);
                        tvSecond.setVisibility(View.GONE);
                        userInvite.setFirstInvite1(false);
                    }
                }
            } else if (userInvite.getStatus() == 2) {
                // An accepted invite allows voice. The one-time reset, guarded by isFirstInvite2,
                // returns to text mode and disables the invite button, and the countdown shows the
                // seconds left: 600 − 45 = 555 is shown as 555'.
                canVoice = true;
                if (userInvite.isFirstInvite2()) {
                    isVoice = false;
                    ivTextVoice.setImageResource(R.drawable.btn_yuyin);
                    tvInvite.setEnabled(false);
                    tvInvite.setBackgroundResource(R.drawable.chat_round_gray);
                    tvInvite.setTextColor(Color.parseColor("#a9a9a9"));
                    layoutText.setVisibility(View.VISIBLE);
                    layoutVoice.setVisibility(View.GONE);
                    userInvite.setFirstInvite2(false);
                }
                tvSecond.setVisibility(View.VISIBLE);
                int second = userInvite.getInvateTime() - userInvite.getCostTime();
                tvSecond.setText(second + "'");
                // When the time runs out, the order is settled only if the target paid. The UI
                // then returns to locked text mode, userInvite is cleared, and the recursive call
                // runs the no-invite branch once.
                if (second <= 0) {
                    if (userInvite.getPayUnionId().equals(targetId)) {//对方是付费者
                        confirmOrder(userInvite.getOrderId());
                    }
                    Toast.makeText(ChatRoomNewActivity.this, "语聊已到时!", Toast.LENGTH_SHORT).show();
                    isVoice = false;
                    ivTextVoice.setImageResource(R.drawable.btn_yuyin_h);
                    tvInvite.setEnabled(true);
                    tvInvite.setBackgroundResource(R.drawable.chat_round_blue);
                    tvInvite.setTextColor(Color.parseColor("#75b5ed"));
                    layoutText.setVisibility(View.VISIBLE);
                    layoutVoice.setVisibility(View.GONE);
                    etText.setText("");
                    userInvite = null;
                    getInvite();
                }
            }
        }
    }

    /**
     * Deletes cached decrypted media for this target whose URLs are no longer in the strip,
     * removing both the file and its cache row. URLs are built with the same prefix the viewers
     * are opened with, so equal items compare equal.
     */
    private void delNotExit() {
        List<ImgVideoCache> imgVideoCaches = ChatData.getInstance().queryAllIVCache(targetId);
        System.out.println("imgVideoCacheSize====" + imgVideoCaches.size());
        System.out.println("imgVideoCaches====" + gson.toJson(imgVideoCaches));
        if (imgVideoCaches.size() == 0) {
            return;
        }
        List<String> urlLists = new ArrayList<>();
        for (ChatUpPhotoModel.Data.ChatUpPhoto chatUpPhoto : mChatUpPhotoList) {
            urlLists.add("https://chat-service.example/goods" + chatUpPhoto.getFile_url());
        }
        for (ImgVideoCache imgVideoCache : imgVideoCaches) {
            if (!urlLists.contains(imgVideoCache.getUrl())) {
                File file = new File(imgVideoCache.getFile_path());
                if (file.exists()) {
                    file.delete();
                }
                ChatData.getInstance().delIVCache(targetId, imgVideoCache.getUrl());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip still playing when the screen leaves the foreground.
        LRecordManager.getInstance().stopAllMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no more IM events reach this destroyed activity, then stops
        // playback and clears the recorder's map.
        EventBus.getDefault().unregister(this);
        LRecordManager.getInstance().stopAllMedia();
        LRecordManager.getInstance().clearRecordMap();
    }
}
