/*
 * Abstract fragment base class that gives subclasses a once-only `loadData` trigger, title-bar
 * helpers, encrypted server posting, decryption and Gson parsing of replies, and a set of
 * activity-launch helpers that apply fixed transition animations. `onCreate` builds the FinalHttp
 * client, the Gson instance, the resources and both dialogs, so the request, parse and failure
 * helpers rely on it having run first. `loadData` fires the first time the view exists and the
 * fragment is visible to the user, whichever of the two happens last. Requests carry the
 * AES-encrypted JSON in one "para" parameter, and replies are AES-decrypted before parsing.
 * `onBaseFailure` ends pull-to-refresh state, hides the progress dialog and shows a toast.
 */
package com.eldero.qftl.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
 * DESC: Fragment基类包含请求网络相关的操作
 */
public abstract class BaseFragment extends Fragment {

    // 返回时的默认进入动画
    private static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;
    // 返回时的默认退出动画
    private static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;
    // 跳转时的默认进入动画
    private static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;
    // 跳转时的默认退出动画
    private static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;

    // 左侧按钮布局id
    protected final static int LEFT_BTN_ID = R.id.layout_back;
    // 右侧按钮布局id
    protected final static int RIGHT_BTN_ID = R.id.layout_right;
    // 右边文字id
    protected final static int RIGHT_TEXT_ID = R.id.tv_right;

    // 把获取Resources 定义成一个全局变量，在onCreate()中赋值
    public Resources resource;
    // 获取apk包名
    public String pkgName;

    private RelativeLayout layout_all;
    private RelativeLayout rl_address;
    private TextView title_address;
    // 二次加载标识
    private boolean isInit = false;
    /**
     * Set to true once `loadData` has been triggered and never reset in this class, so these two
     * lifecycle paths call `loadData` at most once per fragment instance.
     */
    private boolean isLoad = false;


