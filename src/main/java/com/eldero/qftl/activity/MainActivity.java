/*
 * Hosts the app's four-tab home screen: a view pager holds four fragments, and a bottom bar of
 * icon and text pairs switches between them, resetting every tab to its normal look before
 * highlighting the one chosen. At start-up it registers the stored user with an IM service and,
 * once that returns an accepted code, initializes the IM client. It also fetches a delete-time
 * value into the static delHour and compares the server's version code with the installed one to
 * offer an update dialog. EventBus String and EventMain events drive the unread dot, an invitation
 * notification and an invitation-result dialog. A static instance reference is set in
 * setContentView and cleared in onDestroy.
 */
package com.eldero.qftl.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldero.qftl.R;
import com.eldero.qftl.adapter.MyFragmentPageAdapter;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.MyViewPager;
import com.eldero.qftl.fragment.MainFragment;
import com.eldero.qftl.fragment.MessageFragment;
import com.eldero.qftl.fragment.NewMineFragment;
import com.eldero.qftl.fragment.SpreadFragment;
import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.im.netty.QIMListener;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.BaseIModel;
import com.eldero.qftl.ui.model.DelTimeModel;
import com.eldero.qftl.ui.model.EventMain;
import com.eldero.qftl.ui.model.InviteInfoMsg;
import com.eldero.qftl.ui.model.VersionInfo;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the page-change and click listeners, but only onClick changes state; the page
 * callbacks do no more than log, so the bottom-bar highlight follows taps, not pager movement.
 */
