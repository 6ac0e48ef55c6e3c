/*
 * Lets the signed-in user view and change their prices for photos, videos and voice, plus the
 * platform's service-charge note. On setup the activity posts a "selectPara" request and fills
 * three inputs and the note from the first data entry of the reply. Tapping textView2 trims and
 * range-checks the inputs into the photo, video and voice fields, then posts an "updatePara"
 * request built from those fields. A loading dialog is shown for each request and dismissed on
 * success, on failure or when the request JSON can't be built.
 */
package com.eldero.qftl.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.RechargeSettingBean;
import com.eldero.qftl.utils.LUserUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MineRechargeSettingActivity extends BaseFragmentActivity implements View.OnClickListener {


    @Bind(R.id.et_photo)
    EditText mEtPhoto;
    /**
     * The trimmed photo price text from the last save tap; getJSONObject reads it, so it must be
     * set before upLoad runs.
     */
    private String photo;
    @Bind(R.id.et_video)
    EditText mEtVideo;
    @Bind(R.id.et_voice)
    EditText mEtVoice;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.tv_recharge_server)
    TextView tv_recharge_server;


    /**
     * Trimmed video and voice price texts, set by the same tap as photo and read by getJSONObject.
     */
    private String video;
    private String voice;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_setting);
        MyApplication.getInstance().addActivity(this);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // Starts the price load right away, so the views must be bound before this call.
        initView();
    }
    private void initView() {
        getNetData();
    }
    @Override
    public void findViewById() {
        setViewTitle("收费设置");
        setLeftBtn(this);
    }

    @Override
    public void setListener() {
        setUpLoad();
    }
    @Override
    protected boolean isTitleView() {
        return true;
    }
    /**
     * Builds the request that reads the current prices, keyed only by the user id of the stored
     * user.
     */
    public String getJSONO() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/selectPara");
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        return jsonObject.toString();
    }
    private void getNetData() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONO(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    // Any parse or field error is caught here, so the dialog dismissal below still
                    // runs.
                    try {
                        RechargeSettingBean rechargeSettingBean = fromJosn(o, null, RechargeSettingBean.class);
                        String r = rechargeSettingBean.getResult();
                        if (r.equals("1")) {
                            // Only the first entry of the data list is used; the inputs are filled
                            // from it.
                            RechargeSettingBean.DataBean dataBean = rechargeSettingBean.getData().get(0);
                            mEtPhoto.setText(dataBean.getPicture_para()==null?"":dataBean.getPicture_para());
                            mEtVideo.setText(dataBean.getMedia_para()==null?"":dataBean.getMedia_para());
                            // The voice price is shown only when present, with whole numbers
                            // shortened: "5.0" parses to 5.0, equals (int)5.0, and shows as "5",
                            // while "0.5" stays "0.5".
                            if (!TextUtils.isEmpty(dataBean.getVoice_para())){
                                double v = Double.parseDouble(dataBean.getVoice_para());
                                mEtVoice.setText(dataBean.getVoice_para()==null?"":v==(int)v?(int)v+"":v+"");
                            }
                            // Puts each cursor after the filled text so typing appends to the
                            // loaded price.
                            mEtVideo.setSelection(mEtVideo.getText().length());
                            mEtVoice.setSelection(mEtVoice.getText().length());
                            mEtPhoto.setSelection(mEtPhoto.getText().length());
                            // The service charge value is placed between the fixed text, followed
                            // by a "%" sign.
                            tv_recharge_server.setText("平台收取"+dataBean.getPlatform_service_charge()+"%服务费，在交易完成时从相应交易金额中扣除。图片与视频的价格为默认价格，如需对单一文件进行修改，请在聊天界面进行管理。");
                        } else {
                            Toast.makeText(MineRechargeSettingActivity.this, rechargeSettingBean.getMsg(), Toast.LENGTH_SHORT).show();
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
    private void setUpLoad() {
        // The values are read at tap time into fields, so the upload sends exactly what was
        // checked here.
        textView2.setOnClickListener(v -> {
            photo = mEtPhoto.getText().toString().trim();
            video = mEtVideo.getText().toString().trim();
            voice = mEtVoice.getText().toString().trim();
            // All three prices must be non-empty after trimming; otherwise the empty-price toast
            // is shown and nothing is sent.
            if (!TextUtils.isEmpty(photo)&&!TextUtils.isEmpty(video)&&!TextUtils.isEmpty(voice)){
                double photoPrice = Double.parseDouble(photo);
                double videoPrice = Double.parseDouble(video);
                double voicePrice = voice.equals(".") ? 0 : Double.parseDouble(voice);// 只输了小数点：按 0 提示价格范围
                // Checks run in the order voice, photo, video, and only the first out-of-range one
                // is reported. Voice allows 0.5 to 20, and photo and video allow 1 to 20, with
                // both ends allowed: 0.5 passes and 0.4 fails.
                if (voicePrice <0.5 || voicePrice >20){
                    Toast.makeText(this,"语音价格最低0.5，最高20",Toast.LENGTH_SHORT).show();
                }else if (photoPrice <1 || photoPrice >20){
                    Toast.makeText(this,"图片价格最低1，最高20",Toast.LENGTH_SHORT).show();
                }else if (videoPrice <1 || videoPrice >20){
                    Toast.makeText(this,"视频价格最低1，最高20",Toast.LENGTH_SHORT).show();
                }else{
                    upLoad();
                }
            }else{
                Toast.makeText(this,"价格不能为空",Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Posts the validated prices and closes the screen when the server replies with result "1";
     * any other result shows the server's msg.
     */
    private void upLoad() {
        customProDialog.showProDialog("正在加载...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    try {
                        System.out.println("上传价格"+fromJosn(o));
                        // The reply is read as plain JSON, and a missing "result" or "msg" key
                        // throws into the catch below.
                        JSONObject jsonObject=new JSONObject(fromJosn(o));
                        String r = jsonObject.getString("result");
                        String msg = jsonObject.getString("msg");
                        if (r.equals("1")) {
                            Toast.makeText(MineRechargeSettingActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                            finishActivity();
                        } else {
                            Toast.makeText(MineRechargeSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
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
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "appweixin/PersonCenter/updatePara");
        jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
        jsonObject.put("picture_para", photo);
        jsonObject.put("media_para", video);
        jsonObject.put("voice_para", voice);
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button, registered through setLeftBtn, is handled; other ids are
            // ignored.
            case R.id.layout_back:
                finishActivity();
                break;
            default:
                break;
        }
    }

}
