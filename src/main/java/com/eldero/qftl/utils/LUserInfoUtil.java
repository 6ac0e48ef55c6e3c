/*
 * Looks up user profile records for a list of user ids on a remote route, and also keeps a JSON
 * list of UserInfo in the LMyUser store named "user_info". getUserInfo empties the shared
 * in-memory userInfoList and then calls getData. getData builds a JSON request with getJSONObject,
 * AES-encrypts it into the "para" form field through getAjaxParams, and posts it. On success the
 * body is AES-decrypted and parsed into UserInformationModel by fromJosn, and the handler receives
 * the in-memory list followed by the fetched records. On a network failure, a result other than 1,
 * or any parse error, the handler receives a copy of the in-memory list alone.
 */
package com.eldero.qftl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.qftl.ui.model.UserInfo;
import com.eldero.qftl.ui.model.UserInformation;
import com.eldero.qftl.ui.model.UserInformationModel;
import com.eldero.qftl.utils.aes.AES;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时存储用户信息(如昵称,头像).
 */
public class LUserInfoUtil {
    private static LUserInfoUtil instance;

    private LUserInfoUtil() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call, so the userInfoList field is shared by all callers.
     */
    public static LUserInfoUtil getInstance() {
        if (instance == null) {
            instance = new LUserInfoUtil();
        }
        return instance;
    }

    public void getUserInfo(Context context, List<String> userIdList,
            OnFinishHandler handler) {
        // Emptying the shared list before the request keeps records from an earlier call out of
        // the list the handler is given.
        userInfoList.clear();
        List<UserInfo> list = new ArrayList<UserInfo>();
        String data = new LMyUser(context, "user_info").getData();
        getData(context, userIdList, handler);
    }

