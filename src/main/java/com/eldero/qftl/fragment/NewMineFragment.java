/*
 * Shows the signed-in user's profile page and acts on its buttons. loadNetData posts a profile
 * request and, on success, fills every label, the banner, the avatar and the badge, and stores
 * charge_flag, servicePhone and user_rmb_balance, which onClick later reads. Avatar changes run as
 * a chain of callbacks: pick an image, crop it, shrink it, upload it, then reload the profile. An
 * EventBus string event of "MineRefresh" or a successful upload triggers the same reload. Clicks
 * that open another page forward at most a few extras and get nothing back.
 */
package com.eldero.qftl.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.BlackActivity;
import com.eldero.qftl.activity.CharmManagerActivity;
import com.eldero.qftl.activity.FeedBackActivity;
import com.eldero.qftl.activity.FocusMeActivity;
import com.eldero.qftl.activity.MineDetailsActivity;
import com.eldero.qftl.activity.MineMessageActivity;
import com.eldero.qftl.activity.MineRechargeSettingActivity;
import com.eldero.qftl.activity.SettingActivity;
import com.eldero.qftl.activity.SystemMessageActivity;
import com.eldero.qftl.activity.TopUpActivity;
import com.eldero.qftl.activity.UserAgreementActivity;
import com.eldero.qftl.activity.WebAuthorizedActivity;
import com.eldero.qftl.activity.WithCashActivity;
import com.eldero.qftl.activity.ZhuanActivity;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.widget.GlideCircleTransformWithBorder;
import com.eldero.qftl.custom.widget.pop.SelectTimeDou;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.BaseModel;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.SPUtils;
import com.eldero.qftl.utils.aes.AES;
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
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * One OnClickListener, the fragment itself, serves every clickable view; onClick tells the views
 * apart by resource id.
 */
