package com.eldero.qftl.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.eldero.qftl.R;
import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.sqlite.ChatData;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    public static Tencent mTencent;
    public static IWXAPI iwxapi;
    /**
     * 打开过的Activity,退出时一并关闭
     */
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 聊天记录数据库
        ChatData.init(this);
        // IM服务器地址
        QIMLib.getInstance().init(this, getString(R.string.im_host), getResources().getInteger(R.integer.im_port));
        // 图片加载
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build());
        // 第三方登录/分享
        MobSDK.init(this);
        JVerificationInterface.init(this);
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
        iwxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        iwxapi.registerApp(getString(R.string.wx_app_id));
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
            // 销毁后移出，不再持有已关闭的Activity
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) activityList.remove(activity);
            });
        }
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