    /**
     * 检查某个user_id是否存在
     * 
     * @param context
     * @param userId
     * @return boolean
     */
    private boolean isExitId(Context context, String userId) {
        // The whole stored list is read and parsed on each call, and empty or absent data means no
        // match.
        String data = new LMyUser(context, "user_info").getData();
        if (TextUtils.isEmpty(data)) {
            return false;
        } else {
            List<UserInfo> list = new Gson().fromJson(data,
                    new TypeToken<List<UserInfo>>() {
                    }.getType());
            for (UserInfo info : list) {
                // Prefixing "" turns the id into text before comparing, so an id of 42 matches the
                // string "42".
                if (("" + info.getUser_id()).equals(userId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 得到特定user_id用户的信息
     * 
     * @param context
     * @param userId
     * @return UserInfo
     */
    private UserInfo getUser(Context context, String userId) {
        String data = new LMyUser(context, "user_info").getData();
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            List<UserInfo> list = new Gson().fromJson(data,
                    new TypeToken<List<UserInfo>>() {
                    }.getType());
            for (UserInfo info : list) {
                if (("" + info.getUser_id()).equals(userId)) {
                    // The first stored record with the id wins; the result is null when none
                    // matches or nothing is stored.
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * 添加List<UserInfo>的信息.
     * 
     * @param context
     * @param userInfo
     *            void
     */
    public void addUserInfo(Context context, List<UserInfo> userInfo) {
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        String data = new LMyUser(context, "user_info").getData();
        if (TextUtils.isEmpty(data)) {
            // New records are placed after the stored ones and nothing is deduplicated, so stored
            // [A, B] plus [B, C] is saved as [A, B, B, C].
            userInfoList.addAll(userInfo);
        } else {
            List<UserInfo> list = new Gson().fromJson(data,
                    new TypeToken<List<UserInfo>>() {
                    }.getType());
            userInfoList.addAll(list);
            userInfoList.addAll(userInfo);
        }
        new LMyUser(context, "user_info").setData(new Gson()
                .toJson(userInfoList));
    }

    /**
     * Holds in-memory records that the callbacks in getData copy and place ahead of the fetched
     * ones.
     */
    private List<UserInfo> userInfoList = new ArrayList<UserInfo>();

    public void getData(Context context, List<String> idList,
            final OnFinishHandler mOnFinishHandler) {
        try {
            FinalHttp fh = new FinalHttp();
            AjaxCallBack<Object> mAjaxCallBack = new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // The handler gets a new ArrayList copy, so changes it makes to that list do
                    // not reach the field.
                    mOnFinishHandler.onFinish(new ArrayList<UserInfo>(LUserInfoUtil.this.userInfoList));
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        System.out.println("[][返回][]====" + fromJosn(t.toString()));
                        // Passing a null Type sends parsing through the branch of fromJosn that
                        // AES-decrypts the body first.
                        UserInformationModel ui = fromJosn(t.toString(), null,
                                UserInformationModel.class);
                        // Only result 1 counts as success; any other value falls through to the
                        // fallback at the end.
                        if (ui.result == 1) {
                            // 得到返回的数据
                            List<UserInfo> userInfoList=new ArrayList<UserInfo>();
                            // Only the first data entry's user_information is read, and an empty
                            // data list throws here, which the catch turns into the fallback.
                            if(ui.getData().get(0).getUser_information()!=null&&ui.getData().get(0).getUser_information().size()>0){
                                userInfoList.addAll(ui.getData().get(0).getUser_information());
                            }
                            // The result holds the in-memory records first and the fetched ones
                            // after them.
                            List<UserInfo> userInfoAll = new ArrayList<UserInfo>();
                            userInfoAll.addAll(LUserInfoUtil.this.userInfoList);
                            userInfoAll.addAll(userInfoList);
                            mOnFinishHandler.onFinish(userInfoAll);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This line is reached when result is not 1 or when decrypting or parsing
                    // threw.
                    mOnFinishHandler.onFinish(new ArrayList<UserInfo>(LUserInfoUtil.this.userInfoList));

                }
            };
            // A JSONException from getJSONObject skips the post entirely, so neither callback runs
            // and the handler is never called.
            fh.post("https://backend.example/appRoute/route",
                    getAjaxParams(getJSONObject(idList)), mAjaxCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得ajax请求参数设置
     * 
     * @param jsonObject
     * @return AjaxParams
     */
    public AjaxParams getAjaxParams(String jsonObject) {
        AjaxParams params = new AjaxParams();
        try {
            // If encryption throws, the stack trace is printed and the params are returned without
            // a "para" field.
            params.put("para", AES.encrypt(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public String getJSONObject(List<String> idList) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "appweixin/PersonCenter/selectPersonByList");
        // The id list is embedded as a JSON string value rather than an array, so ["1","2"] gives
        // a user_id_list field whose value is the text ["1","2"].
        object.put("user_id_list", new Gson().toJson(idList));
        System.out.println("idList====" + new Gson().toJson(idList));
        return object.toString();
    }

    protected <T> T fromJosn(String jsonString, Type type,
            Class<T> modelClazz) throws Exception {
        // Empty or null input throws before any parsing.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        // With a Type the text is parsed as it is. Only the Class path decrypts first, and with
        // neither argument an exception is thrown.
        if (type != null) {
            return new Gson().fromJson(jsonString, type);
        } else {
            if (modelClazz != null) {
                return new Gson().fromJson(
                        AES.decrypt(jsonString),
                        modelClazz);
            } else {
                throw new Exception("modelClass is null");
            }
        }
    }

    /**
     * Returns the AES-decrypted text of the body, and empty or null input throws.
     */
    protected String fromJosn(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        AES.decrypt(jsonString);
        return AES.decrypt(jsonString);
    }

    /**
     * Callback type through which getData delivers the merged or fallback user list.
     */
    public interface OnFinishHandler {
        public void onFinish(List<UserInfo> userInfoList);

    }

    public void setmOnFinishHandler(OnFinishHandler mOnFinishHandler) {
        this.mOnFinishHandler = mOnFinishHandler;
    }

    /**
     * Set by setmOnFinishHandler. Inside getData, the handler parameter of the same name shadows
     * this field, so getData reports to its parameter.
     */
    private OnFinishHandler mOnFinishHandler;
}
