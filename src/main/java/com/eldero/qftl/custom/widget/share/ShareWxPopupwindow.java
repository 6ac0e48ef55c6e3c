package com.eldero.qftl.custom.widget.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldero.qftl.R;

/**
 * 底部弹出的微信分享：微信好友 / 朋友圈
 */
public class ShareWxPopupwindow extends PopupWindow {

    private OnSelectClickListener mOnSelectClickListener;

    public interface OnSelectClickListener {
        void onWxFriend();

        void onWxPyq();
    }

    public ShareWxPopupwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share_wx, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = getContentView();
        view.findViewById(R.id.share_wx_friend).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener.onWxFriend();
            }
        });
        view.findViewById(R.id.share_wx_pyq).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener.onWxPyq();
            }
        });
        view.findViewById(R.id.share_wx_cancel).setOnClickListener(v -> dismiss());
    }

    public void setmOnSelectClickListener(OnSelectClickListener listener) {
        mOnSelectClickListener = listener;
    }
}
