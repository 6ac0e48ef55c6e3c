/*
 * Recharges the account. The user enters an amount and picks a payment channel in a radio group,
 * which sets type. The button calls getOrderNum, which turns the amount, type and user id into
 * JSON in mForm. getOrder wraps mForm in a genOrder request, and postDataTask sends it. When the
 * reply's result is "1", the first returned order starts Alipay for type "1" or WeChat Pay
 * otherwise. mHandler turns SDK_PAY_FLAG messages carrying a result map into a toast, and on
 * success it posts "MineRefresh" on EventBus.
 */
package com.eldero.qftl.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.newpay.AliPayModel;
import com.alipay.newpay.AliPayTool;
import com.alipay.newpay.OnSuccessAndErrorListener;
import com.alipay.pay.PayResult;
import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.JsonBean;
import com.eldero.qftl.ui.model.PayBean;
import com.eldero.qftl.utils.LUserUtil;
import com.wx.pay.WxPayUtile;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends BaseFragmentActivity {

    private EditText mEtMoney;
    private TextView mTvTopUpFlag;
    private RadioGroup mRbTopUp;
    private RadioButton mRbWechat, mRbZhifubao;
    private Button mBtnTopUp;
    /**
     * Holds the JSON of the latest order; getOrderNum sets it just before getOrder reads it.
     */
    private String mForm;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Starts at "2", the WeChat value, until the radio group reports a change.
     */
    private String type = "2";
    /**
     * Raw entered text, kept as a field so the async reply can reuse it as the payment amount.
     */
    private String mMoney;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("------cjy result", resultInfo);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TopUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Posts a plain String event, so subscribers to String events can refresh
                        // their screen after the top-up.
                        EventBus.getDefault().post("MineRefresh");   // 充值成功后刷新
                    } else {
                        Toast.makeText(TopUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    Log.i("------cjy", msg.what + "");
                    break;
            }
        }
    };

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_top_up);
    }

    @Override
    public void findViewById() {
        setViewTitle("充值");
        setLeftBtn(v -> finishActivity());
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mTvTopUpFlag = (TextView) findViewById(R.id.tv_top_up_flag);
        mRbTopUp = (RadioGroup) findViewById(R.id.rb_top_up);
        mRbWechat = (RadioButton) findViewById(R.id.rb_wechat);
        mRbZhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        mBtnTopUp = (Button) findViewById(R.id.btn_top_up);
    }

    @Override
    public void setListener() {
        // Any other checked id leaves type unchanged.
        mRbTopUp.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_wechat:
                    type = "2";
                    break;
                case R.id.rb_zhifubao:
                    type = "1";
                    break;
            }
        });
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches needs the whole text to match, so only the exact text "0" is cleared;
                // "05" or "10" stays.
                if (mEtMoney.getText().toString().matches("^0")) {
                    mEtMoney.setText("");
                    // After clearing, the cursor goes to the end of the now empty text, position
                    // 0.
                    mEtMoney.setSelection(mEtMoney.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current type, so the order uses the channel selected at click time.
                getOrderNum(type);
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Builds the request body, e.g. {"action":"inApp/pay/genOrder","form":"{...}"}, in which form
     * is the JsonBean JSON stored as one string.
     */
    public String getOrder() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "inApp/pay/genOrder");
        jsonObject.put("form", mForm);
        return jsonObject.toString();
    }

    private void getOrderNum(final String type) {
        mMoney = mEtMoney.getText().toString();
        // Only empty input is rejected here; the amount text is otherwise sent as typed.
        if (TextUtils.isEmpty(mMoney)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonBean jsonBean = new JsonBean();
        jsonBean.setGoodsName("充值");
        jsonBean.setGoodsPrice(mMoney);
        jsonBean.setGoodsDes("叭叭兔充值");
        jsonBean.setPayType(type);// 2是微信，1是支付宝
        jsonBean.setUid("" + LUserUtil.getInstance().getUser(this).getUser_id());
        Gson gson = new Gson();
        mForm = gson.toJson(jsonBean);

        // The dialog is dismissed on every path: failure, either branch of success, and both catch
        // blocks.
        customProDialog.showProDialog("加载中...");
        try {
            postDataTask(getOrder(), new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onBaseFailure(null);
                    customProDialog.dismiss();
                }

                @Override
                public void onSuccess(String s) {
                    try {
                        customProDialog.dismiss();

                        // The response is read twice: as a JSONObject for result and msg, and as a
                        // PayBean for the order data.
                        Log.i("------qf", fromJosn(s));
                        JSONObject jsonObject = new JSONObject(fromJosn(s));
                        PayBean bean = fromJosn(s, null, PayBean.class);

                        // A missing result field makes getString throw, and the catch below
                        // dismisses the dialog and prints the trace.
                        if (jsonObject.getString("result").equals("1")) {
                            // Only the first data entry is used for payment.
                            PayBean.Data data = bean.getData().get(0);
                            // type here is the parameter captured at click time, not the field, so
                            // a later radio change does not affect this order.
                            if (type.equals("1")) {
                                // App id, private key and notify URL come from the server reply,
                                // and the amount is the entered text; the listener only logs the
                                // outcome.
                                AliPayTool.aliPay(TopUpActivity.this, data.getAppid(),
                                        true, data.getPrivateKey(),
                                        data.getNotifyUrl(),
                                        new AliPayModel(data.getOrderId(), mMoney,
                                                "叭叭兔充值", "叭叭兔银币充值"),
                                        new OnSuccessAndErrorListener() {
                                            @Override
                                            public void onSuccess(String s) {
                                                Log.i("------cjy", s);
                                            }

                                            @Override
                                            public void onError(String s) {
                                                Log.i("------cjy", s);
                                            }
                                        });
                            } else {
                                // The amount is sent in hundredths, e.g. "12" becomes "1200". Text
                                // that is not an integer, such as "12.5", throws
                                // NumberFormatException, which the catch below handles.
                                WxPayUtile wxPayUtile = WxPayUtile
                                        .getInstance(TopUpActivity.this,
                                                data.getOrderId(),
                                                "叭叭兔充值",
                                                (Integer.parseInt(mMoney) * 100) + ""
                                        );
                                wxPayUtile.doPay();
                            }

                        } else {
                            // Any result other than "1" shows the server's msg text.
                            Toast.makeText(TopUpActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        customProDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches JSONException from getOrder and anything postDataTask throws before the
            // request is sent.
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }
}