public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    @Bind(R.id.viewpager)
    MyViewPager viewpager;
    @Bind(R.id.iv_main)
    ImageView ivMain;
    @Bind(R.id.tv_main)
    TextView tvMain;
    @Bind(R.id.layout_main)
    RelativeLayout layoutMain;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.layout_message)
    RelativeLayout layoutMessage;
    @Bind(R.id.iv_spread)
    ImageView ivSpread;
    @Bind(R.id.tv_spread)
    TextView tvSpread;
    @Bind(R.id.layout_spread)
    RelativeLayout layoutSpread;
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.layout_mine)
    RelativeLayout layoutMine;

    /**
     * Order matters: index 0 to 3 here must match the indices passed to setCurrentItem in onClick.
     */
    private List<Fragment> mFragmentList;
    private MainReceiver mMainReceiver = new MainReceiver();

    /**
     * Static and shared by all instances; filled from the first element of the getDelTime response
     * data when result is 1, and stays 0.0 until such a response arrives.
     */
    public static double delHour;
    private static MainActivity instance;
    @Bind(R.id.tv_point)
    TextView tvPoint;

    /**
     * Returns null before setContentView has run and again after onDestroy clears it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
        // IM registration is started as soon as the layout is set, and its callbacks can later use
        // MainActivity.this.
        MyApplication.getInstance().addActivity(this);
        instance = this;
        getIMRegist();
    }

    @Override
    public void findViewById() {
        setViewTitle("图聊");
        // Binding must come before any use of the @Bind fields below; registering with EventBus
        // enables the onEventMainThread methods, and onDestroy unregisters it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MainFragment());
        mFragmentList.add(new MessageFragment());
        mFragmentList.add(new SpreadFragment());
        mFragmentList.add(new NewMineFragment());

        viewpager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the list size (4) keeps every fragment alive, so switching tabs does
        // not recreate them.
        viewpager.setOffscreenPageLimit(mFragmentList.size());
        //底部按钮颜色初始化
        bottomColorInit();
        // Highlights tab 0 to match the pager's default first page.
        ivMain.setImageResource(R.drawable.tuliao_pre);
        tvMain.setTextColor(getResources().getColor(R.color.title_text));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainReceiver.mainAction);
        // Registered here and unregistered in onDestroy, so both must stay paired.
        registerReceiver(mMainReceiver, intentFilter);
        // Both requests run asynchronously; their results arrive later through the callbacks
        // below.
        getDelTime();
        checkVersion();
    }

    @Override
    public void setListener() {
        viewpager.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the position; the tab highlight is not updated here.
        System.out.println("++++++++" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.layout_main, R.id.layout_message, R.id.layout_spread, R.id.layout_mine})
    @Override
    public void onClick(View v) {
        // Each case resets all four tabs, highlights one, then jumps without animation (false) to
        // the page at the same index. The Spread and Mine cases also post a plain String on
        // EventBus first, which this class's own String handler receives too and ignores.
        switch (v.getId()) {
            case R.id.layout_main:
                bottomColorInit();
                ivMain.setImageResource(R.drawable.tuliao_pre);
                tvMain.setTextColor(getResources().getColor(R.color.title_text));
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.layout_message:
                bottomColorInit();
                ivMessage.setImageResource(R.drawable.xiaoxi_pre);
                tvMessage.setTextColor(getResources().getColor(R.color.title_text));
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.layout_spread:
                EventBus.getDefault().post("SpreadRefresh");
                bottomColorInit();
                ivSpread.setImageResource(R.drawable.tuiguang_pre);
                tvSpread.setTextColor(getResources().getColor(R.color.title_text));
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.layout_mine:
                EventBus.getDefault().post("MineRefresh");
                bottomColorInit();
                ivMine.setImageResource(R.drawable.wode_pre);
                tvMine.setTextColor(getResources().getColor(R.color.title_text));
                viewpager.setCurrentItem(3, false);
                break;
        }
    }


    /**
     * Puts every tab in its normal icon and bottom_text color, so callers only need to highlight
     * the selected one afterwards.
     */
    private void bottomColorInit() {
        ivMain.setImageResource(R.drawable.tuliao_n);
        tvMain.setTextColor(getResources().getColor(R.color.bottom_text));

        ivMessage.setImageResource(R.drawable.xiaoxi_n);
        tvMessage.setTextColor(getResources().getColor(R.color.bottom_text));

        ivSpread.setImageResource(R.drawable.tuiguang_n);
        tvSpread.setTextColor(getResources().getColor(R.color.bottom_text));

        ivMine.setImageResource(R.drawable.wode_n);
        tvMine.setTextColor(getResources().getColor(R.color.bottom_text));
    }


    public class MainReceiver extends BroadcastReceiver {
        /**
         * Used as the only action in the IntentFilter registered in findViewById.
         */
        public static final String mainAction = "main_action";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(mainAction)) {
            }
        }
    }

    /**
     * EventBus delivers these on the main thread, so views can be changed here; any string other
     * than the two shown, including the refresh strings posted by onClick, is ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("show_point")) {
            tvPoint.setVisibility(View.VISIBLE);
        } else if (msg.equals("hide_point")) {
            tvPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Type "11" shows the invitation notification using the entity's toString as the user name;
     * type "998" casts the entity to InviteInfoMsg, so for an accepted invite from user A the
     * dialog text becomes "用户 A 接受了你的邀请". Other types are ignored.
     */
    public void onEventMainThread(EventMain event) {
        if (event.getType().equals("11")) {
            showNoti(event.getEntity().toString());
        } else if (event.getType().equals("998")) {
            //申请结果
            InviteInfoMsg inviteInfoMsg = (InviteInfoMsg) event.getEntity();
            String isAccept = inviteInfoMsg.isAccept() ? inviteInfoMsg.getUserName() + " 接受" : inviteInfoMsg.getUserName() + " 拒绝";
            customDialog.showDialog("提示", "用户 " + isAccept + "了你的邀请", "确定", "取消", false);
            // The sure button's listener is replaced on each event and only cancels the dialog.
            customDialog.getSureBtn().setOnClickListener(v -> customDialog.cancel());
        }
    }


    /**
     * Overrides the base request builder; the body carries only the action name and is what
     * getDelTime sends through postDataTask.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "tuliao/third/getDelTime");

        return jsonObject.toString();
    }

    /**
     * On a network failure the base onBaseFailure handler runs with null; on success a result of 1
     * stores the first data element in delHour, any other result shows the server msg as a toast.
     * Parse exceptions are printed and leave delHour unchanged.
     */
    private void getDelTime() {
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                }

                @Override
                public void onSuccess(String res) {
                    try {
                        System.out.println("删除时间====" + fromJosn(res));
                        DelTimeModel baseModel = fromJosn(res, null, DelTimeModel.class);
                        if (baseModel.result == 1) {
                            delHour = baseModel.getData().get(0);
                        } else {
                            Toast.makeText(MainActivity.this, baseModel.msg, Toast.LENGTH_SHORT).show();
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMainReceiver != null) {
            unregisterReceiver(mMainReceiver);
        }
        instance = null;
    }


    /**
     * Separate builder so the version check can send its own action without touching
     * getJSONObject.
     */
    public String getVerJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login/getVersionInfo");
        return jsonObject.toString();
    }

    /**
     * Network failure is silent here. A null parse result or null data ends the check; otherwise
     * the server versionCode must be strictly greater than the installed one, e.g. 12 against 11
     * shows the dialog while 11 against 11 does not. Because getVersion returns -1 on error, any
     * server code of 0 or more then triggers the prompt.
     */
    private void checkVersion() {
        try {
            postDataTask(getVerJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String res) {
                    try {
                        System.out.println("getVerJSONObject=========" + fromJosn(res));
                        VersionInfo versionInfo = fromJosn(res, null, VersionInfo.class);
                        if (versionInfo == null || versionInfo.getData() == null) {
                            return;
                        }
                        VersionInfo.Version versionModel = versionInfo.getData();
                        int oldVersion = getVersion();
                        if (versionInfo.getData().getVersionCode() > oldVersion) {
                            //需要更新
                            showUpdataVer(versionModel.getVersionName(), versionModel.getVersionDesc(), versionModel.getLoadUrl(), versionModel.getIsImportant());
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
     * Read by the dialog button lambdas when clicked, so it reflects the most recent showUpdataVer
     * call.
     */
    private boolean isForceUpdate = false;

    //普通对话框更新
    private void showUpdataVer(String verNo, String verDesc, String updateUrl, int isImportant) {
        // Only 0 means optional; any other isImportant value forces the update and labels the
        // cancel button "退出" instead of "下次再说".
        if (isImportant == 0) {
            //非强制更新
            isForceUpdate = false;
            customDialog.showDialog3("提示", "当前有最新版本v" + verNo + "\n" + verDesc, "确认更新", "下次再说", true, isForceUpdate);
        } else {
            //强制更新
            isForceUpdate = true;
            customDialog.showDialog3("提示", "当前有最新版本v" + verNo + "\n" + verDesc, "确认更新", "退出", true, isForceUpdate);
        }
        // In forced mode the dialog is left open, so returning from the browser still shows it; in
        // both modes the update URL is opened with ACTION_VIEW.
        customDialog.getSureBtn().setOnClickListener(v -> {
            if (!isForceUpdate) {
                customDialog.dismiss();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(updateUrl);
            intent.setData(content_url);
            startActivity(intent);
        });
        // Cancel finishes through the base finishActivity when the update is forced, otherwise it
        // just dismisses the dialog.
        customDialog.getCancelBtn().setOnClickListener(v -> {
            if (isForceUpdate) {
                finishActivity();
            } else {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Reads this app's own versionCode from the package manager; -1 on any exception.
     */
    public int getVersion() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always exceed the 2000 ms window.
     */
    private long EXIT_TIME = 0;

    /**
     * 为返回键添加监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // First press shows a toast and records the time; a second press within 2000 ms exits
        // through MyApplication. E.g. presses at 10000 and 11500 differ by 1500, so the app exits;
        // at 10000 and 12500 they differ by 2500, so the toast shows again and the time is reset.
        // Returning true consumes back, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - EXIT_TIME) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                EXIT_TIME = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            return true;
        }

        // Keys other than back keep their normal handling.
        return super.onKeyDown(keyCode, keyEvent);
    }


    //获取IM注册
    public void getIMRegist() {
        // Builds form parameters from the stored user; sign is the MD5 of the user id, a fixed
        // string and the same millisecond timestamp, so timestamp and sign must come from one
        // value of times.
        AjaxParams params = new AjaxParams();
        try {
            params.put("unionId", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            params.put("userName", LUserUtil.getInstance().getUser(this).getUser_name() + "");
            params.put("imgUrl", LUserUtil.getInstance().getUser(this).getUser_img() + "");
            params.put("password", LUserUtil.getInstance().getUser(this).getUser_id() + "");
            long times = System.currentTimeMillis();
            params.put("timestamp", times + "");
            params.put("sign", MD5.encoding(LUserUtil.getInstance().getUser(this).getUser_id() + "888" + times));

            // A new FinalHttp client is made on each call, including each retry.
            FinalHttp fh = new FinalHttp();
            fh.post("https://im.service.example/im/user/register", params, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    System.out.println("IM服务链接失败====" + errorNo);
                    // After a failure the request is retried every 3000 ms from a new background
                    // thread, for as long as the activity is not destroyed; getIMRegist is then
                    // called off the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                                if (!isDestroyed()) getIMRegist();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                @Override
                public void onSuccess(String res) {
                    super.onSuccess(res);
                    try {
                        System.out.println("注册im返回=====" + res);
                        BaseIModel baseIModel = gson.fromJson(res, BaseIModel.class);
                        // Both 200 and 4 are treated as a usable registration; any other code
                        // skips IM initialization without a retry.
                        if (baseIModel.code == 200 || baseIModel.code == 4) {
                            // Initializes the IM client with the same id, name and image that were
                            // registered; the listener's callbacks only log.
                            QIMLib.getInstance().initUser(MainActivity.this, LUserUtil.getInstance().getUser(MainActivity.this).getUser_id() + "",
                                    LUserUtil.getInstance().getUser(MainActivity.this).getUser_name(),
                                    LUserUtil.getInstance().getUser(MainActivity.this).getUser_img(),
                                    new QIMListener() {
                                        @Override
                                        public void connectSuccess() {
                                            System.out.println("========连接成功");
                                        }

                                        @Override
                                        public void connectFail() {
                                            System.out.println("==连接失败==");
                                        }

                                        @Override
                                        public void connectRetry() {
                                            System.out.println("==尝试重连==");
                                        }

                                        @Override
                                        public void loginSuccess() {
                                            System.out.println("==登录成功==");
                                        }

                                        @Override
                                        public void loginFail(int reasonCode) {
                                            System.out.println("==登录失败code===" + reasonCode);
                                        }
                                    });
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
     * Builds and posts the invitation notification; tapping it opens MainActivity through a
     * PendingIntent with request code 0 and FLAG_UPDATE_CURRENT.
     */
    private void showNoti(String userName) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, 0,new Intent(this,MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        //普通notification
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification mNotification = null;
        // Sound and vibration move to a notification channel from Android O on, so that branch
        // sets them on the channel, while older versions set them on the notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package name doubles as the channel id, and the channel is created again on each
            // call.
            String channelId = getPackageName();
            Uri ringUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            //通知渠道的名字
            CharSequence name = getResources().getString(R.string.app_name);
            //通知渠道的级别
            int importance = NotificationManager.IMPORTANCE_HIGH;
            //创建通知渠道
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription("你有一条邀请信息！");//渠道描述
            // Plays the bundled invite_ring raw resource with notification-usage audio attributes.
            mChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.invite_ring), audioAttributes);
            mChannel.enableVibration(true);//开启震动
            mNotifyMgr.createNotificationChannel(mChannel);
            mNotification = new Notification.Builder(this, channelId)
                    .setChannelId(channelId)
                    .setSmallIcon(R.mipmap.logo_tu) //标题图标
                    .setContentTitle("语音邀请") //标题
                    .setContentText(userName + " 邀请你语聊!").setAutoCancel(true).setContentIntent(mPendingIntent).build();
        } else {
            // The vibration pattern alternates off and on durations in milliseconds: 100 off, 250
            // on, three times.
            mNotification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.logo_tu) //标题图标
                    .setContentTitle("语音邀请") //标题
                    .setContentText(userName + " 邀请你语聊!").setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.invite_ring)).setVibrate(new long[]{100, 250, 100, 250, 100, 250}).setAutoCancel(true).setContentIntent(mPendingIntent).build();
        }
        // A fixed id of 10001 means each new invitation replaces the previous notification instead
        // of stacking.
        mNotifyMgr.notify(10001, mNotification);
    }
}
