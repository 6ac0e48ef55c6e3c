/*
 * Shows another user's profile and lets the signed-in user follow or unfollow them, block them,
 * report them or open a chat with them. The target's id, name and avatar come from intent extras.
 * findViewById reads them on first launch and onNewIntent reads them when an existing instance is
 * reused; both then call setData. setData adjusts the buttons and starts two independent requests:
 * the profile load through the base postDataTask, and a block-state query to the IM server.
 * focusvalue is set by the profile response and flipped by the follow response, and it picks the
 * action getFocus sends. On Android 6.0 and later, once storage and audio permissions are granted,
 * the chat button pulls the offline message log. It stores the log locally, records and prunes
 * message ids, confirms with the server and opens the chat room.
 */
package com.eldero.qftl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.PersonDetailPicAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.MyGridView;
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
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LUserUtil;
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
 * Acts as the click listener for its own views and for the title bar buttons, because setLeftBtn
 * and setRightText are given this instance.
 */
public class PersonDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Target user's id as a string. It is compared with the signed-in id, sent as toUnionId,
     * blackUnionId or user_id, and parsed with Integer.valueOf when building the chat key, so it
     * is expected to be numeric.
     */
    private String user_id;
    /**
     * Holds "0" when the target is not followed and "1" otherwise. Only a successful profile load
     * sets it, and only a successful follow request flips it.
     */
    private String focusvalue;
    @Bind(R.id.mine_head)
    ImageView mineHead;
    @Bind(R.id.mine_name)
    TextView mineName;
    @Bind(R.id.mine_id)
    TextView mineId;
    @Bind(R.id.mine_from)
    TextView mineFrom;
    @Bind(R.id.mine_add)
    TextView mineAdd;
    @Bind(R.id.mine_concern_num)
    TextView mineConcernNum;
    @Bind(R.id.text_popularity_num)
    TextView textPopularityNum;
    @Bind(R.id.text_satisfied_num)
    TextView textSatisfiedNum;
    @Bind(R.id.mine_grid)
    MyGridView mineGrid;
    @Bind(R.id.text_sign_content)
    TextView textSignContent;
    @Bind(R.id.text_age)
    TextView textAge;
    @Bind(R.id.text_height)
    TextView textHeight;
    @Bind(R.id.text_weight)
    TextView textWeight;
    @Bind(R.id.text_from)
    TextView textFrom;
    @Bind(R.id.text_temperament)
    TextView textTemperament;
    @Bind(R.id.text_specialty)
    TextView textSpecialty;
    @Bind(R.id.text_techang)
    TextView textTechang;
    @Bind(R.id.tv_online_time)
    TextView tvOnlineTime;
    @Bind(R.id.add_black)
    TextView addBlack;
    @Bind(R.id.tv_say_hello)
    TextView tvSayHello;
    @Bind(R.id.tv_report)
    TextView tv_report;
    /**
     * Passed on to the chat room and used as the screen title.
     */
    private String user_name;
    private String user_img;
    /**
     * Photo URLs in the same order as the grid adapter's list, so a grid position indexes straight
     * into it. It is rebuilt on each profile load that has photos.
     */
    private ArrayList<String> mUrls;

    /**
     * getIntent() still returns the first intent here because setIntent is not called, so the
     * extras are read from the parameter. setData then reloads everything for the new target.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            user_id = intent.getStringExtra("user_id");
            user_name = intent.getStringExtra("user_name");
            user_img = intent.getStringExtra("user_img");
        }
        setData();
    }


    /**
     * 返回顶部标题
     *
     * @return
     */
    @Override
    protected boolean isTitleView() {
        // Returning true asks the base activity for the top title bar that setViewTitle,
        // setLeftBtn and setRightText act on.
        return true;
    }

    /**
     * 设置View layout
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_person_detail);
        MyApplication.getInstance().addActivity(this);

    }

    /**
     * 初始化组件
     */
    @Override
    public void findViewById() {
        setLeftBtn(this);
        // Binding must happen before setData, which immediately changes the visibility of bound
        // views.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            user_id = getIntent().getStringExtra("user_id");
            user_name = getIntent().getStringExtra("user_name");
            user_img = getIntent().getStringExtra("user_img");
        }
        setData();
    }

    /**
     * Needs user_id and user_name already read from an intent. Every call triggers both network
     * requests again.
     */
    private void setData() {

        setViewTitle(user_name);
        // The signed-in id is turned into a string with + "" so it can be compared with the extra.
        // For example, signed-in id 1001 and extra "1001" hide the chat and block buttons and add
        // no report button. Any other id shows both buttons and puts the report text on the right
        // title button, whose clicks arrive as R.id.tv_right.
        if (user_id.equals((LUserUtil.getInstance().getUser(this).getUser_id() + ""))) {
            tvSayHello.setVisibility(View.GONE);
            addBlack.setVisibility(View.GONE);
        } else {
            setRightText("举报",this);
            tvSayHello.setVisibility(View.VISIBLE);
            addBlack.setVisibility(View.VISIBLE);
        }
        getUserInfo();
        // Runs alongside the profile request, so a blocked state can hide the say-hello button
        // just made visible above.
        getBlackInfo();
    }

    /**
     * Asks the IM server whether the signed-in user has already blocked user_id. Only code 200
     * with state above zero changes the screen. Any other answer leaves the buttons as setData
     * left them, and a transport failure only shows a retry toast.
     */
    private void getBlackInfo() {
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("blackUnionId", user_id);
            long timestamp = System.currentTimeMillis();
            // The same timestamp value goes into both the timestamp field and the signed string,
            // so the two must come from this one variable.
            params.put("timestamp", timestamp + "");
            // The sign is the MD5 of the signed-in id, the fixed text 888 and the timestamp joined
            // as one string. For id 1001 the hashed text starts with 1001888 followed by the
            // timestamp digits.
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + timestamp));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/black/state", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(PersonDetailActivity.this, "请稍后再试!", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        // IM server replies are parsed with fromJsonNoAes, while postDataTask
                        // replies in this class go through fromJosn.
                        CodeStateEntity model = PersonDetailActivity.this.fromJsonNoAes(json, null, CodeStateEntity.class);
                        if (model.getCode() == 200) {
                            // A state of zero or below is treated as not blocked and leaves the
                            // button active.
                            if (model.getState()>0){
                                addBlack.setText("已拉黑");
                                // Disabling the button stops repeated block requests once the
                                // block is known.
                                addBlack.setClickable(false);
                                tvSayHello.setVisibility(View.GONE);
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

    /**
     * 设置点击事件
     */
    @Override
    public void setListener() {
        // The photo grid gets its item listener later, and only when the profile has photos.
        tvSayHello.setOnClickListener(this);
        mineAdd.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        addBlack.setOnClickListener(this);
    }

    /**
     * Request body for the profile load: "id" is the viewer and "user_id" is the profile owner.
     * getUserInfo sends it through postDataTask.
     */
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
            case R.id.layout_back:
                finishActivity();
                break;
            case R.id.mine_add:
                getFocus();
                break;
            case R.id.tv_say_hello:
                // On API 23 and later, both storage write and audio recording must be granted. If
                // either is missing, both are requested with code 12 and the click ends, so the
                // user has to tap again after granting because nothing retries the chat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0动态申请权限
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 12);
                        return;
                    }
                }
                // The id ChatData has stored for this peer is sent as the maxMessageId parameter
                // of the log request.
                getOffIMData(ChatData.getInstance().getMaxMsg(user_id) + "");//离线拉取消息接口
                break;
            case R.id.tv_right:
                // Reporting opens FeedBackActivity with flag "1"; that activity decides what the
                // flag means.
                Intent intent = new Intent(this, FeedBackActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;

            case R.id.add_black:
                addBlackUser();
                break;
        }
    }

    /**
     * 离线拉取消息接口
     * @param maxMessageId
     */
    public void getOffIMData(String maxMessageId) {
        // Pulls up to 1000 logged messages between the viewer and user_id and, on code 200, always
        // ends by opening ChatRoomNewActivity, with or without new rows. The progress dialog is
        // dismissed on transport failure, after onSuccess even if parsing throws, and when
        // building the request throws.
        customProDialog.showProDialog("正在加载...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("fromUnionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("toUnionId", user_id);
            params.put("maxMessageId", maxMessageId);
            // Only the first page is requested, so a log longer than pageSize is cut at 1000 rows.
            params.put("page", "1");
            params.put("pageSize", "1000");
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + timestamp));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/message/log", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        System.out.println("拉取接口=====" + json);
                        // Parsed directly with gson rather than through the base class's fromJson
                        // helpers.
                        IMClientDataModel model = gson.fromJson(json, IMClientDataModel.class);
                        if (model.code == 200) {
                            if (model.getRows()!=null&&model.getRows().size()>0){//判断回传离线消息是否有数据
                                // The key comes from both numeric ids. A non-numeric user_id makes
                                // Integer.valueOf throw, and the catch below then skips opening
                                // the chat.
                                final String aesKey = LFormat.getAesKey(LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id(), Integer.valueOf(user_id));//本地生成的key
                                ChatData.getInstance().insertChatMsg(model.getRows(),aesKey);//解析回传的离线消息数据存入本地数据库
                            }
                            // Reads back the pair's whole local history after the insert, so the
                            // new maximum also covers rows stored earlier.
                            List<IMClientData> chatMsg = ChatData.getInstance().queryChatMsg(LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "", user_id);
                            System.out.println("size====" + chatMsg.size());
                            int maxMessageId;
                            // An empty history records 0. Otherwise the id of the last row
                            // queryChatMsg returns is used; for rows with ids 5, 9 and 12 that is
                            // 12.
                            if (chatMsg.size() == 0) {
                                maxMessageId = 0;
                            } else {
                                maxMessageId = chatMsg.get(chatMsg.size() - 1).getId();
                            }
                            System.out.println("maxMessageId===" + maxMessageId);
                            ChatData.getInstance().updataMaxMsg(user_id, maxMessageId);//修改MaxMessageId字段值
                            // delHour is converted from hours to milliseconds in double arithmetic
                            // before the cast, so fractions work. For example, 24 gives 86,400,000
                            // ms and 0.5 gives 1,800,000 ms.
                            ChatData.getInstance().delChatMsg(LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "", user_id, (long) (MainActivity.delHour * 60.0 * 60.0 * 1000.0));
                            // The confirmation uses queryMaxId read after the prune, not the
                            // maxMessageId just stored.
                            getConfirm(ChatData.getInstance().queryMaxId(LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "", user_id) + "");

                            // Extras for the chat room. userInvite is added only when present,
                            // after copying the response's top-level costTime into it.
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("targetId", user_id);
                            data.put("user_name", user_name);
                            data.put("user_img", user_img);
                            if (model.getUserInvite() != null) {
                                model.getUserInvite().setCostTime(model.getCostTime());
                                data.put("userInvite", model.getUserInvite());
                            }
                            data.put("state", model.getState());
                            jumpActivity(ChatRoomNewActivity.class, false, data);
                        } else {
                            // A non-200 code shows the server message and stays on this screen.
                            Toast.makeText(PersonDetailActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Tells the IM server which message id the client has reached. The reply is only printed and
     * failures are ignored, so this never delays or blocks opening the chat.
     */
    public void getConfirm(String maxMessageId) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "");
            params.put("fromUnionId", LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "");
            params.put("toUnionId", user_id);
            params.put("maxMessageId", maxMessageId);
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp + "");
            // Signed the same way as the other IM requests: the MD5 of the signed-in id, 888 and
            // this request's timestamp.
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(PersonDetailActivity.this).getUser_id() + "888" + timestamp));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/message/confirm", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        System.out.println("Confirm接口=====" + json);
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
     * Loads the profile through postDataTask with getJSONObject's body. On result 1 it fills the
     * views from the first entry of data; any other result shows the server message. The dialog is
     * closed on every path, including parse errors and a failure to build the body.
     */
    private void getUserInfo() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        System.out.println("个人详情返回====" + fromJosn(json));
                        PersonDetaiModel model = fromJosn(
                                json, null, PersonDetaiModel.class);
                        if (model.result == 1) {
                            PersonDetai detai = model.getData().get(0);
                            if (TextUtils.isEmpty(detai.getUser_img())) {
                                LImageLoaderUtils.getInstance().displayRoundImage(PersonDetailActivity.this, "drawable://" + R.drawable.user_photo, mineHead);
                            } else {
                                LImageLoaderUtils.getInstance().displayRoundImage(PersonDetailActivity.this, detai.getUser_img(), mineHead);
                            }

                            mineName.setText(detai.getUser_name());
                            mineId.setText("用户ID:" + detai.getUser_id());
                            mineFrom.setText(detai.getUser_location() == null ? "" : "居住地:" + detai.getUser_location());
                            // Normalises the follow flag: "0" stays "0" and any other value
                            // becomes "1", which getFocusJSONObject and getFocus both rely on.
                            if (detai.getFocusvalue().equals("0")) {
                                mineAdd.setText("加关注");
                                focusvalue = "0";
                            } else {
                                mineAdd.setText("取消关注");
                                focusvalue = "1";
                            }
                            mineConcernNum.setText(detai.getUser_attention() + "");
                            textPopularityNum.setText(detai.getUser_popular() + "");
                            textSatisfiedNum.setText(detai.getUser_satisify());
                            // Without photos the grid, its listener and mUrls are left as they
                            // were.
                            if (detai.getImglist() != null && detai.getImglist().size() > 0) {
                                mineGrid.setAdapter(new PersonDetailPicAdapter(PersonDetailActivity.this, detai.getImglist()));
                                mUrls = new ArrayList<String>();
                                for (int i = 0; i < detai.getImglist().size(); i++) {
                                    String urls = detai.getImglist().get(i).getPhotoUrl();
                                    // Inserting at index i into a fresh list is the same as
                                    // appending, keeping mUrls aligned with the adapter's order.
                                    mUrls.add(i, urls);
                                }
                                mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {

                                        // Opens the viewer at the tapped photo with the whole
                                        // list, so the user can page through the others.
                                        imageBrower(position, mUrls);
                                    }
                                });

                            }
                            textSignContent.setText(detai.getUser_information());
                            // Null fields show as empty text. Present values get a unit suffix, so
                            // an age of 25 displays as 25岁 and a height of 170 as 170cm.
                            textAge.setText(detai.getUser_age() == null ? "" : detai.getUser_age() + "岁");
                            textHeight.setText(detai.getUser_height() == null ? "" : detai.getUser_height() + "cm");
                            textWeight.setText(detai.getUser_weigth() == null ? "" : detai.getUser_weigth() + "kg");
                            textFrom.setText(detai.getUser_location() == null ? "" : detai.getUser_location());
                            textTemperament.setText(detai.getUser_character() == null ? "" : detai.getUser_character());
                            textSpecialty.setText(detai.getUser_specialty() == null ? "" : detai.getUser_specialty());
                            textTechang.setText(detai.getUser_discipline() == null ? "" : detai.getUser_discipline());
                            tvOnlineTime.setText(detai.getTime_slot() != null ? detai.getTime_slot() : "");
                        } else {
                            Toast.makeText(PersonDetailActivity.this, model.msg, Toast.LENGTH_SHORT).show();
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
     * Picks the action from the current flag: "0" sends FocusUser, anything else sends
     * CancelfocusUser. The target goes in be_foucus_on_user_id.
     */
    public String getFocusJSONObject() throws JSONException {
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
     * Sends the follow or unfollow request. On result 1 it flips focusvalue and the button label
     * locally instead of reloading the profile. Any other result or a failure leaves both
     * unchanged.
     */
    private void getFocus() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getFocusJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        System.out.println("关注详情返回====" + fromJosn(json));
                        BaseModel model = fromJosn(json, null, BaseModel.class);
                        if (model.result == 1) {
                            if (focusvalue.equals("0")) {
                                focusvalue = "1";
                                mineAdd.setText("取消关注");
                            } else {
                                focusvalue = "0";
                                mineAdd.setText("加关注");
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, model.msg, Toast.LENGTH_SHORT).show();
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
     * 拉黑用户
     */
    private void addBlackUser() {
        customProDialog.showProDialog("正在加载...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("blackUnionId", user_id);
            // Sends type "1" with the block request. The same pair of ids is used as in
            // getBlackInfo.
            params.put("type", "1");
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + timestamp));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/add/black", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    Toast.makeText(PersonDetailActivity.this, "请稍后再试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        CodeMessageEntity model = PersonDetailActivity.this.fromJsonNoAes(json, null, CodeMessageEntity.class);
                        // Success leaves the screen in the same state getBlackInfo sets for a user
                        // already blocked.
                        if (model.getCode() == 200) {
                            addBlack.setText("已拉黑");
                            addBlack.setClickable(false);
                            tvSayHello.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(PersonDetailActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 进入图片展示界面
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ShowImageViewActivity.class);
        // 传送图片的数组过去是为了用于显示一组图片
        intent.putExtra("image_urls", urls2);
        // 传送当前点击图片的位置索引
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 12 matches the request made by the say-hello click.
        if (requestCode==12){
            // An empty result array, as from an interrupted request, shows nothing. If either
            // permission was refused, a dialog tells the user where in system settings to grant
            // storage and recording access.
            if (grantResults.length!=0&&(grantResults[0]!=PackageManager.PERMISSION_GRANTED||grantResults[1]!=PackageManager.PERMISSION_GRANTED)){
                LFormat.showPermisDialog(this,"在设置-应用-"+getResources().getString(R.string.app_name)+"-权限中开启读写手机存储和录音权限，以正常使用内部功能");
            }
        }
        // Passed on so the base activity and its fragments also receive the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
