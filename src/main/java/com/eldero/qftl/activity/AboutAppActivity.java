package com.eldero.qftl.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.SPUtils;

import org.json.JSONException;

public class AboutAppActivity extends BaseFragmentActivity {
    @Override
    public void findViewById() {
        setLeftBtn(view -> finishActivity());
        setViewTitle("关于");
        RelativeLayout rl_user = findViewById(R.id.rl_user);
        RelativeLayout rl_privacy = findViewById(R.id.rl_privacy);
        rl_user.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("url", "https://company.example/bbt_xieyi.html");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        });
        rl_privacy.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("url", "https://company.example/yinsi_xieyi.html");
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        });
    }
    @Override
    public void setContentView() {
        //设置布局
        setContentView(R.layout.activity_about_app);
        MyApplication.getInstance().addActivity(this);
        TextView tv_version = findViewById(R.id.tv_version);
        TextView tv_company_phone = findViewById(R.id.tv_company_phone);
        tv_version.setText("当前版本 : V" + getAppVersion());
        String phoneNumber = SPUtils.getString(this, "phone_number", "400-0000000");
        tv_company_phone.setText("客服电话 : " + phoneNumber);
        tv_company_phone.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        });
    }
    @Override
    public void setListener() {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        String titleInfoStr = "在设置-应用-" + this.getResources().getString(R.string.app_name) + "-权限中打开拨打电话，以正常使用内部功能";
                        LFormat.showPermisDialog(this, titleInfoStr);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 获取当前程序的版本名
     *
     * @return 版本名，获取失败时返回null
     */
    private String getAppVersion() {
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            return versionName;
        } catch (Exception e) {
        }
        return null;
    }
}
