/*
 * Provides a shared base for screens. onCreate builds the dialogs, an HTTP client and a Gson
 * parser, then calls the subclass hooks setContentView, findViewById and setListener in that
 * order, binding the shared title bar views between the first two when isTitleView returns true.
 * Requests go through postDataTask, which sends the request JSON AES-encrypted in a single "para"
 * field; replies are decoded with fromJosn (decrypt, then parse) or fromJsonNoAes (parse only).
 * The jumpActivity and startActivityForResult overloads start another screen with optional extras,
 * and each ends by applying the forward transition, while finishActivity uses the back transition.
 */
package com.eldero.qftl.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.CustomDialog;
import com.eldero.qftl.custom.view.CustomProDialog;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.aes.AES;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Subclasses supply the layout, view lookup, listeners, the title bar flag and the request JSON;
 * onCreate drives them in a fixed order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {


    /**
     * Horizontal progress dialog created in onCreate; the progressDialog helpers null-check it, so
     * they do nothing if called before onCreate.
     */
    public ProgressDialog progress = null;
    public String pkgName;// 包名
    public Resources resource;
    /**
     * Both custom dialogs get their style from a lookup by name; getIdentifier returns 0 when the
     * style is missing.
     */
    public CustomDialog customDialog;
    public CustomProDialog customProDialog;
    /**
     * Created in onCreate, so postDataTask needs onCreate to have run first.
     */
    private FinalHttp fh;

    protected Gson gson;

    /**
     * Activity 的进入动画
     */
    public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
    /**
     * Activity 的退出动画
     */
    public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;
    /**
     * Activity 的进入动画
     */
    public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
    /**
     * Activity 的退出动画
     */
    public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;
    /**
     * Same ids that onCreate binds for the title bar's left area, right area and right text.
     */
    protected static final int LEFT_BTN_ID = R.id.layout_back;
    protected static final int RIGHT_BTN_ID = R.id.layout_right;
    protected static final int RIGHT_TEXT_ID = R.id.tv_right;
    /**
     * 设置contentView
     */
    public abstract void setContentView();

    /**
     * 初始化控件
     */
    public abstract void findViewById();

    /**
     * 监听器
     */
    public abstract void setListener();

    /**
     * 是否是标题活动
     * @return
     */
    protected abstract boolean isTitleView();

    /**
     * 获取请求json
     * @return json
     * @throws JSONException
     */
    public abstract String getJSONObject() throws JSONException;

    /**
     * These title bar views stay null unless isTitleView returns true, which turns the title
     * setters below into no-ops.
     */
    private RelativeLayout layout_all;
    private RelativeLayout layout_back;
    private RelativeLayout layout_right;
    private ImageView iv_back;
    private ImageView iv_right;
    private TextView tv_title;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to come before
        // the setContentView hook.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        resource = this.getResources();
        pkgName = this.getPackageName();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        customDialog = new CustomDialog(this,
                resource.getIdentifier("MyDialog", "style", pkgName));
        customProDialog = new CustomProDialog(this,
                resource.getIdentifier("MyDialogStyle", "style", pkgName));
        fh = new FinalHttp();
        gson = new Gson();
        // The layout must be inflated first: the title bar lookups and the subclass findViewById
        // and setListener hooks all read views from it.
        setContentView();
        if (isTitleView()) {
            // This is Activity's findViewById(int), not the abstract no-argument hook with the
            // same name.
            layout_all = (RelativeLayout) findViewById(R.id.layout_all);
            layout_back = (RelativeLayout) findViewById(R.id.layout_back);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            tv_title = (TextView) findViewById(R.id.tv_title);
            layout_right = (RelativeLayout) findViewById(R.id.layout_right);
            iv_right = (ImageView) findViewById(R.id.iv_right);
            tv_right = (TextView) findViewById(R.id.tv_right);
        }
        findViewById();
        setListener();
    }

    /**
     * Message and max are applied only while the dialog is hidden, so a second call during display
     * keeps the first message and max.
     */
    public void progressDialogShow(String message, int maxProgress) {
        if (progress != null) {
            if (!progress.isShowing()) {
                progress.setMessage(message);
                progress.setMax(maxProgress);
                progress.show();
            }
        }
    }

    public void setProgressDialogMax(int max) {
        if (progress != null) {
            progress.setMax(max);
        }
    }

    /**
     * The value is measured against the max: with max 200, setProgressDialog(50) shows a quarter
     * of the bar.
     */
    public void setProgressDialog(int icurrent) {
        if (progress != null) {
            progress.setProgress(icurrent);
        }
    }

    public void progressDialogDismiss() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * Shows the back area and attaches the listener; nothing happens on screens without a title
     * bar.
     */
    public void setLeftBtn(View.OnClickListener onClickListener) {
        if (layout_back != null) {
            layout_back.setVisibility(View.VISIBLE);
            layout_back.setOnClickListener(onClickListener);
        }
    }

    public void setViewTitle(String title) {
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    /**
     * The listener goes on the whole right area, while the icon is set separately on iv_right,
     * each guarded by its own null check.
     */
    public void setRightBtn(int resid, View.OnClickListener onClick) {
        if (layout_right != null) {
            layout_right.setVisibility(View.VISIBLE);
            layout_right.setOnClickListener(onClick);
        }
        if (iv_right != null) {
            iv_right.setImageResource(resid);
        }
    }

    /**
     * Uses the text view on its own, with its own listener, independent of the right-side image
     * area.
     */
    public void setRightText(String text, View.OnClickListener onClick) {
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(text);
            tv_right.setOnClickListener(onClick);
        }
    }

    /**
     * 参数设置
     * @param json
     * @return param
     */
    public AjaxParams getAjaxParams(String json) {

        // If encryption throws, the exception is printed and the params are returned without a
        // "para" entry.
        AjaxParams params = new AjaxParams();
        try {
            params.put("para", AES.encrypt(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 发送数据
     * @param json
     * @param callBack
     */
    protected void postDataTask(String json, AjaxCallBack<String> callBack) {

        // The post is asynchronous; the result and any failure reach the caller only through
        // callBack.
        fh.post("https://service.example/appRoute/route", getAjaxParams(json), callBack);
    }

    /**
     *
     * @param jsonString
     * @param type json 数组的类型
     * @param modelClass json 对象的类型
     * @return
     * @throws Exception
     */
    protected <T> T fromJosn(String jsonString, Type type, Class<T> modelClass)
            throws Exception {
        // Null or empty input is rejected before decryption is tried.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception( "jsonString is null");
        }
        String jsonData = AES.decrypt(jsonString);
        // A non-null type wins over modelClass, for example a list type for a JSON array, and a
        // plain class for a single object; with both null the call throws.
        if (type != null) {
            return gson.fromJson(jsonData, type);
        } else if (modelClass != null) {
            return gson.fromJson(jsonData, modelClass);
        } else {
            throw new Exception("modelClass is null");
        }
    }
    /**
     *
     * @param jsonString
     * @param type json 数组的类型
     * @param modelClass json 对象的类型
     * @return
     * @throws Exception
     */
    protected <T> T fromJsonNoAes(String jsonString, Type type, Class<T> modelClass)
            throws Exception {
        // Same choice of type over modelClass as fromJosn, but for replies that are already plain
        // JSON and need no decryption.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception( "jsonString is null");
        }
        if (type != null) {
            return gson.fromJson(jsonString, type);
        } else if (modelClass != null) {
            return gson.fromJson(jsonString, modelClass);
        } else {
            throw new Exception("modelClass is null");
        }
    }

    /**
     * 解密json
     * @param jsonString
     * @return
     */
    public String fromJosn(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        return AES.decrypt(jsonString);
    }

    public void finishActivity() {
        this.finish();
        // The back transition is applied right after finish so the closing screen slides out the
        // opposite way from a forward jump.
        overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,
                DEFAULT_BACK_EXIT_ANIM);
    }

    public void jumpActivity(Class<?> activity) {
        // With a null activity nothing is started, but the forward transition below is still
        // applied.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    public void jumpActivityAndFinish(Class<?> activity) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        this.finish();
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    public void startActivityForResult(int code, Class<?> activity) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (null != activity && null != intent) {
            this.startActivityForResult(intent, code);
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * Like the plain overload, but carries one string extra.
     */
    public void startActivityForResult(int code, Class<?> activity, String key,
                                       String value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        // The extra is added only when LFormat.isEmpty reports neither key nor value as empty.
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (null != activity && null != intent) {
            this.startActivityForResult(intent, code);
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    public void startActivityForResult(int code, Class<?> activity,
                                       boolean finishCurrent, Map<String, Object> dataMap) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        // Every map entry becomes an extra, and each value is cast to Serializable, so a value
        // that is not Serializable throws ClassCastException here.
        if (dataMap != null && dataMap.size() > 0) {
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (null != activity && null != intent) {
            this.startActivityForResult(intent, code);
        }
        // The current screen is finished only after the start request has been made.
        if (finishCurrent) {
            this.finish();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 带参数跳转
     * @param activity 目标Activity
     * @param finishcurrent 是否结束当前Activity
     * @param key
     * @param value
     */
    public void jumpActivity(Class<?> activity, boolean finishcurrent,
                             String key, String value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        if (finishcurrent) {
            finish();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }
    /**
     *
     * @param title 标题
     * @param activity 目标Activity
     * @param finishcurrent 是否结束当前Activity
     * @param key
     * @param value
     */
    public void jumpActivity(String title,Class<?> activity, boolean finishcurrent,
                             String key, String value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
            // The "title" extra rides along only when key and value are both non-empty; otherwise
            // no extra is added at all.
            intent.putExtra("title",title);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        if (finishcurrent) {
            finish();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 带参数跳转
     * @param activity 目标Activity
     * @param finishcurrent 是否结束当前Activity
     * @param key
     * @param value
     */
    public void jumpActivity(Class<?> activity, boolean finishcurrent,
                             String key, int value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        // Only the key is checked, so an int value of 0 is still added as an extra.
        if (!LFormat.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        if (finishcurrent) {
            finish();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 带参数跳转
     */
    public void jumpActivity(Class<?> activity, String extraKey,
                             String extraValue, int key, int value) {
        // Only the string pair is put into the intent.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (!LFormat.isEmpty(extraKey) && !LFormat.isEmpty(extraValue)) {
            intent.putExtra(extraKey, extraValue);
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 物理键被监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key finishes with the back transition, and the event still goes on to the
            // superclass.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转Activity
     * @param cl 要跳转的Activity
     * @param b 传值的Bundle
     * @param finish 是否关闭这个Activity
     */
    public void jumpActivity(Class<?> cl, Bundle b, boolean finish) {
        // Unlike the other overloads, cl is not checked for null here, and every entry of b is
        // copied into the intent.
        Intent it = new Intent(this, cl);
        if (b != null) {
            it.putExtras(b);
        }
        startActivity(it);
        if (finish) {
            // When finishing, finishActivity applies the back transition first, and the forward
            // transition call below still follows it.
            finishActivity();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 带参数跳转
     * @param activity
     * @param finishcurrent
     * @param dataMap
     */
    public void jumpActivity(Class<?> activity, boolean finishcurrent,
                             Map<String, Object> dataMap) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(this, activity);
        }
        if (dataMap != null && dataMap.size() > 0) {
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (null != activity && null != intent) {
            startActivity(intent);
        }
        if (finishcurrent) {
            finish();
        }
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * Pixel heights recorded in onWindowFocusChanged; they stay 0 until the window first gains or
     * loses focus.
     */
    int statusBarHeight;
    int titleBarHeight;
    int viewHeight;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        statusBarHeight = rect.top;
        View viewById = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // Title bar height is the content view's top minus the status bar height: a content top of
        // 63 with a status bar of 63 gives 0.
        titleBarHeight = viewById.getTop() - statusBarHeight;
        viewHeight = viewById.getHeight();
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        // Converts dp to pixels and rounds to the nearest whole pixel for positive values: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Shared failure handler: it stops the pull-to-refresh spinner on scroll and list views (other
     * view types are ignored), hides the custom progress dialog if it is showing, and shows a
     * short error toast.
     */
    public void onBaseFailure(View pullUpScrollView){
        if(pullUpScrollView!=null){
            if(pullUpScrollView instanceof PullToRefreshScrollView){
                PullToRefreshScrollView view=(PullToRefreshScrollView)pullUpScrollView;
                view.onRefreshComplete();
            }else if(pullUpScrollView instanceof PullToRefreshListView){
                PullToRefreshListView view=(PullToRefreshListView)pullUpScrollView;
                view.onRefreshComplete();
            }
        }
        if(customProDialog!=null){
            if(customProDialog.isShowing())
                customProDialog.dismiss();
        }
        Toast.makeText(BaseFragmentActivity.this, getResources().getString(R.string.on_base_failure_string), Toast.LENGTH_SHORT).show();
    }
    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
