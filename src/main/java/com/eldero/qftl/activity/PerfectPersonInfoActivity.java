/*
 * Collects the signed-in user's sex, age and an optional referral code, then submits them to the
 * server. Age is chosen from a bottom popup, and the two radio rows set sex to "1" or "0".
 * Confirming checks that the age is present and nonzero, then getPerfect posts the JSON built by
 * getJSONObject. On result 1 it updates the locally stored user, marks its state "1" and moves to
 * MainActivity; otherwise it shows the server message. On every resume it waits half a second,
 * reads the clipboard, and a matching text fills and locks the code field.
 */
package com.eldero.qftl.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.widget.pop.SelectTimePop;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.BaseModel;
import com.eldero.qftl.ui.model.User;
import com.eldero.qftl.utils.LUserUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人资料
 */
public class PerfectPersonInfoActivity extends BaseFragmentActivity implements View.OnClickListener{

    @Bind(R.id.iv_boy)
    ImageView ivBoy;
    @Bind(R.id.layout_boy)
    RelativeLayout layoutBoy;
    @Bind(R.id.iv_gril)
    ImageView ivGril;
    @Bind(R.id.layout_gril)
    RelativeLayout layoutGril;
    @Bind(R.id.et_age)
    TextView etAge;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_make_sure)
    TextView tvMakeSure;
    @Bind(R.id.rl_main)
    RelativeLayout rlMain;

    //性别 1:男生  0:女生
    private String sex = "1";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_perfect_person_info);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        setViewTitle("个人信息");
        // The bound views stay null until this call, and setListener uses etAge, so binding must
        // happen first.
        ButterKnife.bind(this);
    }

    @Override
    public void setListener() {
        etAge.setOnClickListener(this);
    }

    @Override
    public String getJSONObject() throws JSONException {
        // The payload carries the stored user's id, the current sex value, the trimmed code (which
        // may be empty) and the age text exactly as the picker set it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login/updatePerson");
        jsonObject.put("user_id", "" + LUserUtil.getInstance().getUser(this).getUser_id());
        jsonObject.put("user_sex", sex);
        jsonObject.put("spread_url_id",etCode.getText().toString().trim());
        jsonObject.put("user_age",etAge.getText().toString().trim());
        return jsonObject.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @OnClick({R.id.et_age, R.id.layout_boy, R.id.layout_gril,R.id.tv_make_sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_age:
                List<String> list = new ArrayList<>();
                // Builds 46 entries, 15 + i for i from 0 to 45, so the choices run from "15" to
                // "60".
                for (int i = 0; i < 46; i++) {
                    list.add((15 + i) + "");
                }
                SelectTimePop timePop = new SelectTimePop(PerfectPersonInfoActivity.this, list, "年龄");
                timePop.showAtLocation(rlMain,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                // The picked string goes straight into etAge, which is what both the confirm
                // checks and getJSONObject read.
                timePop.setListener(str -> etAge.setText(str));
                break;
            case R.id.layout_boy:
                ivBoy.setImageResource(R.drawable.radio_pre);
                ivGril.setImageResource(R.drawable.radio_n);
                sex = "1";
                break;
            case R.id.layout_gril:
                ivBoy.setImageResource(R.drawable.radio_n);
                ivGril.setImageResource(R.drawable.radio_pre);
                sex = "0";
                break;
            case R.id.tv_make_sure:
                // An empty age shows a toast, and break leaves the switch without submitting.
                if (TextUtils.isEmpty(etAge.getText().toString().trim())){
                    Toast.makeText(PerfectPersonInfoActivity.this,"请填写年龄!",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The trimmed text is parsed as an integer; a zero age is rejected the same way,
                // and any other number goes on to getPerfect.
                if (Integer.valueOf(etAge.getText().toString().trim())==0){
                    Toast.makeText(PerfectPersonInfoActivity.this,"年龄不能为0!",Toast.LENGTH_SHORT).show();
                    break;
                }
                getPerfect();
                break;
        }
    }
    /**
     * Builds one table per age from 18 to 60 inclusive, 43 entries, each holding the age under the
     * key "filename".
     */
    private ArrayList<Hashtable<String, String>> getAge() {
        ArrayList<Hashtable<String, String>> ageList = new ArrayList<Hashtable<String, String>>();
        Hashtable<String, String> ageHash = new Hashtable<String, String>();
        for (int i = 18; i <= 60; i++) {
            ageHash = new Hashtable<String, String>();
            ageHash.put("filename", i + "");
            ageList.add(ageHash);
        }
        return ageList;
    }
    private void getPerfect(){
        // The dialog opens before the request, and each outcome below dismisses it: a network
        // failure, any success response, or an exception while building the request.
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        System.out.println("完善返回返回===="+fromJosn(s));
                        BaseModel model = fromJosn(s, null, BaseModel.class);
                        // Result 1 means the update succeeded, so the local user is given the same
                        // sex and age that were sent before this screen is replaced.
                        if (model.result == 1) {
                            User user = LUserUtil.getInstance().getUser(PerfectPersonInfoActivity.this);
                            user.setUser_state("1");
                            user.setUser_sex(sex);
                            user.setUser_age(etAge.getText().toString().trim());
                            LUserUtil.getInstance().setUser(PerfectPersonInfoActivity.this, user);
                            jumpActivityAndFinish(MainActivity.class);
                        } else {
                            Toast.makeText(PerfectPersonInfoActivity.this, model.msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onBaseFailure(null);
                    }
                    // Placed after the try/catch so the dialog closes whether parsing succeeded or
                    // threw.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Reached when getJSONObject throws, before any request is sent.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A Handler created here posts to the main thread after 500 ms, and this happens on every
        // resume, not only the first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                copydata(PerfectPersonInfoActivity.this);
            }
        }, 500);
    }

    private void copydata(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns unless the clipboard holds a plain-text clip.
        if (!(clipboard.hasPrimaryClip()))
            return;
        if (!clipboard.getPrimaryClipDescription().hasMimeType("text/plain"))
            return;
            // Only the first item of the clip is examined.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText() != null && !item.getText().toString().equals("")) {
                String str = item.getText().toString();
               // Only text containing "tl_user_qrcodeImg" is used, and it must split on ":" into
               // exactly two parts. For example, "tl_user_qrcodeImg:123" fills "123", while a text
               // with two colons gives three parts and is ignored.
               if (str.contains("tl_user_qrcodeImg")){
                 String[] split = str.split(":");
                   if (split.length==2) {
                       runOnUiThread(()->{
                           etCode.setText(split[1]);
                           // The filled code field is made unclickable and unfocusable so the user
                           // cannot edit it afterwards.
                           etCode.setClickable(false);
                           etCode.setFocusable(false);
                       });
                   }
               }
            }


    }
}
