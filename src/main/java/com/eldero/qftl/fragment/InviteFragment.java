/*
 * Shows the current user's invitation list in a pull-to-refresh RecyclerView and lets the user
 * accept or decline each invitation, or open a chat with its sender. getInviteList loads the list
 * on resume, on loadData, on pull-to-refresh and on a "refresh_invite_list" EventBus string, and
 * after each successful load pushEventBus posts a show or hide marker string. Tapping a row checks
 * storage and audio permissions first. getOffIMData then pulls message history into ChatData,
 * stores the newest local id, trims old rows, confirms receipt through getConfirm and opens
 * ChatRoomNewActivity. Accept and decline go through getCommit, which reloads the list on success.
 */
package com.eldero.qftl.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.ChatRoomNewActivity;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.adapter.BaseRecyclerAdapter;
import com.eldero.qftl.adapter.InviteNewAdapter;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.AcceptVoiceModel;
import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.ui.model.IMClientDataModel;
import com.eldero.qftl.ui.model.InviteNewModel;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LIMClient;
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
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, row-click and invite-button callbacks itself, so the refresh layout and
 * the adapter call straight back into this fragment.
 */
public class InviteFragment extends BaseFragment implements OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener, InviteNewAdapter.OnInviteClickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private View mView;
    /**
     * Backing list shared with the adapter: it is cleared and refilled in place so the adapter
     * keeps the same instance, and every position passed to a click callback indexes into it.
     */
    private List<InviteNewModel.InviteNew> inviteNewList;
    private InviteNewAdapter mInviteNewAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_invite, null);
        // mView must be assigned before initView runs, because binding reads views from it.
        initView();
        return mView;
    }

    private void initView() {
        // Binding must come before any view is touched below; the EventBus registration is
        // balanced by unregister in onDestroyView, once per created view.
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        smartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        smartRefreshLayout.setOnRefreshListener(this);//支持下拉刷新
        inviteNewList = new ArrayList<>();
        mInviteNewAdapter = new InviteNewAdapter(getActivity(), inviteNewList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(lm);
        recyclerview.setNestedScrollingEnabled(false);
        // Row size changes never resize the RecyclerView itself, which lets it skip a relayout
        // when items change.
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        //添加自定义分割线
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                // A zero bottom offset draws rows with no gap between them.
                outRect.bottom = 0;
            }
        });
        recyclerview.setAdapter(mInviteNewAdapter);
        mInviteNewAdapter.setOnItemClickListener(this);
        mInviteNewAdapter.setOnInviteClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads without the progress dialog each time the fragment becomes visible; explicit
        // loads and pulls show the dialog.
        getInviteList(false);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void loadData() {
        getInviteList(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getInviteList(true);
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int position) {
        // On Android 6.0 and above, storage and microphone must both be granted before a chat
        // opens. If either is missing, the tap only requests them and returns, so the user has to
        // tap the row again after granting. Request code 12 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 12);
                return;
            }
        }
        // Passes the last stored message id for this contact so the server is asked only for newer
        // messages; the "" prefix turns the number into a string.
        getOffIMData("" + ChatData.getInstance().getMaxMsg(inviteNewList.get(position).getUnionId()),
                inviteNewList.get(position).getUnionId(), inviteNewList.get(position).getUserName(),inviteNewList.get(position).getImgUrl());
    }

    @Override
    public void onInvite(int position, boolean isAccept) {
        // The accept button maps to flag "1" and the decline button to "0"; the row's order id,
        // contact id and invite time are passed along unchanged.
        if (isAccept) {
            getCommit("1", inviteNewList.get(position).getOrderId(), inviteNewList.get(position).getUnionId(), inviteNewList.get(position).getInvateTime());
        } else {
            getCommit("0", inviteNewList.get(position).getOrderId(), inviteNewList.get(position).getUnionId(), inviteNewList.get(position).getInvateTime());
        }
    }

    //离线消息拉取接口
    public void getOffIMData(final String messageId, final String targetId, final String user_name,final String user_img) {
        // This dialog is dismissed on every path: network failure, the end of onSuccess, or an
        // exception while building the request.
        customProDialog.showProDialog("正在加载...");
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("fromUnionId", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("toUnionId", targetId);
            params.put("maxMessageId", messageId);
            params.put("page", "1");
            // A single page of up to 1000 messages; no further pages are requested.
            params.put("pageSize", "1000");
            long time = System.currentTimeMillis();
            params.put("timestamp", time + "");
            // The signature hashes the user id, a fixed string and the same timestamp sent above,
            // so both values must come from the one time reading.
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id() + "888" + time));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/message/log", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String userData) {
                    super.onSuccess(userData);
                    try {
                        System.out.println("拉取接口====="+userData);
                        IMClientDataModel model = new Gson().fromJson(userData, IMClientDataModel.class);
                        // Only code 200 counts as success; any other code shows the server message
                        // and keeps the user on this screen.
                        if (model.code == 200) {
                            if (model.getRows() != null && model.getRows().size() > 0) {
                                // New rows are stored under a key derived from both user ids.
                                // Integer.valueOf throws on a non-numeric targetId, and the catch
                                // below then ends the handler without opening the chat.
                                String key = LFormat.getAesKey(LUserUtil.getInstance().getUser(getActivity()).getUser_id(), Integer.valueOf(targetId));
                                ChatData.getInstance().insertChatMsg(model.getRows(), key);
                            }
                            // Reads back the whole local conversation, including the rows inserted
                            // just above.
                            List<IMClientData> list = ChatData.getInstance().queryChatMsg("" + LUserUtil.getInstance().getUser(getActivity()).getUser_id(), targetId);
                            System.out.println("size===="+list.size());
                            int lastId = 0;
                            // The last row's id becomes the stored high-water mark for the next
                            // pull; for ids 5, 9, 12 it stores 12. An empty conversation stores 0.
                            if (list.size() == 0) {
                                lastId = 0;
                            } else {
                                lastId = list.get(list.size() - 1).getId();
                            }
                            System.out.println("maxMessageId==="+lastId);
                            ChatData.getInstance().updataMaxMsg(targetId, lastId);//存储每个会话最大IM ID
                            //清除数据库中的IM消息日志
                            ChatData.getInstance().delChatMsg("" + LUserUtil.getInstance().getUser(getActivity()).getUser_id(), targetId, (long) (MainActivity.delHour * 60.0 * 60.0 * 1000.0));
                            // Confirms up to the highest id now in the database; the reply is only
                            // logged, and the chat opens without waiting for it.
                            getConfirm("" + ChatData.getInstance().queryMaxId("" + LUserUtil.getInstance().getUser(getActivity()).getUser_id(), targetId), targetId);
                            // Extras for ChatRoomNewActivity: contact id, name, avatar, the
                            // optional invite object and the conversation state.
                            Map<String, Object> map = new HashMap<>();
                            map.put("targetId", targetId);
                            map.put("user_name", user_name);
                            map.put("user_img", user_img);
                            if (model.getUserInvite() != null) {
                                // Copies the response's cost time onto the invite object before
                                // handing it to the chat screen.
                                model.getUserInvite().setCostTime(model.getCostTime());
                                map.put("userInvite", model.getUserInvite());
                            }
                            map.put("state", model.getState());
                            jumpActivity(ChatRoomNewActivity.class, false, map);
                        } else {
                            Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after both a success and a non-200 code, so the dialog closes either
                    // way.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    //消息确认接口
    public void getConfirm(final String messageId, final String targetId) {
        // Sends the receipt with no dialog and no retry: failure only goes to the base callback
        // and success is only logged.
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("fromUnionId", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("toUnionId", targetId);
            params.put("maxMessageId", messageId);
            long time = System.currentTimeMillis();
            params.put("timestamp", time + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id() + "888" + time));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/message/confirm", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String userData) {
                    super.onSuccess(userData);
                    try {
                        System.out.println("Confirm接口====="+userData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求邀请列表
    public void getInviteList(boolean isDialog) {
        // isDialog is false for background reloads (resume, EventBus request, after accept or
        // decline) and true for loadData and pull-to-refresh.
        if (isDialog) {
            customProDialog.showProDialog("正在加载...");
        }
        AjaxParams params = new AjaxParams();
        try {
            long time = System.currentTimeMillis();
            params.put("page", "1");
            // The whole list is requested as one page of up to 10000 entries.
            params.put("pageSize", "10000");
            params.put("unionId", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
            params.put("timestamp", time + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(getActivity()).getUser_id() + "888" + time));
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.example/im/user/message/invite/log", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();//离开页面后视图已解绑
                }

                @Override
                public void onSuccess(String userData) {
                    super.onSuccess(userData);
                    try {
                        System.out.println("邀请列表=====" + userData);
                        InviteNewModel model = new Gson().fromJson(userData, InviteNewModel.class);
                        if (model.code == 200) {
                            // The list is cleared only on code 200, so an error response keeps the
                            // previous rows on screen, while a null or empty rows list empties it.
                            inviteNewList.clear();
                            if (model.getRows() != null && model.getRows().size() > 0) {
                                inviteNewList.addAll(model.getRows());
                            }
                            mInviteNewAdapter.notifyDataSetChanged();
                            // Recomputes the badge marker from the freshly loaded rows.
                            pushEventBus();
                        } else {
                            Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Ends the refresh animation for both silent and pulled loads, after success
                    // or a non-200 code.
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
     * Builds the body that postDataTask sends: the action path, the current user as invitee, the
     * accept/decline flag and the order id.
     */
    public String getAcceptJSONObject(String flag, String orderId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", "api/tuliao/user/invitation");
        obj.put("invitee", "" + LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        obj.put("flag", flag);
        obj.put("orderId", orderId);
        return obj.toString();
    }

    //提交接受或拒绝语聊接口
    private void getCommit(final String flag, String orderId, final String targetId, final int invateTime) {
        // The dialog closes on failure, at the end of onSuccess, or if building the request body
        // throws.
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getAcceptJSONObject(flag, orderId), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String userData) {
                    try {
                        System.out.println("接受or拒绝语聊操作接口====" + fromJosn(userData));
                        AcceptVoiceModel model = fromJosn(userData, null, AcceptVoiceModel.class);
                        // A result of 1 reloads the list silently and sends an invite reply to
                        // targetId over LIMClient, chosen by flag, with a new random UUID string.
                        // Any other result shows the server's msg.
                        if (model.result == 1) {
                            getInviteList(false);
                            if (flag.equals("1")) {
                                LIMClient.getInstance().sendRefuseInvite(targetId, UUID.randomUUID().toString());
                                Toast.makeText(getActivity(), "邀请拒绝成功!", Toast.LENGTH_SHORT).show();
                            } else {
                                LIMClient.getInstance().sendAccetpInvite(targetId, invateTime, UUID.randomUUID().toString());
                                Toast.makeText(getActivity(), "邀请接受成功!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), model.msg, Toast.LENGTH_SHORT).show();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, which is why the request callbacks check
        // smartRefreshLayout before using it; unregistering balances the register in initView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String here on the main thread; only "refresh_invite_list"
     * triggers a silent reload, so the show and hide markers this fragment posts itself pass
     * through with no effect.
     */
    public void onEventMainThread(String event) {
        if (event.equals("refresh_invite_list")) {
            getInviteList(false);
        }
    }

    private void pushEventBus() {
        // Posts the show marker at the first row with status 1 and stops; otherwise, including for
        // an empty list, it posts hide. For statuses 2, 1, 0, show is posted once.
        for (InviteNewModel.InviteNew in : inviteNewList) {
            if (in.getStatus() == 1) {
                EventBus.getDefault().post("show_invite_point");
                return;
            }
        }
        EventBus.getDefault().post("hide_invite_point");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            // An empty result array means the permission request was interrupted, so nothing is
            // shown. Otherwise the settings hint appears if either of the two requested
            // permissions was denied.
            if (grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    LFormat.showPermisDialog(getActivity(), "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储和录音权限，以正常使用内部功能");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
