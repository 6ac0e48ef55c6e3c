/*
 * Shows the signed-in user's profile page and lets the user change the avatar, add and delete
 * album photos, start a top-up payment, and open the related screens. Profile data comes from
 * loadNetData, which fills the views and the shared mImglist and then rebuilds the photo grid
 * through initAdapter. Every change (avatar upload, album upload, deletion, a posted "MineRefresh"
 * event or a successful payment message) clears mImglist and calls loadNetData again, because
 * loading appends rather than replaces. Image picks come back through onActivityResult: avatar
 * picks go through a square crop and compress before upDateImage, and album picks are compressed
 * and sent one request per file by upLoading.
 */
package com.eldero.qftl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.pay.PayResult;
import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.BlackActivity;
import com.eldero.qftl.activity.FeedBackActivity;
import com.eldero.qftl.activity.FocusMeActivity;
import com.eldero.qftl.activity.MineDetailsActivity;
import com.eldero.qftl.activity.MineMessageActivity;
import com.eldero.qftl.activity.MineRechargeSettingActivity;
import com.eldero.qftl.activity.SettingActivity;
import com.eldero.qftl.activity.ShowImageViewActivity;
import com.eldero.qftl.activity.SystemMessageActivity;
import com.eldero.qftl.activity.TopUpActivity;
import com.eldero.qftl.activity.WebAuthorizedActivity;
import com.eldero.qftl.activity.WithCashActivity;
import com.eldero.qftl.activity.ZhuanActivity;
import com.eldero.qftl.adapter.MineImageAdapter;
import com.eldero.qftl.custom.view.CustomHintDialog;
import com.eldero.qftl.custom.view.CustomPayDialog;
import com.eldero.qftl.custom.view.SelectPayPopupWindow;
import com.eldero.qftl.custom.view.WrapHeightGridView;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.JsonBean;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.eldero.qftl.ui.model.PayBean;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.ui.model.YuEBean;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.PermissionsChecker;
import com.eldero.qftl.utils.SPUtils;
import com.eldero.qftl.utils.aes.AES;
import com.wx.pay.WxPayUtile;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    protected static final int CHOOSE_PICTURE = 0;
    @Bind(R.id.iv_mine_message)
    ImageView mIvMineMessage;
    @Bind(R.id.layout_mine_message_arrow)
    LinearLayout layout_mine_message_arrow;
    @Bind(R.id.mine_head)
    ImageView mMineHead;
    @Bind(R.id.mine_name)
    TextView mMineName;
    @Bind(R.id.mine_id)
    TextView mMineId;
    @Bind(R.id.mine_from)
    TextView mMineFrom;
    @Bind(R.id.layout_mine_focus_me)
    RelativeLayout mLayoutMineFocusMe;
    @Bind(R.id.layout_mine_me_focus)
    RelativeLayout mLayoutMineMeFocus;
    @Bind(R.id.text_sign)
    TextView mTextSign;
    @Bind(R.id.text_sign_content)
    TextView mTextSignContent;
    @Bind(R.id.mine_concern_num)
    TextView mMineConcernNum;
    @Bind(R.id.text_concern)
    TextView mTextConcern;
    @Bind(R.id.text_popularity_num)
    TextView mTextPopularityNum;
    @Bind(R.id.text_popularity)
    TextView mTextPopularity;
    @Bind(R.id.text_satisfied_num)
    TextView mTextSatisfiedNum;
    @Bind(R.id.text_satisfied)
    TextView mTextSatisfied;
    @Bind(R.id.text_photo)
    TextView mTextPhoto;
    @Bind(R.id.mine_grid)
    WrapHeightGridView mMineGrid;
    @Bind(R.id.layout_mine_charge)
    RelativeLayout mLayoutMineCharge;
    @Bind(R.id.layout_mine_details)
    RelativeLayout mLayoutMineDetails;
    @Bind(R.id.layout_mine_yue)
    RelativeLayout mLayoutMineYue;
    @Bind(R.id.layout_mine_shou)
    RelativeLayout mLayoutMineShou;
    @Bind(R.id.layout_mine_sign)
    RelativeLayout mLayoutMineSign;
    @Bind(R.id.layout_mine_code)
    RelativeLayout mLayoutMineCode;
    @Bind(R.id.layout_mine_feedback)
    RelativeLayout mLayoutMineFeedback;
    @Bind(R.id.layout_mine_setting)
    RelativeLayout mLayoutMineSetting;
    @Bind(R.id.rl_mine_detail)
    RelativeLayout rlMineDetail;
    @Bind(R.id.layout_mine_authorized)
    RelativeLayout layout_mine_authorized;
    @Bind(R.id.layout_mine_black)
    RelativeLayout layout_mine_black;
    @Bind(R.id.tv_focus_me)
    TextView tv_focus_me;
    @Bind(R.id.tv_me_focus)
    TextView tv_me_focus;
    @Bind(R.id.tv_mine_tuiguang)
    TextView tv_mine_tuiguang;
    @Bind(R.id.tv_tixian_num)
    TextView tv_tixian_num;
    @Bind(R.id.tv_yue)
    TextView tv_yue;

    private SelectPayPopupWindow mPopupWindow;
    private static final int SDK_PAY_FLAG = 1;
    private InputMethodManager mImm;
    private CustomPayDialog dialog;
    @Bind(R.id.tv_tixian)
    TextView mTvTixian;
    @Bind(R.id.tv_recharge)
    TextView mTvRecharge;
    @Bind(R.id.tv_zhuan)
    TextView tv_zhuan;
    private String mForm;
    private String mMoney;
    private CustomHintDialog mHintDialog;
    /**
     * Static handle to the live fragment: onCreateView points it at the instance whose view
     * exists, and onDestroy clears it so getInstance builds a fresh one afterwards.
     */
    private static MineFragment instance;
    private View mView;
    /**
     * Request code for the album picker, kept apart from 999 (avatar pick) and UCrop.REQUEST_CROP
     * so onActivityResult can tell the three flows apart.
     */
    private int SELECT_CHARM = 888;
    private MineImageAdapter mImageAdapter;
    private PermissionsChecker mPermissionsChecker;

    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Album entries from the last profile load; the grid adapter, the picker limit, the viewer
     * URLs and the delete lookup all read this one list, so it must be cleared before each reload.
     */
    private List<MineMessageBean.DataBean.ImglistBean> mImglist = new ArrayList<>();
    /**
     * Paths from the latest album pick; upLoading compares each upload's index with its size to
     * find the last file.
     */
    private List<String> strings;
    /**
     * Per-request type and price lists; they are cleared before each upload and refilled with a
     * single "0" entry that upload() puts into the request JSON.
     */
    private ArrayList<String> type = new ArrayList<>();
    private ArrayList<String> price = new ArrayList<>();
    private int deleteId;
    /**
     * Filled from the account money value in the profile response and passed as text to the
     * transfer screen.
     */
    private double user_rmb_balance;
    private Uri imageUri;
    /**
     * Authorization state from the profile; it stays 0 until a profile load succeeds, so an early
     * tap opens the authorization page.
     */
    private int charge_flag;

    /**
     * Lazily creates a fragment when none is live; once onCreateView has run, callers get the
     * instance that is actually on screen.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mine, null);
        // Overrides any instance made earlier by getInstance so the static handle always refers to
        // the fragment whose views are bound.
        instance = this;
        ButterKnife.bind(this, mView);
        // Registration is paired with the unregister in onDestroyView; the onEventMainThread
        // method is what receives the posted strings.
        EventBus.getDefault().register(this);
        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        return mView;
    }

    private void initView() {
        setViewTitle(mView, "我的");
        // Passes this fragment as the listener, which is how the tv_right case in onClick receives
        // clicks even though that id is not in the @OnClick list.
        setRightText(mView, "消息", this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Builds the balance query body with the current user's id under the key "uid".
     */
    public String getJSONObjectYuE() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/getUserBalance");
        jsonObject.put("uid", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        return jsonObject.toString();
    }

    /**
     * Queries only the balance and writes it into tv_yue; the progress dialog is dismissed on
     * success, on failure, and when building the JSON throws.
     */
    private void loadNetMoney() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObjectYuE(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strResult) {
                    super.onSuccess(strResult);
                    try {
                        System.out.println("查询个人余额" + fromJosn(strResult));
                        YuEBean demoBean = fromJosn(strResult, null, YuEBean.class);
                        // A result of "1" marks success; any other value shows the server message,
                        // and a parse error is only printed, after which the dialog is still
                        // dismissed.
                        if (demoBean.getResult().equals("1")) {
                            YuEBean.DataBean dataBean = demoBean.getData().get(0);
                            tv_yue.setText(dataBean.getUser_balance() + "元");
                        } else {
                            Toast.makeText(getActivity(), demoBean.getMsg(), Toast.LENGTH_SHORT).show();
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

    /**
     * Fetches the full profile and fills every view from the first data entry; within this class
     * it runs only after a deletion, an upload, or a "MineRefresh" event.
     */
    private void loadNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strResult) {
                    super.onSuccess(strResult);
                    try {
                        System.out.println("查询个人信息" + fromJosn(strResult));
                        MineMessageBean demoBean = fromJosn(strResult, null, MineMessageBean.class);
                        if (demoBean.getResult().equals("1")) {
                            MineMessageBean.DataBean dataBean = demoBean.getData().get(0);
                            SPUtils.setString(getActivity(), "phone_number", dataBean.getService_phone());
                            // Stored for the authorization click handler, whose switch acts on the
                            // values 0 to 3.
                            charge_flag = dataBean.getCharge_flag();
                            GlideUtils.loadRImage(getActivity(), dataBean.getUser_img(), mMineHead);
                            // Appends rather than replaces, so each caller clears mImglist first;
                            // without that every reload would duplicate the album.
                            mImglist.addAll(dataBean.getImglist());
                            mMineName.setText(dataBean.getUser_name());
                            mMineId.setText("用户ID : " + dataBean.getUser_id());
                            mMineFrom.setText("所在地 : " + (dataBean.getUser_location() == null ? "" : "" + dataBean.getUser_location()));
                            mMineConcernNum.setText("" + dataBean.getUser_attention());
                            mTextPopularityNum.setText("" + dataBean.getUser_popular());
                            // A missing satisfaction value is shown as "5"; other null fields fall
                            // back to an empty string.
                            mTextSatisfiedNum.setText(dataBean.getUser_satisify() == null ? "5" : dataBean.getUser_satisify() + "");
                            mTextSignContent.setText(dataBean.getUser_information() == null ? "" : dataBean.getUser_information() + "");
                            tv_focus_me.setText(dataBean.getUser_attention() + "人");
                            tv_me_focus.setText(dataBean.getUser_be_foucus_on() == null ? "" : dataBean.getUser_be_foucus_on() + "人");
                            tv_mine_tuiguang.setText(dataBean.getRecommend() == null ? "" : dataBean.getRecommend() + "人");
                            // tv_tixian_num shows the account money while tv_yue shows the RMB
                            // balance, two different fields of the same response.
                            tv_tixian_num.setText(dataBean.getAccount_money() + "元");
                            tv_yue.setText(dataBean.getUser_rmb_balance() + "元");
                            user_rmb_balance = dataBean.getAccount_money();
                            // Copies the new avatar URL into the locally stored user so other
                            // screens read the current image, then tells them to refresh through
                            // the posted event.
                            User user = LUserUtil.getInstance().getUser(getActivity());
                            user.setUser_img(dataBean.getUser_img());
                            LUserUtil.getInstance().setUser(getActivity(), user);
                            EventBus.getDefault().post("SpreadRefresh");
                            // Runs after mImglist is refilled, so the adapter sees the new
                            // entries.
                            initAdapter();
                        } else {
                            Toast.makeText(getActivity(), demoBean.getMsg(), Toast.LENGTH_SHORT).show();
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

    /**
     * Creates the adapter on the first call and only notifies it on later calls, since it holds
     * the same mImglist list; the add-photo callback and the grid listeners are attached again on
     * every call.
     */
    private void initAdapter() {
        if (mImageAdapter == null) {
            mImageAdapter = new MineImageAdapter(getActivity(), mImglist, mMineGrid);
        } else {
            mImageAdapter.notifyDataSetChanged();
        }
        mImageAdapter.setOnClick(() -> {
            // Album pick limited to 8 photos in total: with 3 already in mImglist, maxSelectable
            // becomes 8 - 3 = 5. The result arrives in onActivityResult under SELECT_CHARM.
            Matisse.from(MineFragment.this)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .showSingleMediaType(true)
                    .countable(true)
                    .capture(false)
                    .maxSelectable(8 - mImglist.size())
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new PicassoEngine())
                    .forResult(SELECT_CHARM);
        });
        // Setting the adapter again on every reload makes the grid redraw from the current list.
        mMineGrid.setAdapter(mImageAdapter);
        mMineGrid.setOnItemClickListener((adapterView, view, position, l) -> {
            // Collects every photo URL in grid order so the viewer can open at the tapped position
            // and page through the rest.
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < mImglist.size(); i++) {
                urls.add(i, mImglist.get(i).getPhotoUrl());
            }
            imageBrower(position, urls);
        });

        // Long press asks for confirmation before deleting; returning true consumes the press so a
        // normal item click does not follow.
        mMineGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                mHintDialog = new CustomHintDialog(getActivity(), R.style.PayDialog);
                mHintDialog.setTxtTitle("确定删除图片吗?");
                mHintDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHintDialog.dismiss();
                    }
                });
                mHintDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against an empty list; the position is read when the confirm
                        // button is pressed, so it indexes the list as it stands then.
                        if (mImglist.size() > 0) {
                            deleteId = mImglist.get(position).getId();
                            // Quotes the id so the array text becomes JSON-like: id 42 stores
                            // "\"42\"", and Arrays.toString(mStrings) then yields ["42"].
                            mStrings[0] = "\"" + deleteId + "\"";
                            System.out.println("删除相册" + Arrays.toString(mStrings));
                            deleteNetData();
                            mHintDialog.dismiss();
                        }
                    }
                });
                mHintDialog.show();
                return true;
            }
        });
    }

    /**
     * Hands the whole URL list and the start index to the viewer activity under the extras
     * "image_urls" and "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(getActivity(), ShowImageViewActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        getActivity().startActivity(intent);
    }

    /**
     * One-slot buffer written by the delete confirmation and read by deleteJSONObject; only one
     * photo is deleted per request.
     */
    String mStrings[] = new String[1];

    public String deleteJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/delPhotos");
        // The ids value is the text from Arrays.toString, for example ["42"], stored as a JSON
        // string rather than a JSON array.
        jsonObject.put("ids", Arrays.toString(mStrings));
        return jsonObject.toString();
    }

    /**
     * Sends the delete request built from mStrings; on success it clears both lists and reloads
     * the profile so the grid drops the photo.
     */
    private void deleteNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(deleteJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strResult) {
                    super.onSuccess(strResult);
                    try {
                        System.out.println("删除相册" + fromJosn(strResult));
                        JSONObject jsonObject = new JSONObject(fromJosn(strResult));
                        String result = jsonObject.getString("result");
                        // On result "1" the reload starts from an empty list; otherwise the server
                        // message is shown.
                        if (result.equals("1")) {
                            mResults.clear();
                            mImglist.clear();
                            loadNetData();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right after the request is handed off, not when its response arrives.
        customProDialog.dismiss();
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/selectPersonById");
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        return jsonObject.toString();
    }

    @Override
    public void onDestroyView() {
        // Unbinding views and unregistering the bus undo the two bindings made in onCreateView.
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * One switch routes every bound click; the three FocusMeActivity entries differ only in their
     * title and in the type extra "1", "2" or "3".
     */
    @OnClick({R.id.tv_tixian, R.id.tv_recharge, R.id.tv_zhuan, R.id.iv_mine_message, R.id.layout_mine_authorized, R.id.layout_mine_message_arrow, R.id.mine_head, R.id.rl_mine_detail, R.id.layout_mine_focus_me, R.id.layout_mine_me_focus, R.id.layout_mine_black, R.id.layout_mine_charge, R.id.layout_mine_details, R.id.layout_mine_code, R.id.layout_mine_feedback, R.id.layout_mine_setting})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_message:
                //我的消息
                jumpActivity(MineMessageActivity.class);
                break;
            case R.id.mine_head:
                // After confirmation, opens the picker for a single image under request code 999;
                // onActivityResult then crops it 1:1 and uploads the result as the avatar.
                new AlertDialog.Builder(getActivity()).setTitle("更换头像?").setNegativeButton("取消", null).setPositiveButton("确定", (dialogInterface, i) -> {
                    Matisse.from(MineFragment.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(true)
                            .capture(false)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .forResult(999);
                }).show();
                break;
            case R.id.layout_mine_authorized:
                //授权
                switch (charge_flag) {
                    case 0:
                        jumpActivity(WebAuthorizedActivity.class);
                        break;
                    case 1:
                        Toast.makeText(getActivity(), "已通过", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "申请中", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        jumpActivity(WebAuthorizedActivity.class);
                        break;
                }

                break;
            case R.id.layout_mine_black:
                //黑名单
                jumpActivity(BlackActivity.class);
                break;
            case R.id.rl_mine_detail:
                //跳转到详情界面
                jumpActivity(MineMessageActivity.class);
                break;
            case R.id.layout_mine_focus_me:
                //关注我的人
                Intent intent = new Intent(getActivity(), FocusMeActivity.class);
                intent.putExtra("title", "关注我的人");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.layout_mine_me_focus:
                //我关注的人
                Intent intent2 = new Intent(getActivity(), FocusMeActivity.class);
                intent2.putExtra("title", "我关注的人");
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.layout_mine_charge:
                //充值设置
                jumpActivity(MineRechargeSettingActivity.class);
                break;
            case R.id.layout_mine_details:
                //详细资料
                jumpActivity(MineDetailsActivity.class);
                break;
            case R.id.layout_mine_code:
                //我推广的人
                Intent intent3 = new Intent(getActivity(), FocusMeActivity.class);
                intent3.putExtra("title", "我推广的人");
                intent3.putExtra("type", "3");
                startActivity(intent3);
                break;
            case R.id.layout_mine_feedback:
                //意见反馈
                Intent intent1 = new Intent(getActivity(), FeedBackActivity.class);
                intent1.putExtra("flag", "0");
                startActivity(intent1);
                break;
            case R.id.layout_mine_message_arrow:
                jumpActivity(MineMessageActivity.class);
                break;
            case R.id.layout_mine_setting:
                //系统设置
                jumpActivity(SettingActivity.class);
                break;
            case R.id.tv_recharge:
                //充值
                jumpActivity(TopUpActivity.class);
                break;
            case R.id.tv_tixian:
                //提现
                jumpActivity(WithCashActivity.class);
                break;
            case R.id.tv_zhuan:
                //转入
                Intent intent4 = new Intent(getActivity(), ZhuanActivity.class);
                // The balance travels as a String extra, so 12.5 arrives as "12.5".
                intent4.putExtra("user_rmb_balance", user_rmb_balance + "");
                startActivity(intent4);
                break;
            // tv_right comes from the title bar set up in initView, not from a ButterKnife
            // binding.
            case R.id.tv_right:
                //系统消息
                jumpActivity(SystemMessageActivity.class);
                break;
        }
    }

    /**
     * Reacts only to "MineRefresh"; other strings posted on the bus, such as "SpreadRefresh", are
     * ignored here.
     */
    public void onEventMainThread(String s) {
        if (s.equals("MineRefresh")) {
            mResults.clear();
            mImglist.clear();
            loadNetData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar flow step two: only path.get(0) is read, matching maxSelectable(1), and the crop
        // result comes back under UCrop.REQUEST_CROP.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);
            startUCrop(getActivity(), path.get(0), 1, 1);
        } else if (requestCode == SELECT_CHARM && resultCode == Activity.RESULT_OK) {
            //相册
            strings = Matisse.obtainPathResult(data);
            // Starts one upload per selected path, passing the index so each compressed file gets
            // its own name and the last index can trigger the reload.
            for (int i = 0; i < strings.size(); i++) {
                // Clearing before each call keeps type and price at one entry each, since
                // upLoading adds one "0" to both.
                price.clear();
                type.clear();
                upLoading(i, strings.get(i));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Avatar flow step three: the cropped file is compressed into the cache as
            // "babatu_img.png" before upload.
            String path = compress(UCrop.getOutput(data).getPath(), "babatu_img");
            upDateImage(new File(path));
        }
    }

    /**
     * Amount dialog that leads to the payment popup; nothing is sent until a payment method is
     * picked.
     */
    private void showDialog() {
        dialog = new CustomPayDialog(getActivity(), R.style.PayDialog);
        EditText editText = dialog.getEditText();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editText.getText().toString().startsWith("0")) {
                    Toast.makeText(getActivity(), "输入金额有误,请从新输入", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mMoney = editText.getText().toString();
                    // Hides the keyboard opened by the amount field before the popup appears.
                    mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mPopupWindow = new SelectPayPopupWindow(getActivity());
                    // The popup is anchored to the recharge button's window at the bottom centre;
                    // choosing Alipay sends pay type "1" and WeChat sends "2".
                    mPopupWindow.showAtLocation(mTvRecharge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mPopupWindow.setmOnSelectClickListener(new SelectPayPopupWindow.OnSelectClickListener() {
                        @Override
                        public void onAlipay() {
                            Toast.makeText(getActivity(), "支付宝", Toast.LENGTH_SHORT).show();
                            getOrderNum("1");
                        }

                        @Override
                        public void onWxpay() {
                            Toast.makeText(getActivity(), "微信", Toast.LENGTH_SHORT).show();
                            getOrderNum("2");
                        }
                    });
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnNegativeListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Reads mForm, so getOrderNum must set it first; the order details travel as a nested JSON
     * string under "form".
     */
    public String getOrder() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "inApp/pay/genOrder");
        jsonObject.put("form", mForm);
        String s = jsonObject.toString();
        return s;
    }

    /**
     * Builds the order request from mMoney and the chosen pay type, then asks the server to create
     * the order.
     */
    private void getOrderNum(final String type) {
        JsonBean jsonBean = new JsonBean();
        jsonBean.setGoodsName("充值");
        jsonBean.setGoodsPrice(mMoney);
        jsonBean.setGoodsDes("叭叭兔充值");
        jsonBean.setPayType(type);
        jsonBean.setUid((LUserUtil.getInstance().getUser(getActivity()).getUser_id()) + "");
        Gson gson = new Gson();
        // Serialized here so getOrder can embed it; a later order overwrites it.
        mForm = gson.toJson(jsonBean);
        customProDialog.showProDialog("加载中...");
        try {
            postDataTask(getOrder(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        customProDialog.dismiss();
                        System.out.println("支付返回" + fromJosn(response));
                        JSONObject jsonObject = new JSONObject(fromJosn(response));
                        PayBean payBean = fromJosn(response, null, PayBean.class);
                        String result = jsonObject.getString("result");
                        if (result.equals("1")) {
                            // Only pay types other than "1" go on to the WeChat payment call; for
                            // "1" this callback does nothing more after a successful result.
                            if (!type.equals("1")) {
                                // Converts yuan to fen as text: mMoney "25" gives "2500". An
                                // amount such as "12.5" makes parseInt throw, and the catch below
                                // only dismisses the dialog.
                                WxPayUtile.getInstance(getActivity(), payBean.getData().get(0).getOrderId(), "叭叭兔充值", Integer.parseInt(mMoney) * 100 + "").doPay();
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Uploads one album photo as a multipart post whose "para" field carries the encrypted action
     * JSON; the parameter length is this file's index in strings.
     */
    private void upLoading(int length, String s) {
        customProDialog.showProDialog("正在上传...");
        // Inserting at index 0 after the caller cleared both lists leaves each holding a single
        // "0" when upload() reads them.
        price.add(0, 0 + "");
        type.add(0, 0 + "");
        //图片路径
        String path = compress(s, "babatu_img" + length);//每张图各自的文件,上传未完时不被下一张覆盖
        System.out.println("babatu_img" + path);
        File file1 = new File(path);
        /**
         * 上传相册图片
         */
        FinalHttp finalHttp = new FinalHttp();//请求类
        finalHttp.configTimeout(10 * 1000);//time
        try {
            AjaxParams params = new AjaxParams();
            // The encrypted request body is built from type and price at this moment, so their
            // contents must be set before this line.
            params.put("para", AES.encrypt(upload()));
            params.put("file", file1);//请求的内容封装
            finalHttp.post("https://app-server.example/appRoute/route", params, new AjaxCallBack<String>() {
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
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject jsonObject = new JSONObject(fromJosn(response));
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");
                        if (result.equals("1")) {
                            // Only the success of the upload for the last index reloads the
                            // profile; successes for other indexes just dismiss the dialog.
                            if (length == strings.size() - 1) {
                                mResults.clear();
                                mImglist.clear();
                                loadNetData();
                            }
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Writes the bitmap as a PNG at quality 100 into the root of external storage under name +
     * ".jpg" and returns its absolute path, or null when writing throws IOException.
     */
    public String saveImage(String name, Bitmap crop) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            crop.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downsamples the image to about screen size, re-encodes it as JPEG at falling quality until
     * it fits 500 KB, and writes it to the cache photo folder as name + ".png", returning that
     * path.
     */
    public String compress(String path, String name) {
        Bitmap bitmap;
        ByteArrayOutputStream baos = null;
        //创建压缩之后图片的保存路径
        File file = new File(getActivity().getExternalCacheDir() + "/photo/");
        if (!file.exists()) {
            //创建文件夹
            file.mkdirs();
        }
        //通过流进行图片压缩
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float hh = dm.heightPixels;// 屏幕高度像素
        float ww = dm.widthPixels;// 屏幕宽度像素

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读取图片尺寸
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(path, newOpts);// 读取文件
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float capacity = (float) 500;//这边是设置文件大小
        int quality = 100;
        // Images no larger than the screen in both directions are decoded at full size.
        if (ww >= w && hh >= h) {
            newOpts.inSampleSize = 1;
        } else {
            double scale;
            if (w >= h) {
                scale = w / ww;//宽度偏大时以宽度为标准（高度自适应）
            } else {
                scale = h / hh;//同理
            }
            // Example: a 4000x3000 image on a 1080x1920 screen gives scale 4000 / 1080 ≈ 3.70,
            // log2 ≈ 1.89, ceil 2, so inSampleSize is 4 and the decode is 1000x750.
            newOpts.inSampleSize = (int) Math.pow(2.0D, (Math.ceil(Math.log(scale) / Math.log(2.0D))));//不小于缩放比例的最小2的n次方
        }
        bitmap = BitmapFactory.decodeFile(path, newOpts);
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The limit is 1024 * 500 = 512000 bytes; the first pass in the loop still uses quality
        // 100, then each pass lowers it by one until the output fits.
        while (baos.toByteArray().length > 1024 * capacity) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality--;
        }
        //本地创建图片
        String filePath = getActivity().getExternalCacheDir() + "/photo/" + name + ".png";
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            baos.writeTo(fos);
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
        // The path is returned even when writing the file failed, because that exception is only
        // printed.
        return filePath;
    }

    /**
     * Avatar upload body holding the action and the user id under "uid".
     */
    public String getJSONObjectImage() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/updateHeadImg");
        jsonObject.put("uid", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        return jsonObject.toString();
    }

    /**
     * Posts the compressed avatar file with its encrypted action JSON; on success it reloads the
     * profile, which also stores the new image URL in the cached user.
     */
    private void upDateImage(File file) {
        customProDialog.showProDialog("正在上传...");
        /**
         * 上传头像
         */
        FinalHttp finalHttp = new FinalHttp();//请求类
        finalHttp.configTimeout(10 * 1000);//time
        try {
            AjaxParams params = new AjaxParams();
            params.put("para", AES.encrypt(getJSONObjectImage()));
            params.put("file", file);//请求的内容封装
            finalHttp.post("https://app-server.example/appRoute/route", params, new AjaxCallBack<String>() {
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
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        System.out.println("上传头像" + fromJosn(response));
                        JSONObject jsonObject = new JSONObject(fromJosn(response));
                        String result = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");
                        // Result "1" clears the album list before the reload, since loadNetData
                        // appends.
                        if (result.equals("1")) {
                            mResults.clear();
                            mImglist.clear();
                            loadNetData();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
     * Album upload body whose type and price values come from the per-upload lists filled in
     * upLoading.
     */
    public String upload() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "api/photo/saveMutiPhotos");
        jsonObject.put("uid", LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        jsonObject.put("type", type);
        jsonObject.put("price", price);
        return jsonObject.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle so getInstance does not hand out a destroyed fragment.
        if (instance != null)
            instance = null;
    }

    private static final int REQUEST_CODE = 0;


    // -------------------------------------------------------------微信------------------------------------------------------------//

    public Handler getHandler() {
        return handler;
    }

    /**
     * Receives WeChat payment outcomes from other code through getHandler: 0 means success and
     * posts "MineRefresh", -1 failure, -2 cancel; other codes are ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("MineRefresh");
                    break;
                case -1:
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(getActivity(), "取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler run its own handleMessage after this callback.
            return false;
        }
    });


    // -------------------------------------------------------------支付宝------------------------------------------------------------//

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Alipay outcome: msg.obj must be the result Map, and success also posts
                    // "MineRefresh", which this fragment receives to reload the profile.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        //支付返回信息
                        EventBus.getDefault().post("MineRefresh");
                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts the square avatar crop, writing the output to a millisecond-timestamped JPEG in the
     * public Pictures folder; the returned path is that destination, and the crop result is
     * delivered to this fragment's onActivityResult.
     */
    public String startUCrop(Context context, String originPath, float aspectW, float aspectH) {
        /**
         * 获取图片的在手机上的路径
         */
        Uri originUri = Uri.fromFile(new File(originPath));
        // Creates the Pictures folder if needed so UCrop has somewhere to write its output.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        //要传入图片的路径，uri类型
        File file = new File(directory, System.currentTimeMillis() + ".jpg");
        // Path of the crop destination, returned to the caller.
        String key = file.getAbsolutePath();
        Uri DestinationUri = Uri.fromFile(file);
        UCrop uCrop = UCrop.of(originUri, DestinationUri);

        //初始化option
        //一些界面配置信息
        UCrop.Options option = new UCrop.Options();
        // Scaling and rotation gestures are allowed, while the fixed aspect ratio and the disabled
        // free-style crop keep the frame square for the 1:1 call.
        option.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        option.setHideBottomControls(true);
        //裁剪界面是否可以手动拖动移动或者拉伸
        option.setFreeStyleCropEnabled(false);
        uCrop.withOptions(option);
        //uCrop设置裁剪图片的长宽比
        uCrop.withAspectRatio(aspectW, aspectH);
        // Passing the fragment rather than only the context routes the result to this fragment
        // instead of to its activity.
        uCrop.start(context, this);
        return key;
    }
}
