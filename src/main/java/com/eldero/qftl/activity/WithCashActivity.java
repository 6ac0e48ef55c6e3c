package com.eldero.qftl.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.MineMessageBean;
import com.eldero.qftl.utils.LUserUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现到支付宝
 */
public class WithCashActivity extends BaseFragmentActivity {
    private TextView tv_cash_money;
    private EditText et_cash_money, et_cash_account, et_cash_name;
    private String money, account, name;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_cash);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        tv_cash_money = (TextView) findViewById(R.id.tv_cash_money);
        et_cash_money = (EditText) findViewById(R.id.et_cash_money);
        et_cash_account = (EditText) findViewById(R.id.et_cash_account);
        et_cash_name = (EditText) findViewById(R.id.et_cash_name);
        getMoney();
    }

    @Override
    public void setListener() {
        setLeftBtn(v -> finishActivity());
        setViewTitle("提现");
        findViewById(R.id.tv_cash_ok).setOnClickListener(v -> {
            money = et_cash_money.getText().toString().trim();
            account = et_cash_account.getText().toString().trim();
            name = et_cash_name.getText().toString().trim();
            if (money.matches("[0.]*")) { // 空、0 或 "."
                Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入支付宝账号和姓名", Toast.LENGTH_SHORT).show();
            } else {
                withCash();
            }
        });
    }

    /**
     * 可提现金额
     */
    private void getMoney() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "appweixin/PersonCenter/selectPersonById");
            jsonObject.put("user_id", LUserUtil.getInstance().getUser(this).getUser_id());
            postDataTask(jsonObject.toString(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        MineMessageBean bean = fromJosn(s, null, MineMessageBean.class);
                        if (bean.getResult().equals("1")) {
                            tv_cash_money.setText(bean.getData().get(0).getAccount_money() + "  元");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void withCash() {
        customProDialog.showProDialog("正在提交...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    customProDialog.dismiss();
                    try {
                        JSONObject jsonData = new JSONObject(fromJosn(s));
                        Toast.makeText(WithCashActivity.this, jsonData.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (jsonData.getString("result").equals("1")) {
                            EventBus.getDefault().post("MineRefresh");
                            finishActivity();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject postJson = new JSONObject();
        postJson.put("action", "appweixin/PersonCenter/withdrawCash");
        postJson.put("id", LUserUtil.getInstance().getUser(this).getUser_id());
        postJson.put("money", money);
        postJson.put("alipay_account", account);
        postJson.put("real_name", name);
        return postJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
