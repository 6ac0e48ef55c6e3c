/*
 * Settings screen with three actions: opening the about page, opening an account-cancellation web
 * page, and logging out after a confirmation dialog. setContentView inflates the layout, registers
 * the activity with MyApplication and wires all three click handlers, while findViewById only sets
 * up the title bar's back button and title. Logging out ends the IM session, clears the image
 * caches and the stored user, and then opens the login screen.
 */
package com.eldero.qftl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.im.init.QIMLib;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.MD5;

import org.json.JSONException;

public class SettingActivity extends BaseFragmentActivity {

    private Button mButton;
    /**
     * Rows for account cancellation and the about page; both are found and given their listeners
     * in setContentView.
     */
    private RelativeLayout rlSignOut,aboutApp;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
        MyApplication.getInstance().addActivity(this);
        rlSignOut = (RelativeLayout) findViewById(R.id.rl_sign_out);
        aboutApp = (RelativeLayout) findViewById(R.id.about_app);
        aboutApp.setOnClickListener(v -> {
            jumpActivity(AboutAppActivity.class);
        });
        rlSignOut.setOnClickListener(v -> {
            // The timestamp is captured once, so the value sent in the query is the same one fed
            // into the MD5 sign together with the user id and the fixed middle string.
            String timestamp = "" + System.currentTimeMillis();
            String sign = MD5.encoding(LUserUtil.getInstance().getUser(SettingActivity.this).getUser_id() + "888" + timestamp);
            // The cancellation page is shown in UserAgreementActivity, which receives the page
            // address and the screen title as extras.
            Intent intent = new Intent(SettingActivity.this,UserAgreementActivity.class);
            intent.putExtra("url","https://service.example/appweixin/PersonCenter/toExitLogin?user_id="+LUserUtil.getInstance().getUser(SettingActivity.this).getUser_id()+"&timestamp="+timestamp+"&sign="+sign);
            intent.putExtra("title","注销");
            startActivity(intent);
        });
        mButton = (Button) findViewById(R.id.btn_login_out);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.showDialog("提示", "确认退出登录吗？", "取消", "确认", true);
                // The button from getSureBtn only closes the dialog; the logout steps are attached
                // to the button from getCancelBtn below.
                customDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.cancel();
                    }
                });
                customDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed first, then the IM session, the image loader cache,
                        // the stored user and the Glide cache are cleared in that order; exit runs
                        // before jumpActivity, so the login screen is started last.
                        customDialog.cancel();
                        // 退出im账号
                        QIMLib.logout();
                        LImageLoaderUtils.getInstance().clearCache(SettingActivity.this);
                        // 清除本地用户信息
                        LUserUtil.getInstance().clearUser(SettingActivity.this);
                        GlideUtils.clearImageAllCache(SettingActivity.this);
                        MyApplication.getInstance().exit();
                        jumpActivity(LoginActivity.class);
                    }
                });
                customDialog.show();
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void findViewById() {
        // The title bar's left button finishes this screen, and the title text is set alongside
        // it.
        setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setViewTitle("系统设置");
    }

    @Override
    public void setListener() {

    }

}
