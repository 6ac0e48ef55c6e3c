package com.eldero.qftl.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.qftl.R;

/**
 * 充值金额输入对话框
 */
public class CustomPayDialog extends Dialog {

    private EditText editText;
    private TextView btnCancel;
    private TextView btnSure;

    public CustomPayDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom_pay);
        editText = (EditText) findViewById(R.id.pay_dialog_money);
        btnCancel = (TextView) findViewById(R.id.pay_dialog_cancel);
        btnSure = (TextView) findViewById(R.id.pay_dialog_sure);
        btnCancel.setOnClickListener(v -> dismiss());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