    /**
     * View references cached by the title-bar helpers below; each helper call looks them up again
     * in the view it is given.
     */
    private ImageView iv_back;
    private ImageView iv_right;
    private TextView tv_right;
    private TextView tv_title;
    private RelativeLayout layout_back, layout_right;
    /**
     * 请求网络类
     */
    private FinalHttp fh;// 请求网络类
    /**
     * GSON对象
     */
    private Gson gson;
    /**
     * Built in `onCreate` with a style resolved by name at runtime, so it is null until `onCreate`
     * has run.
     */
    public CustomDialog customDialog;
    /**
     * Progress dialog that `onBaseFailure` dismisses when it is showing.
     */
    public CustomProDialog customProDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready before checking visibility. When a pager sets the hint to true
        // before the view exists, `setUserVisibleHint` skips because `isInit` is false, and this
        // method then sees the true hint and performs the load.
        isInit = true;
        /**初始化的时候去判断currentFragment是否已经显示出来了 ,默认第一个fragment*/
        if (!isLoad && getUserVisibleHint()) {
            isLoad = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("***" + isVisibleToUser);
        // Only a true hint can start loading; a false hint leaves `isLoad` unchanged, so hiding
        // and showing the fragment again does not reload.
        if (isVisibleToUser) {
            if (!isLoad && isInit) {
                isLoad = true;
                loadData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The HTTP client and Gson are created here, so `postDataTask` and `fromJosn` must not be
        // called before `onCreate`.
        fh = new FinalHttp();
        gson = new Gson();
        // 第一步：获取Resources对象
        resource = getActivity().getResources();
        // 获取包名
        pkgName = getActivity().getPackageName();
        // The style id is looked up by name in this package; `getIdentifier` returns 0 when no
        // such style exists.
        customDialog = new CustomDialog(getActivity(), resource.getIdentifier("MyDialog", "style", pkgName));
        // 实例化风火轮
        customProDialog = new CustomProDialog(getActivity(), resource.getIdentifier("MyDialogStyle", "style", pkgName));
    }

    /**
     * Passes through to Fragment's default, so subclasses supply their own layout by overriding
     * this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 设置左边标签
     *
     * @param view
     * @param l
     */
    public void setLeftBtn(View view, View.OnClickListener l) {
        // The given view must contain a `RelativeLayout` with id `layout_back`; otherwise the cast
        // or the calls after it fail.
        layout_back = (RelativeLayout) view.findViewById(R.id.layout_back);
        layout_back.setVisibility(View.VISIBLE);
        layout_back.setOnClickListener(l);
    }

    /**
     * 设置标题
     *
     * @param view
     * @param title
     */
    public void setViewTitle(View view, String title) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }


    /**
     * 带ICON的右边标签
     *
     * @param view
     * @param l
     * @param icon
     */
    public void setRightBtn(View view, int icon, View.OnClickListener l) {
        layout_right = (RelativeLayout) view.findViewById(R.id.layout_right);
        layout_right.setVisibility(View.VISIBLE);
        layout_right.setOnClickListener(l);
        // `icon` is a drawable resource id; only the container's visibility is changed, not the
        // image view's.
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setImageResource(icon);
    }

    /**
     * 只有文字的右边标签
     *
     * @param view
     * @param name
     * @param l
     */
    public void setRightText(View view, String name, View.OnClickListener l) {
        // The listener is set on the text view itself, and the visibility of `layout_right` is
        // left as the layout defines it.
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(name);
        tv_right.setOnClickListener(l);
    }

    /**
     * 构建请求参数
     *
     * @param jsonStr JSON字符串
     * @return 请求参数
     */
    public AjaxParams getAjaxParams(String jsonStr) {
        // The whole JSON string is AES-encrypted into the single "para" field. If encryption
        // throws, the stack trace is printed and the params are returned without "para".
        AjaxParams params = new AjaxParams();
        try {
            params.put("para", AES.encrypt(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * DESC: 发送请求访问服务器
     *
     * @param jsonStr  JSON字符串
     * @param callBack 回调函数
     */
    protected void postDataTask(String jsonStr, AjaxCallBack<String> callBack) {
        // Posts to the fixed route endpoint; the callback receives the reply string, which
        // `fromJosn` can decrypt and parse.
        fh.post("https://server.example/appRoute/route", getAjaxParams(jsonStr), callBack);
    }

    /**
     * DESC: json解析
     *
     * @param jsonString json
     * @param type       Token
     * @param modelClass Class
     * @return 解析结果
     * @throws Exception 抛出异常
     */
    @SuppressWarnings("unchecked")
    protected <T> T fromJosn(String jsonString, Type type, @SuppressWarnings("hiding") Class<T> modelClass) throws Exception {
        // A null or empty reply is rejected before decryption. `type` takes precedence over
        // `modelClass`: a generic list `Type` yields a list, while a null type plus `Item.class`
        // yields one `Item`. The string is decrypted once for the log and again for parsing.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        /** 调试信息 */
        Log.v("maning", "json_ase=" + AES.decrypt(jsonString));
        /** 判断type是否为空 */
        if (type != null) {
            /** 解析成对象数组 */
            return gson.fromJson(AES.decrypt(jsonString), type);
        } else {
            /** 判断modelClass是否为空 */
            if (modelClass == null) {
                // Both `type` and `modelClass` are null, so there is no target to parse into.
                throw new Exception("modelClass is null");
            } else {
                /** 解析成对象 */
                return gson.fromJson(AES.decrypt(jsonString), modelClass);

            }
        }
    }

    /**
     * Overload that returns the decrypted plain string without any Gson parsing.
     */
    protected String fromJosn(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        return AES.decrypt(jsonString);
    }

    /**
     * 关闭 当前Activity 跳转动画
     */
    public void finishActivity() {
        // Finishes the host activity, then immediately sets the back animations so they apply to
        // this close.
        getActivity().finish();
        getActivity().overridePendingTransition(DEFAULT_BACK_ENTER_ANIM,
                DEFAULT_BACK_EXIT_ANIM);
    }

    /**
     * 跳转动画默认的效果
     *
     * @param activity
     */
    public void jumpActivity(Class<?> activity) {
        // An intent is built and started only for a non-null class, but the transition override
        // below runs either way.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 跳转动画默认的效果
     *
     * @param activity
     */
    public void jumpActivityAndFinish(Class<?> activity) {
        // The host activity is finished even when no target class was given.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }
        getActivity().finish();
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 带返回值跳转
     *
     * @param requestCode
     * @param activity
     */
    public void startActivityForResult(int requestCode, Class<?> activity) {
        // Uses the fragment's own `startActivityForResult`, so the result is delivered to this
        // fragment's `onActivityResult` under `requestCode`.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (activity != null && intent != null) {
            // Calls the Fragment overload taking `(Intent, int)`, not this helper.
            startActivityForResult(intent, requestCode);
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    public void startActivityForResult(int requestCode, Class<?> activity,
                                       String key, String value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        // The string extra is added only when both key and value are non-empty as
        // `LFormat.isEmpty` judges them.
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (activity != null && intent != null) {
            startActivityForResult(intent, requestCode);
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }


    /**
     * 跳转动画默认的效果，并传一个字符串值
     *
     * @param activity
     */
    public void jumpActivity(Class<?> activity, boolean isFinish, String key,
                             String value) {
        // After starting the target, the current activity is finished if `isFinish` is true, so
        // the new screen is launched from a still-running activity.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }

        if (isFinish) {
            getActivity().finish();
        }
        // 设置跳转动画
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }


    public void jumpActivity(String title, Class<?> activity, boolean isFinish, String key,
                             String value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
            // The "title" extra is added inside the same check as key and value, so the title is
            // dropped whenever key or value is empty.
            intent.putExtra("title", title);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }

        if (isFinish) {
            getActivity().finish();
        }
        // 设置跳转动画
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 跳转动画默认的效果
     *
     * @param activity 跳转的实力类
     */
    public void jumpActivity(Class<?> activity, String key, String value,
                             int type, int flags) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        if (!LFormat.isEmpty(key) && !LFormat.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 跳转 Bundle
     */
    public void jumpActivity(Class<?> activity, Bundle bundle, boolean isFinish) {
        // The target class is used without a null check; a null bundle just means no extras.
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            // `finishActivity` applies the back animations first, and the forward animations are
            // then set by the next statement.
            finishActivity();
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 跳转动画默认的效果
     *
     * @param activity
     * @param map      存入Map数据的key和value<key,value>
     */
    public void jumpActivity(Class<?> activity, boolean isFinish,
                             Map<String, Object> map) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        // Each value is cast to `Serializable` and stored under its key; for example, an entry
        // `"id" → 5` stores an `Integer`. A value that is not `Serializable` raises
        // `ClassCastException`.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        if (activity != null && intent != null) {
            // Starts the target through the host activity rather than through the fragment.
            getActivity().startActivity(intent);
        }
        if (isFinish) {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 跳转动画默认的效果
     *
     * @param activity 跳转的实力类
     */
    public void jumpActivity(Class<?> activity, boolean isFinish, String key,
                             int value) {
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(getActivity(), activity);
        }
        // The int extra is added whenever the key is non-empty, so a value of 0 is still stored.
        if (!LFormat.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        if (activity != null && intent != null) {
            startActivity(intent);
        }
        if (isFinish) {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(DEFAULT_ENTER_ANIM,
                DEFAULT_EXIT_ANIM);
    }

    /**
     * 数据加载
     */
    public abstract void loadData();

    // 获取JSON对象
    public abstract String getJSONObject() throws JSONException;

    /**
     * 基本的网络请求失败操作
     */
    protected void onBaseFailure(View v) {
        // A null view is allowed; only the two pull-to-refresh view types are told that refreshing
        // is complete, and any other view is ignored.
        if (v != null) {
            if (v instanceof PullToRefreshScrollView) {
                ((PullToRefreshScrollView) v).onRefreshComplete();
            } else if (v instanceof PullToRefreshListView) {
                ((PullToRefreshListView) v).onRefreshComplete();
            }
        }
        // 关闭风火轮
        if (customProDialog != null && customProDialog.isShowing()) {
            customProDialog.dismiss();
        }
        if (getActivity() != null) {// 页面已离开时不再提示
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.on_base_failure_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
