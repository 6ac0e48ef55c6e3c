package com.eldero.qftl.custom.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldero.qftl.R;

/**
 * 底部弹出的支付方式选择：支付宝 / 微信
 */
public class SelectPayPopupWindow extends PopupWindow {

    private OnSelectClickListener mOnSelectClickListener;

    public interface OnSelectClickListener {
        void onAlipay();

        void onWxpay();
    }

    public SelectPayPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = getContentView();
        view.findViewById(R.id.select_pay_alipay).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener.onAlipay();
            }
        });
        view.findViewById(R.id.select_pay_wx).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener.onWxpay();
            }
        });
        view.findViewById(R.id.select_pay_cancel).setOnClickListener(v -> dismiss());
    }

    public void setmOnSelectClickListener(OnSelectClickListener listener) {
        mOnSelectClickListener = listener;
    }
}
