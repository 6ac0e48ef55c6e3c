package com.ct.auth.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.http.HttpHelper;
import com.ct.auth.http.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * @ClassName AccessCodeFetcher.java
 * @Description 获取AccessCode过程中的逻辑处理
 */
public class AccessCodeFetcher {
    private static AccessCodeFetcher instance;

    //AccessCode结果返回监听，由外部传入，当前类内部接收
    private GetAccessCodeListener listener;

    private Context context;
    private String tag = "oneKeyLogin";

    //随机生成的解密密钥，解密后即时清空
    private String sessionKey = "";
    //由服务端分发的AccessCode
    private String accessCode = "";
    //手机号码掩码
    private String number = "";

    //失败重试标志，默认仅进行1次重试
    private int retryCount = 1;
    private String appId = "";


    public static synchronized AccessCodeFetcher getInstance(Context mContext) {
        if (instance == null) {
            instance = new AccessCodeFetcher(mContext);
        }
        return instance;
    }

    private AccessCodeFetcher(Context mContext) {
        context = mContext;
    }

    /**
     * 初始化AccessCode获取所需参数
     *
     * @param listener AccessCode结果回调
     * @param isDebug  是否打印调试日志
     */
    public void init(GetAccessCodeListener listener, boolean isDebug) {
        this.listener = listener;
        LogUtil.setDebug(isDebug);
    }

    /**
     * 根据一键登录业务id获取当前应用分配的accessCode
     *
     * @param appId 应用客户端id
     */
    public void startLogin(String appId) {
        LogUtil.log(tag, "Start logging in with one click");
        this.sessionKey = CryptoUtil.randomKey(16);
        this.appId = appId;
        fetchAuthUrl(sessionKey, appId);
    }

    /**
     * 通过应用appId.获取运营商认证地址
     *
     * @param randomKey 16位随机码
     * @param appId     应用客户端id
     */
    private void fetchAuthUrl(String randomKey, String appId) {
        LogUtil.log(tag, "Start getting the url");
        AuthLoginUrlRequest request = new AuthLoginUrlRequest();
        request.setRandomKey(randomKey);
        request.setAppId(appId);
        HttpHelper.request(ApiUrls.GET_AUTH_URL, request, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonUrl = new JSONObject((String) object);
                    String authUrl = jsonUrl.optJSONObject("responseData").optJSONObject("data").getString("authUrl");
                    LogUtil.log(tag, "Get the URL successfully and proceed to the next step");
                    requestViaDataNetwork(context, authUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log(tag, "Parsing the url Exception:" + CommonUtil.getExceptionMessage(e));
                    listener.onGetAccessCodeFail();
                    reportFailure("获取URL接口请求异常Exception:" + CommonUtil.getExceptionMessage(e), ApiUrls.GET_AUTH_URL);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.log(tag, "get the url fail");
                listener.onGetAccessCodeFail();
                reportFailure("获取URL接口调用失败:" + msg, ApiUrls.GET_AUTH_URL);
            }
        });
    }

    /**
     * 强制使用数据网络
     *
     * @param mContext
     * @param authUrl  取号url
     */
    private void requestViaDataNetwork(final Context mContext, final String authUrl) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Android 版本 5.0 起支持更改网络
        if (NetworkUtil.isMobileDataEnabled(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //设置限制，请求必须是支持联网的链接
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //设置请求使用蜂窝数据网络
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest build = builder.build();

            //cm.requestNetwork会进行一系列的校验，最后回调该接口
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    fetchAccessCode(authUrl, network);
                    cm.unregisterNetworkCallback(this);
                }
            };

            try {
                LogUtil.log(tag, "Start enforcing the use of data networks");
                cm.requestNetwork(build, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log(tag, "Force the use of data network exception : " + CommonUtil.getExceptionMessage(e));
                listener.onGetAccessCodeFail();
                reportFailure("强制使用数据网络异常，Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
            }
        } else {
            LogUtil.log(tag, "Network or system environment does not match");
            listener.onGetAccessCodeFail();
            String reason = "";
            if (NetworkUtil.getNetworkState(mContext).equals("插卡且开启数据开关")) {
                reason = "系统环境不符合，手机系统低于安卓5.0";
            } else {
                reason = "网络环境不符合，" + NetworkUtil.getNetworkState(mContext);
            }
            reportFailure(reason, authUrl);
        }
    }

    /**
     * 发起accessCode请求，并回传数据
     *
     * @param authUrl
     * @param network
     */
    private void fetchAccessCode(final String authUrl, Network network) {
        String response = null;
        HttpURLConnection conn = null;
        try {
            LogUtil.log(tag, "Use the data network to get the accessCode");
            URL url = new URL(authUrl);
            conn = (HttpURLConnection) network.openConnection(url);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                LogUtil.log(tag, "AccessCode obtained successfully");
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int len = -1;
                while ((len = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(len);
                }
                response = byteArrayOutputStream.toString();
                parseAccessCode(response, authUrl);
            } else {
                LogUtil.log(tag, "AccessCode failed to obtain");
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求失败，responseCode：" + responseCode, authUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(tag, "获取AccessCode请求异常Exception：" + CommonUtil.getExceptionMessage(e));
            if (retryCount == 1) {
                retryCount++;
                //此处发起重试，需要重新调用获取url接口，这一块，在外面时进行的，这里加一个2秒的延迟
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        startLogin(appId);
                    }
                }.start();
            } else {
                listener.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求异常Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
            }

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 解析accessCode，并且返回
     *
     * @param data
     */
    private void parseAccessCode(String data, String authUrl) {
        LogUtil.log(tag, "Start parsing the AccessCode");
        try {
            String under = CommonUtil.getJsonString(new JSONObject(data), "data");
            //由于解密仅能一次，所以要在这里清除
            String json = CryptoUtil.decrypt(under, sessionKey);
            sessionKey = "";
            JSONObject jsonJSONObject = new JSONObject(json);
            accessCode = CommonUtil.getJsonString(jsonJSONObject, "accessCode");
            number = CommonUtil.getJsonString(jsonJSONObject, "number");
            if (CommonUtil.isEmpty(accessCode) || CommonUtil.isEmpty(number)) {
                LogUtil.log(tag, "AccessCode parsing failed");
                listener.onGetAccessCodeFail();
                reportFailure("解析AccessCode为空，解密返回的串：" + json, authUrl);
            } else {
                LogUtil.log(tag, "The AccessCode was parsed successfully");
                listener.onGetAccessCodeSucc(accessCode, number);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(tag, "Parse the AccessCode exception : " + CommonUtil.getExceptionMessage(e));
            listener.onGetAccessCodeFail();
            reportFailure("解析AccessCode异常，Exception：" + CommonUtil.getExceptionMessage(e), authUrl);
        }
    }

    /**
     * 获取accessCode失败后的上报接口
     */
    private void reportFailure(String errorMessage, String authUrl) {
        LogUtil.log(tag, "获取accessCode失败上报: " + errorMessage);
        //获取设备信息
        String os_api = EncodeUtil.encode(DeviceUtil.getOsVersion(context));
        String phone_model = EncodeUtil.encode(DeviceUtil.getPhoneModel(context));
        GetAccessCodeDailyRequest request = new GetAccessCodeDailyRequest();
        request.setOsVersion(os_api);
        request.setPhoneModel(phone_model);
        request.setErrorMessage(errorMessage);
        request.setUrl(authUrl);
        HttpHelper.request(ApiUrls.REPORT_URL, request, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
