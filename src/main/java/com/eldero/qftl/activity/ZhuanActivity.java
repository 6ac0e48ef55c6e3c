/*
 * Shows a balance passed in the launching intent, lets the user type an amount, and posts that
 * amount with the current user id to the server action set in getJSONObject. The base activity's
 * lifecycle drives it: setContentView binds views and fills the balance text, findViewById wires
 * the confirm button, and setListener sets up the title bar. A click stores the typed text in
 * upMoney before upData runs, because getJSONObject reads that field when it builds the request. A
 * result of "1" shows the first data string, posts "MineRefresh" and closes the screen; any other
 * result shows the server message.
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
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.ZhuanBean;
import com.eldero.qftl.utils.LUserUtil;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanActivity extends BaseFragmentActivity {
    @Bind(R.id.text_num)
    TextView textNum;
    @Bind(R.id.edit_num)
    EditText editNum;
    @Bind(R.id.text_ok)
    TextView textOk;
    private String upMoney, user_rmb_balance;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_zhuan);
        // Binding has to happen before textNum is used below, because until then the @Bind fields
        // are still null.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            user_rmb_balance = getIntent().getStringExtra("user_rmb_balance");
            // The balance is shown exactly as the extra gives it, with no parsing or formatting.
            textNum.setText(user_rmb_balance + "  元");
        }
    }

    @Override
    public void findViewById() {
        textOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upMoney = editNum.getText().toString();
                //金额为空或为0时不提交
                if (!TextUtils.isEmpty(upMoney) && !upMoney.equals("0")) {
                    upData();
                }
            }
        });
    }

    private void upData() {
        // Each exit path dismisses the dialog: a parse error, an HTTP failure, a JSON build error
        // and the end of onSuccess.
        customProDialog.showProDialog("正在上传...");
        try {
            postDataTask(getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String dataString) {
                    super.onSuccess(dataString);
                    try {
                        System.out.println("银币转换" + fromJosn(dataString));
                        ZhuanBean zhuanBean = fromJosn(dataString, null, ZhuanBean.class);
                        if (zhuanBean.getResult().equals("1")) {
                            Toast.makeText(ZhuanActivity.this, zhuanBean.getData().get(0), Toast.LENGTH_SHORT).show();
                            // The event is a plain String, so every EventBus subscriber for String
                            // events receives it.
                            EventBus.getDefault().post("MineRefresh");
                            finishActivity();
                        } else {
                            Toast.makeText(ZhuanActivity.this, zhuanBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    customProDialog.dismiss();
                    System.out.println("意见反馈onFailure" + strMsg);
                }
            });
        } catch (JSONException e) {
            customProDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setViewTitle("银币转余额");
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject postJson = new JSONObject();
        postJson.put("action", "appweixin/PersonCenter/changeYinBi");
        postJson.put("id", LUserUtil.getInstance().getUser(this).getUser_id());
        // The amount is sent as the raw text the user typed, without parsing it as a number.
        postJson.put("user_rmb_balance", upMoney);
        return postJson.toString();
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


}
