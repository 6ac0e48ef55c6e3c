/*
 * Runs the app's sign-in screen with three routes: WeChat via ShareSDK, QQ via the Tencent SDK,
 * and one-tap phone verification via JVerification. Each route ends in getLogin, which posts a
 * "login/sign_in" request with a register type ("1" WeChat, "2" QQ, "3" phone). A successful reply
 * stores the first returned user and routes by its user_state. A user already stored on the device
 * skips the buttons: getUserState asks the server for that user's status and forwards on success.
 * The static fields toastFlag, isLogout and savedLoginState are shared by every instance, so other
 * screens can set them before this one opens.
 */
package com.eldero.qftl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.PhoneNumberModel;
import com.eldero.qftl.ui.model.UserModel;
import com.eldero.qftl.ui.model.UserStatusEntity;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Bound by ButterKnife.bind in findViewById; the same three ids drive the switch in onClick.
     */
    @Bind(R.id.weixin_login)
    ImageView weixinLogin;
    @Bind(R.id.qq_login)
    ImageView qqLogin;
    @Bind(R.id.phone_login)
    ImageView phoneLogin;

    private boolean autoFinish = true;

    /**
     * One-shot flag read in setContentView: when true, the "logged in on another device" notice is
     * shown and the flag is reset, so it appears only once per setting.
     */
    public static boolean toastFlag = false;


    private UserInfo userInfo;
    /**
     * While false, setContentView auto-checks a user already stored on the device instead of
     * waiting for a button tap.
     */
    public static boolean isLogout = false;


    private static final int CENTER_ID = 1000;

    /**
     * Bundle keys read by initLoginResult; LOGIN_CODE_UNSET is the default that marks a bundle
     * carrying no login result.
     */
    private static final String LOGIN_CODE = "login_code";
    private static final String LOGIN_CONTENT = "login_content";
    private static final String LOGIN_OPERATOR = "login_operator";
    private static final int LOGIN_CODE_UNSET = -1562;// default
    /**
     * Static, so it outlives instances; it starts as an empty Bundle, which initLoginResult
     * ignores, and the JVerification callbacks in getToken and preLogin set it to null.
     */
    private static Bundle savedLoginState = new Bundle();
    /**
     * Filled by the WeChat onComplete callback and read later by mHandler, which passes them to
     * getLogin.
     */
    String open_id, user_icon, user_name, union_id;
    private AlertDialog alertDialog;

    /**
     * QQ用到的
     */
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    /**
     * QQ login scope and the openid from the QQ login reply; openID is sent as both open_id and
     * union_id for QQ users.
     */
    private String scope;
    private String openID;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        // Registers this screen with the application object alongside the app's other activities.
        MyApplication.getInstance().addActivity(LoginActivity.this);

        // Cleared before the dialog is shown, so a later re-creation of this screen does not
        // repeat the notice.
        if (toastFlag) {
            toastFlag = false;
            customDialog.showDialog("提示", "您的帐号在其他设备上登录!", "确定", "", false);
            customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.cancel();
                }
            });
            customDialog.getCancelBtn().setOnClickListener(v -> customDialog.cancel());
        }

        //老用户直接登录
        if (!isLogout) {
            // getUserState reads the stored user's id, so it runs only when a stored user exists.
            if (LUserUtil.getInstance().getUser(LoginActivity.this) != null) {
                getUserState();
            }
        }

    }

    /**
     * 设置协议
     */
    private void initXieY() {
        TextView tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        TextView tvPrivacy = (TextView) findViewById(R.id.tv_privacy);

        // The blue span runs from index 12 to length - 2: the prefix plus the comma is 6 chars and
        // the next clause 6 more, giving 12, and the 20-char text minus the 2-char tail gives 18,
        // so only the bracketed agreement title is highlighted.
        String text = "注册叭叭兔,默认您已同意" + "《用户协议》" + "内容";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xFF171717);
        builder.setSpan(blackSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF0069BA);
        builder.setSpan(blueSpan, 12, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvXieyi.setText(builder);

        // Both links open UserAgreementActivity with the page address in "url" and the title shown
        // in "title".
        tvXieyi.setOnClickListener(v -> {
            Intent intentToAvtivity = new Intent(LoginActivity.this, UserAgreementActivity.class);
            intentToAvtivity.putExtra("url", "https://agreements.example/bbt_xieyi.html");
            intentToAvtivity.putExtra("title", "用户协议");
            startActivity(intentToAvtivity);
        });


        String privacy = "《隐私协议》";
        SpannableStringBuilder recordBuilder = new SpannableStringBuilder(privacy);
        ForegroundColorSpan recordSpan = new ForegroundColorSpan(0xFF0069BA);
        // The whole six-character privacy title, 0 to 6, is coloured blue.
        recordBuilder.setSpan(recordSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacy.setText(recordBuilder);

        tvPrivacy.setOnClickListener(v -> {
            Intent intentToAvtivity = new Intent(LoginActivity.this, UserAgreementActivity.class);
            intentToAvtivity.putExtra("url", "https://agreements.example/yinsi_xieyi.html");
            intentToAvtivity.putExtra("title", "隐私协议");
            startActivity(intentToAvtivity);
        });
    }

    @Override
    public void findViewById() {
        // Binding must come before initXieY and before any click reaches onClick, since the
        // annotated fields and @OnClick handlers are wired here.
        ButterKnife.bind(this);
        initXieY();
    }

    @Override
    public void setListener() {
        //一键登录前期的准备
        getToken();
        // Both calls return early when JVerification reports that verification is unavailable;
        // loginAuth repeats that check and tells the user.
        preLogin();//一键登陆之前调用,完成预先loading

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // savedLoginState becomes null once a JVerification callback has fired, so the check keeps
        // initLoginResult from reading a null bundle.
        if (savedLoginState != null) {
            initLoginResult(savedLoginState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle res = intent.getExtras();
        if (res != null) {
            // Only intents carrying extras are passed on; a result counts only if it holds
            // LOGIN_CODE.
            initLoginResult(res);
        }
    }

    private void initLoginResult(Bundle bundle) {
        // An absent key yields LOGIN_CODE_UNSET, so an empty bundle reads nothing further.
        int loginCode = bundle.getInt(LOGIN_CODE, LOGIN_CODE_UNSET);
        if (loginCode != LOGIN_CODE_UNSET) {
            bundle.getString(LOGIN_CONTENT);
            bundle.getString(LOGIN_OPERATOR);
        }
    }

    /**
     * 禁用用户弹窗
     */
    private void showDialogBack() {
        // Shown for user_state "2"; the confirm button opens FeedBackActivity with flag "0" and
        // cancel just closes the dialog.
        customDialog.showDialog("提示", "该账户被冻结，如有异议请点击意见反馈", "意见反馈", "取消", true);
        customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();

                Intent intent = new Intent(LoginActivity.this, FeedBackActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);

            }
        });
        customDialog.getCancelBtn().setOnClickListener(v -> customDialog.cancel());
    }


    /**
     * 登录生成json
     */
    public String getLoginJSONObject( String openid, String unionid, String username, String userimg, String registerType) throws JSONException {
        // Request body for "login/sign_in"; register_type tells the server which route produced
        // the ids, and the phone route sends an empty user_img.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login/sign_in");
        jsonObject.put("open_id", openid);
        jsonObject.put("union_id", unionid);
        jsonObject.put("user_name", username);
        jsonObject.put("user_img", userimg);
        jsonObject.put("register_type", registerType);
        return jsonObject.toString();
    }

    /**
     * 查询是否注册登录/登记的登录
     */
    private void getLogin( String openid, String unionid, String username, String userimg, String registerType) {
        try {
            // Both the JSON build and the request sit in one try, so a failure building the body
            // still dismisses the progress dialog.
            postDataTask(getLoginJSONObject(openid, unionid, username, userimg, registerType), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                    // A network failure goes to the base class's failure handler, then the
                    // progress dialog started by the caller is closed.
                    onBaseFailure(null);

                    customProDialog.dismiss();

                }

                @Override
                public void onSuccess(String strResult) {
                    try {
                        UserModel userModel = fromJosn(
                                strResult, null, UserModel.class);
                        Log.i("------cjy", fromJosn(strResult));

                        // Result 1 means signed in: the first data entry is stored as the current
                        // user before its user_state is read back from storage for routing.
                        if (userModel.result == 1) {
                                LUserUtil.getInstance().setUser(LoginActivity.this, userModel.getData().get(0));
                                // user_state "2" keeps the user here with the feedback dialog, "0"
                                // sends them to complete their profile, and any other value opens
                                // MainActivity.
                                if (LUserUtil.getInstance().getUser(LoginActivity.this).getUser_state().equals("2")) {//禁用用户
                                    showDialogBack();
                                } else if (LUserUtil.getInstance().getUser(LoginActivity.this).getUser_state().equals("0")) {//未完善
                                    jumpActivityAndFinish(PerfectPersonInfoActivity.class);
                                } else {
                                    jumpActivityAndFinish(MainActivity.class);
                                }
                            }
                        else if (userModel.result == 0) {
                            // With result 0, only msg codes "0" and "4" show a toast; any other
                            // msg leaves the screen silent apart from closing the progress dialog.
                            if (userModel.msg.equals("0")) {
                                Toast toast = Toast.makeText(LoginActivity.this, "该用户已冻结", Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (userModel.msg.equals("4")) {
                                Toast toast = Toast.makeText(LoginActivity.this, "该用户已注销", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                        else {
                            // Any result other than 1 or 0 shows the server's msg text as given.
                            Toast toast = Toast.makeText(LoginActivity.this, userModel.msg, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // Each branch above falls through to here, so the progress dialog closes
                        // after every parsed reply.
                        customProDialog.dismiss();

                    } catch (Exception e) {
                        // A reply that fails to parse, or a null field used by equals, lands here
                        // and still closes the progress dialog.
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }


    }

    /**
     * 获取用户状态json生成
     */

    public String getStateJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Sends the stored user's id as a string; the caller has already checked that a stored
        // user exists.
        jsonObject.put("action", "appweixin/PersonCenter/selectUserstate");
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id() + "");
        return jsonObject.toString();
    }

    private void getUserState() {
        // Shown before the request; every path in the callbacks below dismisses it.
        customProDialog.showProDialog("正在加载");

        try {
            postDataTask(getStateJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String strResult) {
                    try {
                        System.out.println("获取状态返回====" + fromJosn(strResult));
                        UserStatusEntity user = fromJosn(
                                strResult, null, UserStatusEntity.class);
                        // Result and state are compared as strings, so only the exact text "1"
                        // counts as success.
                        if (user.getResult().equals("1")) {
                            // Forwarding happens only when the first status entry is "1"; any
                            // other state stays on this screen, where the buttons remain usable.
                            if (user.getData().get(0).getState().equals("1")) {

                                // The route comes from the user_state saved on the device, not
                                // from the status just fetched.
                                if (LUserUtil.getInstance().getUser(LoginActivity.this).getUser_state().equals("0")) {//未完善
                                    jumpActivityAndFinish(PerfectPersonInfoActivity.class);
                                } else {
                                    jumpActivityAndFinish(MainActivity.class);
                                }
                            }

                        } else if (user.getResult().equals("0")) {
                            // Same msg handling as getLogin: "0" and "4" get fixed texts, other
                            // codes show nothing.
                            if (user.getMsg().equals("0")) {
                                Toast toast = Toast.makeText(LoginActivity.this, "该用户已冻结", Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (user.getMsg().equals("4")) {
                                Toast toast = Toast.makeText(LoginActivity.this, "该用户已注销", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        } else {
                            Toast toast = Toast.makeText(LoginActivity.this, user.getMsg(), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        customProDialog.dismiss();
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


    @OnClick({R.id.weixin_login, R.id.qq_login, R.id.phone_login})
    @Override
    public void onClick(View v) {

        // Each button starts its own asynchronous flow; the progress dialog shown here is closed
        // by that flow's callbacks.
        switch (v.getId()) {
            case R.id.weixin_login:

                // Checked first so ShareSDK is called only when the WeChat client is installed;
                // otherwise a toast explains why nothing happens.
                if (LFormat.isWechatAvilible(this)) {
                    customProDialog.showProDialog("正在加载...");
                    authorize(ShareSDK.getPlatform(Wechat.NAME));
                } else {
                    Toast.makeText(LoginActivity.this, "未安装微信客户端!", Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.qq_login:

                // Must run before the session check, since it creates the Tencent instance and
                // both listeners the following calls use.
                doLogin();

                // Without a valid session the SDK login runs and its reply reaches loginListener
                // through onActivityResult; with one, the profile is fetched at once.
                if (!MyApplication.mTencent.isSessionValid()) {
                    getIntent().putExtra("KEY_FORCE_QR_LOGIN", false);
                    MyApplication.mTencent.login(this, scope, loginListener);
                } else {
                    userInfo = new UserInfo(this, MyApplication.mTencent.getQQToken());
                    userInfo.getUserInfo(userInfoListener);

                }


                break;

            case R.id.phone_login:
                customProDialog.showProDialog("正在加载...");
                loginAuth(true);
                break;
        }

    }


    private void authorize(Platform plat) {
        // A still-valid authorization is removed first, so each tap asks for authorization again.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        // The user info request reports through this activity's PlatformActionListener methods
        // below.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


        // Only the WeChat platform is handled; results for any other platform are ignored.
        if (platform.getName().equals(Wechat.NAME)) {
            // Concatenating with "" turns a missing key into the text "null" rather than a null
            // reference.
            union_id = hashMap.get("unionid") + "";
            open_id = hashMap.get("openid") + "";
            user_name = platform.getDb().getUserName();
            user_icon = platform.getDb().getUserIcon();
            // The login request is handed to mHandler instead of being started from this callback.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // On error the progress dialog is closed and a timeout message is shown, whatever the
        // error was.
        customProDialog.dismiss();
        Toast.makeText(LoginActivity.this, "连接超时,请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        customProDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 11 is checked, and only the first grant result; a denial opens a
        // dialog telling the user where to enable storage access.
        if (requestCode == 11) {
            if (grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    LFormat.showPermisDialog(LoginActivity.this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用内部功能");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 微信授权完成后在主线程发起登录
     */
    private Handler mHandler = new Handler() {
        // Every message, whatever its what value, starts a WeChat login (register type "1") with
        // the fields saved by onComplete.
        @Override
        public void handleMessage(Message msg) {

            getLogin(open_id, union_id, user_name, user_icon, "1");
        }
    };


    /**
     * 实现IUiListener接口的两个方法 onComplete 回传的JSONObject格式的登录信息，可进行获取token，openid等操作
     */
    private void doLogin() {
        // A new SDK instance replaces the one shared through MyApplication on each QQ tap.
        MyApplication.mTencent = Tencent.createInstance("1105350691", this);


        scope = "all";
        // Gets the login reply: ret 0 carries openid, access_token and expires_in, which are set
        // on the SDK before the profile is requested.
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object value) {
                if (value == null) {
                    Toast.makeText(LoginActivity.this, "value = null", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) value;
                    // getInt and getString throw on a missing key; the catch below swallows that,
                    // so a malformed reply leads nowhere.
                    int ret = jo.getInt("ret");
                    if (ret == 0) {
                        openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");

                        MyApplication.mTencent.setOpenId(openID);
                        MyApplication.mTencent.setAccessToken(accessToken, expires);


                        // The profile request needs the openid and token set just above; its
                        // result goes to userInfoListener.
                        userInfo = new UserInfo(LoginActivity.this, MyApplication.mTencent.getQQToken());
                        userInfo.getUserInfo(userInfoListener);
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(UiError e) {
                Toast.makeText(LoginActivity.this, e.errorDetail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {
                Toast.makeText(LoginActivity.this, "warning:" + i, Toast.LENGTH_SHORT).show();

            }

        };

        // Reads the nickname and QQ avatar address and starts the server login with register type
        // "2"; the ret and gender values are read but not used.
        userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object value) {
                if (value == null) {
                    return;
                }
                try {

                    JSONObject jo = (JSONObject) value;
                    jo.getInt("ret");
                    String nickName = jo.getString("nickname");
                    jo.getString("gender");
                    String url = jo.getString("figureurl_qq");


                    Log.i("------qf", new Gson().toJson(jo));


                    // QQ supplies no separate union id here, so openID fills both id arguments.
                    getLogin(openID, openID, nickName, url, "2");


                } catch (Exception e) {
                }
            }


            @Override
            public void onWarning(int i) {

            }

            @Override
            public void onCancel() {
            }


            @Override
            public void onError(UiError e) {
            }


        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only QQ login requests are passed to the SDK, which delivers the reply to loginListener.
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    private void getToken() {
        // Stops here when JVerification says verification cannot run in the current environment.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            return;
        }

        // Timeout is 5000 ms; the callback ignores the result and only clears savedLoginState.
        JVerificationInterface.getToken(this, 5000, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                savedLoginState = null;

            }
        });
    }

    private void preLogin() {
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            return;
        }
        // Pre-fetches the number with a 5000 ms timeout so a later loginAuth can show its page
        // sooner; the result is only logged.
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                savedLoginState = null;
                Log.d("------qf 预取号", "[" + code + "]message=" + message);
            }
        });
    }

    private void loginAuth(boolean isAutoFinish) {
        // Unlike getToken and preLogin, the user is told when verification is unavailable, and the
        // progress dialog from onClick is closed.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Toast.makeText(this, "当前网络环境不支持认证", Toast.LENGTH_SHORT).show();
            customProDialog.dismiss();
            return;
        }


        LoginSettings settings = new LoginSettings();
        // Auto-finish is always set to true here, whatever isAutoFinish holds.
        settings.setAutoFinish(true);
        // 15 * 1000 gives a 15000 ms limit on the authorization page.
        settings.setTimeout(15 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {
                System.out.println("msg=====" + s + ",====cmd===" + i);
            }
        });
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResult(int code, String content, String operator) {
                // Only code 6000 proceeds; content then holds the login token sent to
                // getRealPhone, and every other code ends the flow with a toast.
                if (code == 6000) {

                    Log.d("------qf", "code=" + code + " ," + "operator=" + operator);
                    getRealPhone(content);
                } else {
                    Toast.makeText(LoginActivity.this, "手机号一键登录失败！", Toast.LENGTH_SHORT).show();
                    customProDialog.dismiss();

                }
            }
        });
    }


    private void getRealPhone(String loginToken) {
        // Opened again here; it is closed by getLogin's callbacks on the success path and by this
        // method's callbacks on every other path.
        customProDialog.showDialog("正在加载...");

        try {
            postDataTask(getRealPhoneJSONObject(loginToken), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String strResult) {
                    super.onSuccess(strResult);
                    try {
                        PhoneNumberModel simpleEntity = fromJosn(
                                strResult, null, PhoneNumberModel.class);

                        // Asks the server to turn the one-tap token into a phone number; result
                        // "1" with a non-empty first entry starts the login.
                        if (simpleEntity.getResult().equals("1")) {

                            if (simpleEntity.getData() != null && !TextUtils.isEmpty(simpleEntity.getData().get(0))) {

                                // 随机三位数作为默认昵称后缀
                                int nameSuffix = (int) (Math.random() * 900 + 100);

                                // Math.random() * 900 + 100 lies in [100, 1000), so the cast gives
                                // 100 to 999; e.g. 0.5 gives 550, making the nickname the prefix
                                // plus 550.
                                getLogin(simpleEntity.getData().get(0), simpleEntity.getData().get(0), "叭叭兔" + nameSuffix, "", "3");
                                return;// 加载框由登录请求的回调关闭
                            }


                        } else {
                            // A result other than "1" shows the server's msg; result "1" with no
                            // number falls through silently.
                            Toast toast = Toast.makeText(LoginActivity.this, simpleEntity.getMsg(), Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached on every path except a started login, including parse exceptions and
                    // an empty number list.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                    onBaseFailure(null);
                    customProDialog.dismiss();


                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog() {
        // Any dialog already on screen is closed first, so at most one is showing.
        dismissLoadingDialog();
        alertDialog = new AlertDialog.Builder(this).create();
        // A no-argument ColorDrawable is transparent, so only the custom layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back and search keys, so together with
                // setCancelable(false) the user cannot close the dialog.
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.show();
        // Set after show(), so the loading layout replaces the content the dialog builds when
        // shown.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏加载等待popwindow
     */
    public void dismissLoadingDialog() {
        // Safe to call whether or not a dialog was ever created or is showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    /**
     * json生成
     */
    public String getRealPhoneJSONObject(String loginToken) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The token from the one-tap result is sent as loginToken; the reply is parsed in
        // getRealPhone as a PhoneNumberModel.
        jsonObject.put("action", "login/getRealPhone");
        jsonObject.put("loginToken", loginToken);


        return jsonObject.toString();
    }
}
