package com.eldero.qftl.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.qftl.R;

/**
 * 提示对话框：一行提示文字 + 取消/确定
 */
public class CustomHintDialog extends Dialog {

    private TextView txtTitle;
    private TextView btnCancel;
    private TextView btnSure;

    public CustomHintDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom_hint);
        txtTitle = (TextView) findViewById(R.id.hint_dialog_title);
        btnCancel = (TextView) findViewById(R.id.hint_dialog_cancel);
        btnSure = (TextView) findViewById(R.id.hint_dialog_sure);
        btnCancel.setOnClickListener(v -> dismiss());
    }

    public void setTxtTitle(String title) {
        txtTitle.setText(title);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
