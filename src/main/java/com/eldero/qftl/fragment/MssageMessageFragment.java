/*
 * Shows the current user's conversation list, fetched from the IM server into messageNewList and
 * drawn by MessageNewAdapter inside a pull-to-refresh layout. The list reloads with a progress
 * dialog on loadData and on pull-to-refresh, and silently on onResume and on the "refresh_im_list"
 * event. After each successful load it posts EventBus strings that show or hide the message and
 * invite red dots, combining the list's unread rows with the inviteShow flag that other events
 * set. Tapping a row first checks the storage and audio permissions, then pulls that
 * conversation's log into ChatData, trims and confirms it, and opens ChatRoomNewActivity. Each
 * request signs the current user id and a timestamp with MD5.
 */
package com.eldero.qftl.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.ChatRoomNewActivity;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.adapter.BaseRecyclerAdapter;
import com.eldero.qftl.adapter.MessageNewAdapter;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.ui.model.IMClientDataModel;
import com.eldero.qftl.ui.model.MessageNewModel;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Acts as both the refresh listener and the adapter's row-click listener, so initView wires this
 * one instance into both.
 */
public class MssageMessageFragment extends BaseFragment implements OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener{
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    private View mView;
    private MessageNewAdapter mMessageNewAdapter;
    /**
     * Shared by reference with the adapter built in initView; getIMList clears and refills it in
     * place rather than reassigning it, so notifyDataSetChanged sees the new rows.
     */
    private List<MessageNewModel.MessageNew> messageNewList;