public class NewMineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_apply_immediately;
    private LinearLayout mLlSexAndAge;
    private RelativeLayout mRlMineBanner;
    private RelativeLayout mRlApply;
    private ImageView mIvSelectImg;
    private ImageView mIvSystemNotification;
    private TextView mTvName;
    private ImageView mIvHead;
    private TextView mTvFocusLevel;
    private TextView mTvPeopleLevel;
    private TextView mTvSatisfactionLevel;
    private TextView mTvSignature;
    private TextView mTvAddress;
    private TextView mTvOnlineTime;
    private TextView mTvOnlineSet;
    private View    mView;
    private TextView mTvOver;
    private TextView mTvTopUp;
    private TextView mTvIncome;
    private TextView tvApplyMoney;
    private TextView tvUserAgreement;
    private TextView tvUserPrivate;
    private TextView tvPhone;
    private TextView mTvTransferGold;
    private TextView mTvWithdraw;
    private RelativeLayout mRlMineSettings;
    private RelativeLayout mRlDetail;
    private ImageView mIvApply;
    private TextView mTvApply;
    private ImageView mIvMineFans;
    private RelativeLayout mRlFans;
    private ImageView  mIvMineAttention;
    private RelativeLayout mRlMineAttention;
    private ImageView  mIvMineSpread;
    private RelativeLayout mRlMineSpread;
    private ImageView  mIvMineBlackName;
    private RelativeLayout mRlMineBlackName;
    private ImageView  mIvMineTollSettings;
    private RelativeLayout mRlMineTollSettings;
    private ImageView  mIvMineDetail;
    private RelativeLayout mRlMineDetail;
    private ImageView  mIvMineFeedback;
    private RelativeLayout mRlMineFeedback;
    private ImageView  mIvMineSettings;
    /**
     * Red dot on the system-notification icon; loadNetData shows it when the unread count is not
     * 0, and a tap on the icon hides it at once.
     */
    private TextView tv_red_point;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.layout_new_main, container, false);
        // Registration lets onEventMainThread receive posted strings; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initView(mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        // BaseFragment hook; here it simply runs the profile request.
        loadNetData();
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Request body for the profile query: an action path plus the current user's id taken from
        // the locally stored user.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/selectPersonById");
        jsonObject.put("user_id",
                LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        return jsonObject.toString();

    }
    /**
     * Request body for the avatar upload; the image file travels beside it as a separate multipart
     * field in upDateImage.
     */
    public String getJSONObjectImage() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/updateHeadImg");
        jsonObject.put("uid",
                LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        return jsonObject.toString();

    }
    /**
     * Request body for saving online hours; the same user id goes under the key "id" here, while
     * the other two builders use "user_id" and "uid".
     */
    public String getJSONObjectTime(String time) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/updateUserTimeSlot");
        jsonObject.put("id",
                LUserUtil.getInstance().getUser(getActivity()).getUser_id());
        jsonObject.put("time_slot",time);
        return jsonObject.toString();

    }

    /**
     * Binds each view field and attaches the click listener; it must run before loadNetData's
     * callback because that callback writes into these fields.
     */
    private void initView(View view) {
        tv_apply_immediately = view.findViewById(R.id.tv_apply_immediately);
        mLlSexAndAge = view.findViewById(R.id.ll_sex_and_age);
        mRlMineBanner = view.findViewById(R.id.rl_mine_banner);
        mRlApply = view.findViewById(R.id.rl_apply);
        mIvSelectImg = view.findViewById(R.id.iv_select_img);
        mIvSystemNotification = view.findViewById(R.id.iv_system_notification);
        mTvName = view.findViewById(R.id.tv_name);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvFocusLevel = view.findViewById(R.id.tv_focus_level);
        mTvPeopleLevel = view.findViewById(R.id.tv_people_level);
        mTvSatisfactionLevel = view.findViewById(R.id.tv_satisfaction_level);
        mTvSignature = view.findViewById(R.id.tv_signature);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvOnlineTime = view.findViewById(R.id.tv_online_time);
        mTvOnlineSet = view.findViewById(R.id.tv_online_set);
        mTvOver = view.findViewById(R.id.tv_over);
        mTvTopUp = view.findViewById(R.id.tv_top_up);
        mTvIncome = view.findViewById(R.id.tv_income);
        tvApplyMoney=view.findViewById(R.id.tv_apply_money);
        tvUserAgreement=view.findViewById(R.id.tv_user_agreement);
        tvUserPrivate=view.findViewById(R.id.tv_user_private);
        tvPhone=view.findViewById(R.id.tv_phone);
        mTvTransferGold = view.findViewById(R.id.tv_transfer_gold);
        mTvWithdraw = view.findViewById(R.id.tv_withdraw);
        mIvApply = view.findViewById(R.id.iv_apply);
        mTvApply = view.findViewById(R.id.tv_apply);
        mIvMineFans=view.findViewById(R.id.iv_mine_fans);
        mIvMineAttention=view.findViewById(R.id.iv_mine_attention);
        mIvMineSpread=view.findViewById(R.id.iv_mine_spread);
        mIvMineBlackName=view.findViewById(R.id.iv_mine_black_name);
        mIvMineTollSettings=view.findViewById(R.id.iv_mine_toll_settings);
        mIvMineDetail=view.findViewById(R.id.iv_mine_detail);
        mIvMineFeedback=view.findViewById(R.id.iv_mine_feedback);
        mIvMineSettings = view.findViewById(R.id.iv_mine_settings);
        tv_red_point=view.findViewById(R.id.tv_red_point);

        mRlFans=view.findViewById(R.id.rl_fans);
        mRlMineAttention=view.findViewById(R.id.rl_mine_attention);
        mRlMineSpread=view.findViewById(R.id.rl_mine_spread);
        mRlMineBlackName = view.findViewById(R.id.rl_mine_black_name);
        mRlMineTollSettings=view.findViewById(R.id.rl_mine_toll_settings);
        mRlMineDetail=view.findViewById(R.id.rl_mine_detail);
        mRlMineFeedback=view.findViewById(R.id.rl_mine_feedback);
        mRlDetail=view.findViewById(R.id.rl_detail);
        mRlMineSettings=view.findViewById(R.id.rl_mine_settings);

        mTvId=view.findViewById(R.id.tv_id);
        mIvToll=view.findViewById(R.id.iv_toll);
        mIvSex=view.findViewById(R.id.iv_sex);
        mTvAge=view.findViewById(R.id.tv_age);

        // Only the views registered here reach onClick; a new entry there also needs a
        // setOnClickListener line here.
        mTvOnlineSet.setOnClickListener(this);
        mRlApply.setOnClickListener(this);
        mIvSelectImg.setOnClickListener(this);
        mIvSystemNotification.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvTopUp.setOnClickListener(this);
        mTvTransferGold.setOnClickListener(this);
        mTvWithdraw.setOnClickListener(this);
        mRlFans.setOnClickListener(this);
        mRlMineAttention.setOnClickListener(this);
        mRlMineSpread.setOnClickListener(this);
        mRlMineBlackName.setOnClickListener(this);
        mRlMineTollSettings.setOnClickListener(this);
        mRlMineDetail.setOnClickListener(this);
        mRlMineFeedback.setOnClickListener(this);
        mRlMineSettings.setOnClickListener(this);
        mRlDetail.setOnClickListener(this);

        tvUserAgreement.setOnClickListener(this);
        tvUserPrivate.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        // The two lists are created once per view and refilled in place on each load, so the
        // references stay valid between loads.
        charmManagerList=new ArrayList<>();
        imglist=new ArrayList<>();
        // The labels are underlined by rendering a small HTML underline tag instead of a styled
        // span.
        tvUserAgreement.setText(HtmlCompat.fromHtml("<u>用户协议</u>",HtmlCompat.FROM_HTML_MODE_COMPACT));
        tvUserPrivate.setText(HtmlCompat.fromHtml("<u>隐私协议</u>",HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
   /**
    * Photo URLs pulled out of charmManagerList in the same order, passed to the banner.
    */
   private List<String> imglist;//魅力管理的图片地址
    private List<MineMessageBean.DataBean.ImglistBean> charmManagerList;//魅力管理返回的bean
    /**
     * Service phone number from the last successful load; it stays null until then, so dialing
     * before a load builds "tel:null".
     */
    private  String servicePhone;
    /**
     * Filled from the account_money field (the same number shown as income), not from
     * user_rmb_balance, and sent to the transfer page as text such as "0.0" before any load.
     */
    private double user_rmb_balance;
    /**
     * loadNetData writes the values 0 to 3 into this field; onClick reads it for the apply panel
     * and the toll-settings entry.
     */
    private int charge_flag;//1是收费用户，0是普通用户
    private TextView mTvId;
    private ImageView mIvToll;
    private ImageView mIvSex;
    private TextView mTvAge;

    /**
     * Posts the profile request with a loading dialog up and closes the dialog on every path:
     * success, failure, a parse error, or a JSON error while building the request.
     */
    private void loadNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        // fromJosn is a BaseFragment helper; any exception from it or from the
                        // view updates below is caught further down, so a partial response can
                        // leave some labels showing older values.
                        MineMessageBean bean = fromJosn(s, null,MineMessageBean.class);
                        //charge_flag  0申请，  1同意，   2申请中， 3驳回
                        if (bean.getResult().equals("1")) {
                            // Only the first element of the data array is used; an empty array
                            // throws here and the screen is not updated.
                            MineMessageBean.DataBean dataBean = bean.getData().get(0);
                            // Both lists are cleared before they are refilled so a reload does not
                            // append duplicate photos.
                            charmManagerList.clear();
                            charmManagerList.addAll(dataBean.getImglist());

                            imglist.clear();
                            for (MineMessageBean.DataBean.ImglistBean imgBean:dataBean.getImglist()){
                                imglist.add(imgBean.getPhotoUrl());
                            }
                            // The banner is rebuilt on every successful load; an empty photo list
                            // leaves the banner as it was.
                            initBanner(imglist);

                            // The service number is also saved to shared preferences under
                            // "phone_number" so other screens can read it without this fragment.
                            SPUtils.setString(getActivity(), "phone_number", dataBean.getService_phone());
                            charge_flag = dataBean.getCharge_flag();
                            // Each status sets the apply text, the toll icon and the apply-now
                            // label together; a value outside 0 to 3 leaves all three as they
                            // were.
                            switch (charge_flag){
                                case 0:
                                    mTvApply.setText("申请认证    申请成为聊主，赚取聊天收入!");
                                    mIvToll.setVisibility(View.INVISIBLE);
                                    tv_apply_immediately.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    // 点击跳转到聊主规则页
                                    mTvApply.setText("恭喜您成为聊主，点击查看相应权益与规则");
                                    mIvToll.setVisibility(View.VISIBLE);
                                    tv_apply_immediately.setVisibility(View.GONE);
                                    // Only status 1 gives the text its own click handler, which
                                    // opens the in-app web page of rules; the handler is not
                                    // removed if a later load returns another status.
                                    mTvApply.setOnClickListener(view -> {
                                        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                                        intent.putExtra("url", "https://app-host.example/chat_rule.html");
                                        intent.putExtra("title", "聊主规则");
                                        startActivity(intent);
                                    });
                                    break;
                                case 2:
                                    mTvApply.setText("申请中");
                                    mIvToll.setVisibility(View.INVISIBLE);
                                    tv_apply_immediately.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    mTvApply.setText("已驳回");
                                    mIvToll.setVisibility(View.INVISIBLE);
                                    tv_apply_immediately.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // The transfer page later reads this value from the field, not from
                            // the label.
                            user_rmb_balance = dataBean.getAccount_money();
                            servicePhone = dataBean.getService_phone();
                            tvPhone.setText(servicePhone);
                            // The image is cropped to a circle and then given a white border of
                            // width 5 by the custom transform, and cached on disk in both original
                            // and transformed forms.
                            Glide.with(getActivity())
                                    .load(dataBean.getUser_img())
                                    .circleCrop()
                                    .transform(new GlideCircleTransformWithBorder(getActivity(), 5, getActivity().getResources().getColor(R.color.white)))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIvHead);
                            mTvName.setText(dataBean.getUser_name());
                            mTvId.setText("ID  "+dataBean.getUser_id());
                            mTvAge.setText(dataBean.getUser_age()+"岁");
                            // A null location shows a placeholder; otherwise the "" + prefix turns
                            // any value into text.
                            mTvAddress.setText((dataBean.getUser_location() == null ? "暂无" : "" + dataBean.getUser_location()));
                            mTvOnlineTime.setText(dataBean.getTime_slot() != null ? "在线时间:" + dataBean.getTime_slot() : "在线时间:");
                            mTvFocusLevel.setText( dataBean.getUser_attention() + "");
                            mTvPeopleLevel.setText( dataBean.getUser_popular() + "");
                            // Null satisfaction shows "0" instead of the word null.
                            mTvSatisfactionLevel.setText((dataBean.getUser_satisify() == null ? "0" : "" + dataBean.getUser_satisify()));
                            mTvSignature.setText(( dataBean.getUser_information() == null ? "暂无签名" : "" + dataBean.getUser_information()));
                            mTvIncome.setText(dataBean.getAccount_money() + "");
                            mTvOver.setText(dataBean.getUser_rmb_balance()+"");
                            // The fresh avatar URL is written back into the stored user so code
                            // that reads LUserUtil sees the new image without another request.
                            User user = LUserUtil.getInstance().getUser(getActivity());
                            user.setUser_img(dataBean.getUser_img());
                            LUserUtil.getInstance().setUser(getActivity(), user);
                            // Sex "1" gets the blue badge and male icon; any other value gets the
                            // red badge and female icon. A null value throws here and is absorbed
                            // by the catch below, so the later fields in this block are not
                            // updated.
                            if (dataBean.getUser_sex().equals("1")){
                                mLlSexAndAge.setBackgroundResource(R.drawable.shape_blue_round_bg);
                                mIvSex.setImageResource(R.mipmap.img_nan_bai);
                            }else {
                                mLlSexAndAge.setBackgroundResource(R.drawable.shape_red_round_bg);
                                mIvSex.setImageResource(R.mipmap.img_nv_bai);
                            }
                            // Any amount other than the string "0" counts as a pending withdrawal
                            // and is shown in the notice; "0" hides the notice.
                            if (!dataBean.getApplyMoney().equals("0")){
                                tvApplyMoney.setVisibility(View.VISIBLE);
                                tvApplyMoney.setText("您的提现："+dataBean.getApplyMoney()+"元，正在审核中，请稍加等待");
                            }else{
                                tvApplyMoney.setVisibility(View.GONE);
                            }
                            // The red dot depends only on whether the unread count is zero; the
                            // number itself is not shown.
                            if (dataBean.getUnread_msg()==0){
                                tv_red_point.setVisibility(View.GONE);
                            }else{
                                tv_red_point.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A msg of exactly "0" with a failed result clears the stored user and
                            // exits the whole app; any other message is just shown as a toast.
                            if (bean.getMsg().equals("0")){
                                LUserUtil.getInstance().clearUser(getActivity());
                                MyApplication.getInstance().exit();
                            }else{
                                Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissal sits after the try/catch so the dialog closes even when parsing or
                    // a view update throws.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure only closes the dialog; the screen keeps whatever it
                    // showed before.
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Building the request failed before anything was sent, so the dialog shown above is
            // closed here.
            customProDialog.dismiss();
        }
    }

    /**
     * Saves the chosen hour on the server; the label changes only after the server answers with
     * result 1, so a failure keeps the old time on screen.
     */
    private void setTime(String time) {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObjectTime(time), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        System.out.println("opop===="+fromJosn(s));
                        BaseModel model = fromJosn(s, null,BaseModel.class);
                        // result is compared as a number here, while loadNetData compares its
                        // result as the string "1".
                        if (model.result==1) {
                            mTvOnlineTime.setText("在线时间:"+time);
                        } else {
                            Toast.makeText(getActivity(), model.msg, Toast.LENGTH_SHORT).show();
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
     * Skips null or empty lists, so the default background and any earlier banner stay when the
     * user has no photos.
     */
    private void initBanner(List<String> imgList) {
        if (imgList!=null&&imgList.size()>0){
            // Removing the container background stops the placeholder from showing behind the
            // banner pages.
            mRlMineBanner.setBackground(null);
            MineBannerFragment fragment=MineBannerFragment.newInstance(imgList);
            // The activity's fragment manager hosts the banner in this fragment's container;
            // commitAllowingStateLoss avoids an exception when the response arrives after the
            // activity has saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rl_mine_banner, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Cases are matched against resource ids, so each id here must be one whose view got this
        // listener in initView.
        switch (v.getId()) {
            case R.id.iv_select_img://点击魅力管理
                jumpActivity(CharmManagerActivity.class);

                break;
            case R.id.iv_head://头像设置修改
                // On Android 6 and above, storage read permission is checked at run time; on older
                // versions the install-time grant is enough and the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkPermission = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // The click ends here; when the permission is granted,
                        // onRequestPermissionsResult does not open the picker, so the user taps
                        // the avatar again.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
                        return;
                    }
                    selectHead();
                } else {
                    selectHead();
                }
                break;
            case R.id.iv_system_notification://系统通知
                jumpActivity(SystemMessageActivity.class);
                // The dot is hidden locally at once; the next load shows it again if the server
                // still reports unread messages.
                tv_red_point.setVisibility(View.GONE);
                break;
            case R.id.rl_detail://个人信息
                jumpActivity(MineMessageActivity.class);

                break;
            case R.id.tv_top_up://充值
                jumpActivity(TopUpActivity.class);
                break;
            case R.id.tv_transfer_gold://转金币

                Intent intent1 = new Intent(getActivity(), ZhuanActivity.class);
                // The balance is sent as a string, so a value of 12.5 arrives as "12.5".
                intent1.putExtra("user_rmb_balance",user_rmb_balance+"");
                startActivity(intent1);
                break;
            case R.id.tv_withdraw://提现
                jumpActivity(WithCashActivity.class);
                break;
            case R.id.tv_online_set://设置时间
                List<String> stringList = new ArrayList<>();
                // Builds 24 whole-hour choices, "0:00" to "23:00", for the popup.
                for (int i = 0; i < 24; i++) {
                    stringList.add(i+":00");
                }
                SelectTimeDou selectTimeDou = new SelectTimeDou(getActivity(), stringList, "选择时间");
                selectTimeDou.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The chosen label goes unchanged into setTime and then into the request's
                // time_slot field.
                selectTimeDou.setListener(time -> setTime(time));
                break;
            case R.id.rl_apply://申请
                // Statuses 0 and 3 open the authorization page again, 2 only shows the pending
                // toast, and other values do nothing.
                switch (charge_flag){
                    case 0:
                        jumpActivity(WebAuthorizedActivity.class);

                        break;
                    // Approved users get no action from the panel; their rules page opens from the
                    // text's own listener set in loadNetData.
                    case 1:
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "申请中", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        jumpActivity(WebAuthorizedActivity.class);
                        break;
                }
                break;
            case R.id.rl_fans://我的粉丝
                Intent intent = new Intent(getActivity(), FocusMeActivity.class);
                intent.putExtra("title", "我的粉丝");
                intent.putExtra("type", "1");
                startActivity(intent);

                break;
            case R.id.rl_mine_attention://我的关注
                Intent intent3 = new Intent(getActivity(), FocusMeActivity.class);
                intent3.putExtra("title", "我的关注");
                intent3.putExtra("type", "2");
                startActivity(intent3);
                break;
            case R.id.tv_user_agreement://用户协议
                Intent intent5 = new Intent(getActivity(), UserAgreementActivity.class);
                intent5.putExtra("url", "https://app-host.example/bbt_xieyi.html");
                intent5.putExtra("title", "用户协议");
                startActivity(intent5);
                break;
            case R.id.tv_user_private://隐私协议
                Intent intent6 = new Intent(getActivity(), UserAgreementActivity.class);
                intent6.putExtra("url", "https://app-host.example/yinsi_xieyi.html");
                intent6.putExtra("title", "隐私协议");
                startActivity(intent6);
                break;
            case R.id.rl_mine_spread://我的推广
                Intent intent7 = new Intent(getActivity(), FocusMeActivity.class);
                intent7.putExtra("title", "我的推广");
                intent7.putExtra("type", "3");
                startActivity(intent7);
                break;
            case R.id.rl_mine_black_name://我的黑名单
                jumpActivity(BlackActivity.class);

                break;
            case R.id.rl_mine_toll_settings://接听收费设置
                // Only status 1 opens the toll settings; status 0 shows a toast and statuses 2, 3
                // and others do nothing.
                switch (charge_flag){
                    case 0:
                        Toast.makeText(getActivity(), "请申请成为收费用户", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        jumpActivity(MineRechargeSettingActivity.class);
                        break;
                }
                break;
            case R.id.rl_mine_detail://我的明细
                jumpActivity(MineDetailsActivity.class);
                break;
            case R.id.rl_mine_feedback://反馈与认证
                Intent intent8 = new Intent(getActivity(), FeedBackActivity.class);
                intent8.putExtra("flag", "0");
                startActivity(intent8);
                break;
            case R.id.rl_mine_settings://设置
                jumpActivity(SettingActivity.class);
                break;
            case R.id.tv_phone://拨打电话
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Uri data = Uri.parse("tel:" + servicePhone);
                intent2.setData(data);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 11 matches the avatar permission request; after a denial, a dialog tells
        // the user to grant the permission in system settings.
        if (requestCode == 11) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {//拒绝权限
                LFormat.showPermisDialog(getActivity(), "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中赋予相应权限，以正常使用内部功能");
            }
        }
        // The super call goes after the handling so other request codes still reach the parent.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Asks for confirmation first; only the positive button starts the picker, whose result
     * returns to onActivityResult with code 999.
     */
    private void selectHead() {
        new AlertDialog.Builder(getActivity())
                .setTitle("更换头像?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                        // Started from the fragment so the picker's result comes to this
                        // fragment's onActivityResult, and only one item can be picked.
                        Matisse.from(this)                         //选择Matisse
                            .choose(MimeType.ofAll())             //选择MimeType.ofAll()
                            .theme(R.style.Matisse_Dracula)       //主题黑色侵入状态栏
                            .showSingleMediaType(true)            //单独视频和图片
                            .countable(true)                      //圆形true右侧数字，false红色对号
                            .capture(false)                       //不开启拍照
                            .maxSelectable(1)                     //最大选择数
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //屏幕竖横向
                            .thumbnailScale(0.85f)                 //格子大小系数
                            .imageEngine(new PicassoEngine())      //加载引擎
                            .forResult(999);                    //返回码
                }).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step two of the avatar chain: the path of the picked image is sent to the cropper with a
        // fixed 1:1 ratio.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            List<String> mSelectPath = Matisse.obtainPathResult(data);
            startUCrop(getActivity(), mSelectPath.get(0),1, 1);
        } else if (resultCode == RESULT_OK && requestCode == 888) {
            List<String> mSelectPath = Matisse.obtainPathResult(data);
            startUCrop(getActivity(), mSelectPath.get(0),1, 1);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            // The fixed name "babatu_img" means each new avatar overwrites the previous compressed
            // file in the cache.
            String filePath = compress(resultUri.getPath(),"babatu_img");
            upDateImage(new File(filePath));
        }
    }
    //裁剪
    public String startUCrop(Context context, String path, float aspectW, float aspectH) {
        
        // The source is a file URI built from the picker's path, so the path must point at a
        // readable file.
        Uri sourceUri = Uri.fromFile(new File(path));
        File file;
        // The crop output goes to the shared Pictures folder, created when missing.
        File dirPublicDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dirPublicDCIM.exists()) {
            dirPublicDCIM.mkdirs();
        }
        // A millisecond timestamp in the name keeps each crop from overwriting an earlier one.
        file = new File(dirPublicDCIM, System.currentTimeMillis() + ".jpg");
        String filePath = file.getAbsolutePath(); //获取相片的保存路径
        Uri desUri = Uri.fromFile(file);
        UCrop uCrop = UCrop.of(sourceUri, desUri);
        //参数配置
        UCrop.Options options = new UCrop.Options();
        // The three arguments set the allowed gestures for the cropper's three tabs: scale only,
        // rotate only, and all gestures.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);//切图的手势
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);//自由拉伸
        //加入参数
        uCrop.withOptions(options);
        //设置宽高比(X/Y)
        uCrop.withAspectRatio(aspectW, aspectH);

        // Passing this fragment sends the crop result to its onActivityResult under
        // UCrop.REQUEST_CROP.
        uCrop.start(context, this);
        // The returned path is the crop destination; onActivityResult reads the output from
        // UCrop.getOutput instead.
        return filePath;
    }
    //压缩并得到路径
    public String compress(String path, String pictureName) {
        // Compressed avatars are kept under a photo folder in the app's external cache, created on
        // demand.
        File f = new File(getActivity().getExternalCacheDir() + "/photo/");
        if (!f.exists()) {
            f.mkdirs();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float hh = displayMetrics.heightPixels;// 屏幕高度
        float ww = displayMetrics.widthPixels;// 屏幕宽度
        float be = 1;//be=1表示不缩放

        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode reads width and height without allocating pixel memory.
        options.inJustDecodeBounds = true;//设置此参数是为了从getBitmap中得到图片的宽度，高度，即options.outWidth和options.outHeight

        // With inJustDecodeBounds set, the returned bitmap is null; only options.outWidth and
        // outHeight are filled.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);//此时返回bm为空

        final int actualWidth = options.outWidth;
        final int actualHeight = options.outHeight;
        options.inJustDecodeBounds = false;//最后把标志复原
        // The scale factor comes from the longer side against the matching screen side. Example: a
        // 3000x2000 image on a 1080x1920 screen is landscape, so be = 3000 / 1080, about 2.78.
        // Both operands are floats, so the fraction is kept.
        if (actualWidth <= ww && actualHeight <= hh) {
            be = 1;
        } else if (actualWidth >= actualHeight) {
            be = actualWidth / ww;
        } else {
            be = actualHeight / hh;
        }
        // The factor is rounded up to a power of two: log2(2.78) is about 1.47, its ceiling is 2,
        // so the sample size is 4 and the decoded width is 750 pixels. A factor of 1 gives 2^0 =
        // 1, so the image is not downsampled.
        int sampleSize = (int) Math.pow(2.0,
                Math.ceil(Math.log(be)
                        / Math.log(2.0)));
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(path, options);
        //重新压缩质量
        int quality = 100;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The first JPEG encode is at full quality; its size decides whether the loop below runs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // The loop runs while the JPEG is over 500 * 1024 = 512000 bytes. Because quality drops
        // after each encode, the first retry encodes at 100 again, then 99, 98 and so on, one step
        // per pass.
        while (os.toByteArray().length > 500 * 1024) {
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            quality--;
        }

        // The bytes are JPEG data even though the file name ends in .png; the path returned is
        // this one whether or not the write succeeded.
        String tempImage = getActivity().getExternalCacheDir() + "/photo/" + pictureName + ".png";
        try (FileOutputStream fos = new FileOutputStream(tempImage)) {
            os.writeTo(fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The caller wraps this path in a File and uploads it as is.
        return tempImage;
    }
    /**
     * Uploads the avatar with its own HTTP client instead of postDataTask, because the request
     * carries a file part beside the encrypted JSON.
     */
    private void upDateImage(final File file) {
        customProDialog.showProDialog("正在上传...");
        FinalHttp f = new FinalHttp();
        // Timeout of 10 seconds, given in milliseconds.
        f.configTimeout(10 * 1000);
        try {
            AjaxParams params = new AjaxParams();
            // The JSON body is AES-encrypted into the "para" field, and the image goes in a
            // separate "file" field.
            params.put("para", AES.encrypt(getJSONObjectImage()));
            params.put("file", file);
            f.post("https://app-host.example/appRoute/route", params, new AjaxCallBack<String>() {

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
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("上传头像"+fromJosn(t));
                        // The text that fromJosn returns is parsed here as plain JSON; a missing
                        // result or msg key throws and is only logged.
                        JSONObject json_response = new JSONObject(fromJosn(t));
                        String result = json_response.getString("result");
                       String msg=json_response.getString("msg");
                        if (result.equals("1")) {
                            // A successful upload reloads the whole profile so the new avatar URL
                            // comes from the server and is written to the stored user.
                            loadNetData();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissal runs after the reload has started and closes the shared dialog,
                    // which the reload shows again through showProDialog.
                    customProDialog.dismiss();
                }

            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * EventBus calls methods with this name on the main thread for every posted String; only
     * "MineRefresh" triggers a reload and other strings are ignored.
     */
    public void onEventMainThread(String message) {
        if (message.equals("MineRefresh")) {
            loadNetData();
        }
    }
}