    private long loadTime;
    private boolean inviteShow = false;//是否显示邀请小红点

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_message, null);
        initView();
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Binds the annotated views from mView and registers for EventBus strings; onDestroyView
        // undoes both.
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        // Only pull-down refresh is used; the whole list arrives in one response, with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);//刷新
        messageNewList = new ArrayList<MessageNewModel.MessageNew>();
        mMessageNewAdapter = new MessageNewAdapter(getActivity(), messageNewList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A zero bottom offset, so the decoration adds no spacing between rows.
                outRect.bottom = 0;
            }
        });
        recyclerview.setAdapter(mMessageNewAdapter);
        mMessageNewAdapter.setOnItemClickListener(this);//点击事件监听
    }

    /**
     * 获取数据
     */
    @Override
    public void loadData() {
        // Explicit loads show the progress dialog; onResume below reloads without it.
        getIMList(true);
    }

    /**
     * 前台显示Fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        getIMList(false);
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getIMList(true);
    }

    /**
     * IM消息列表
     */
    public void getIMList(boolean is_show) {
        // is_show only controls the dialog, and the request is the same either way; the dialog is
        // dismissed in every callback path whether or not it was shown.
        long time = System.currentTimeMillis();
        if(is_show){
            customProDialog.showProDialog("正在加载...");
        }
        AjaxParams params = new AjaxParams();
        try {
            time = System.currentTimeMillis();
            params.put("unionId", ""+LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("timestamp", ""+time);
            // The sign is MD5 of the user id, the fixed "888" and the same time sent as timestamp;
            // e.g. user 42 at time 1000 hashes "428881000".
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id()+ "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://im.qfchat.example/im/user/friend/last/message", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();//离开页面后视图已解绑
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("消息列表=====" + t);
                        MessageNewModel model = new Gson().fromJson(t, MessageNewModel.class);
                        // Only code 200 touches the list; any other code leaves the previous rows
                        // on screen and shows the server message as a toast.
                        if (model.code == 200) {
                            // A null or empty list clears the rows, so an empty response empties
                            // the screen rather than keeping stale rows.
                            if(model.getList()!=null && model.getList().size()>0){
                                messageNewList.clear();
                                messageNewList.addAll(model.getList());
                            }else {
                                messageNewList.clear();
                            }
                            mMessageNewAdapter.notifyDataSetChanged();//刷新
                            // Dot state is worked out again only after the list has changed.
                            pushEventBus();
                        } else {
                            Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors and a null model land here; the spinner and dialog are
                        // still closed below.
                        e.printStackTrace();
                    }
                    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            smartRefreshLayout.finishRefresh();
            customProDialog.dismiss();
        }
    }

    /**
     * 推送EventBus
     */
    private void pushEventBus(){
        // The message dot is posted first and does not depend on the invite flag; the general dot
        // is then shown if an invite is pending or any row is unread, else hidden. Example:
        // inviteShow false and one row from another user with status 1 posts show_message_point,
        // then show_point.
        pushMsgEventBus();//消息红点
        if(inviteShow){//推送邀请红点
            EventBus.getDefault().post("show_point");
            return;
        }
        for(MessageNewModel.MessageNew mn:messageNewList){
            // A row counts as unread when someone other than the current user sent it and its
            // status is not 2; the first match is enough.
            if(!mn.getSendUnionId().equals(""+LUserUtil.getInstance().getUser(getActivity()).getUser_id()) && mn.getStatus() != 2){
                EventBus.getDefault().post("show_point");
                return;
            }
        }
        // Reached only when no invite is pending and no row is unread.
        EventBus.getDefault().post("hide_point");
    }

    private void pushMsgEventBus() {
        for(MessageNewModel.MessageNew mn:messageNewList){
            if(!mn.getSendUnionId().equals(""+LUserUtil.getInstance().getUser(getActivity()).getUser_id()) && mn.getStatus() != 2){
                EventBus.getDefault().post("show_message_point");
                return;
            }
        }
        EventBus.getDefault().post("hide_message_point");
    }

    /**
     * 消息列表更新通知
     */
    public void onEventMainThread(String s) {
        // EventBus delivers every posted String here on the main thread, including the point
        // strings this class posts itself, which match none of these branches.
        if (s.equals("refresh_im_list")) {//刷新列表数据
            getIMList(false);
        }else if(s.equals("show_invite_point")){//显示邀请红点
            // The flag takes effect at once: both dots are worked out again from the current list,
            // with no network call.
            inviteShow = true;
            pushEventBus();
        }
        else if(s.equals("hide_invite_point")){//隐藏邀请红点
            inviteShow = false;
            pushEventBus();
        }
    }

    /**
     * 销毁View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the network callbacks check
        // smartRefreshLayout for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选项点击监听
     */
    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        //根据Android版本动态申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested and the tap is dropped;
            // onRequestPermissionsResult does not reopen the chat, so the user must tap again once
            // both are granted.
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO}, 12);
                return;
            }
        }
        // The locally stored highest message id for this peer is passed on as maxMessageId.
        String maxMessageId = ""+ ChatData.getInstance().getMaxMsg(messageNewList.get(position).getToUnionId());
        String toUnionId = messageNewList.get(position).getToUnionId();
        String user_name = messageNewList.get(position).getUserName();
        String user_img = messageNewList.get(position).getImgUrl();
        getOffIMData(maxMessageId,toUnionId,user_name,user_img);
    }

    /**
     * IM消息拉取接口
     */
    public void getOffIMData(String maxMessageId, String targetId, String user_name, String user_img) {
        // Requests page 1, with a page size of 1000, of the message log between the current user
        // and targetId, together with the local maxMessageId.
        customProDialog.showProDialog("正在加载...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", ""+LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("fromUnionId", ""+LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("toUnionId", targetId);
            params.put("maxMessageId", maxMessageId);
            params.put("page", "1");
            params.put("pageSize", "1000");
            //签名算法明文：userId + 888 + timestamp （本例：userId888timestamp）
            long time = System.currentTimeMillis();
            params.put("timestamp", ""+time);
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id()+ "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://im.qfchat.example/im/user/message/log", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("拉取接口=====" + t);
                        IMClientDataModel model = new Gson().fromJson(t,IMClientDataModel.class);
                        if (model.code == 200) {
                            if(model.getRows()!=null && model.getRows().size()>0){
                                // The key is derived from both user ids, so targetId must parse as
                                // an integer; a non-numeric id throws here, is caught below, and
                                // the chat never opens.
                                String aesKey = LFormat.getAesKey(LUserUtil.getInstance().getUser(getActivity()).getUser_id(),Integer.valueOf(targetId));
                                //存表
                                ChatData.getInstance().insertChatMsg(model.getRows(), aesKey);
                            }
                            // Reads back the whole local conversation, including the rows just
                            // inserted; the id of its last row, or 0 when it is empty, is stored
                            // as this peer's max id for the next pull.
                            List<IMClientData> chatList = ChatData.getInstance().queryChatMsg(""+LUserUtil.getInstance().getUser(getActivity()).getUser_id(), targetId);
                            System.out.println("size===="+chatList.size());
                            int maxMessageId = 0;
                            int size = chatList.size();
                            if(size == 0){
                                maxMessageId = 0;
                            }else{
                                maxMessageId = chatList.get(size - 1).getId();
                            }
                            System.out.println("maxMessageId==="+maxMessageId);
                            ChatData.getInstance().updataMaxMsg(targetId,maxMessageId);
                            //删除消息表
                            double hour = MainActivity.delHour;
                            // delHour is in hours and may be fractional; e.g. 0.5 becomes
                            // 1,800,000 ms and 24 becomes 86,400,000 ms, which is passed to
                            // delChatMsg for this conversation.
                            long millisecond = (long) (hour * 60 * 60 * 1000);//转换为毫秒
                            // Right after this, getConfirm is sent with the queryMaxId read after
                            // the deletion, and the chat opens without waiting for its reply.
                            ChatData.getInstance().delChatMsg(""+LUserUtil.getInstance().getUser(getActivity()).getUser_id(), targetId,millisecond);
                            //获取消息状态
                            getConfirm(""+ChatData.getInstance().queryMaxId(""+LUserUtil.getInstance().getUser(getActivity()).getUser_id(),targetId),targetId);
                            //跳转聊天界面
                            Map<String, Object> map = new HashMap<String, Object>();
                            // Extras for ChatRoomNewActivity: peer id, name, avatar, the server
                            // state and, when present, the invite.
                            map.put("targetId", targetId);
                            map.put("user_name",user_name);
                            map.put("user_img",user_img);
                            if(model.getUserInvite()!=null){
                                // The response-level cost time is copied onto the invite before it
                                // is handed over.
                                model.getUserInvite().setCostTime(model.getCostTime());
                                map.put("userInvite",model.getUserInvite());
                            }
                            map.put("state",model.getState());
                            jumpActivity(ChatRoomNewActivity.class,false, map);
                        } else {
                            Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs for success, non-200 codes and caught exceptions alike.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Confirm接口
     */
    public void getConfirm(String maxMessageId, String toUnionId) {
        // Neither callback does more than log, so the caller never learns whether the confirm
        // succeeded.
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", ""+LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("fromUnionId", ""+LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("toUnionId", toUnionId);
            params.put("maxMessageId", maxMessageId);
            //签名算法明文：userId + 888 + timestamp （本例：userId888timestamp）
            long time = System.currentTimeMillis();
            params.put("timestamp", ""+time);
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id()+ "888" + time));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://im.qfchat.example/im/user/message/confirm", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    System.out.println("errorNo====="+errorNo);
                }
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("Confirm接口=====" + t);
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
     * 权限申请结果返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 12 matches the request code used in OnItemClickListener. An empty result array, or both
        // permissions granted, leaves nothing to do; otherwise a dialog tells the user where to
        // enable them.
        if (requestCode == 12) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            } else {
                LFormat.showPermisDialog(getActivity(), "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储和录音权限，以正常使用内部功能");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns null; this fragment builds its request parameters inside the methods above.
     */
    @Override
    public String getJSONObject() throws JSONException { return null; }
}
