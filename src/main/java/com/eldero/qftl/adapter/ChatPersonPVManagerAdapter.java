/*
 * Uses the same row logic as the plain photo and video adapter, plus a selection marker: an entry
 * that reports itself selected shows iv_choose. Videos use a bitmap already stored on the entry
 * instead of extracting a frame, so getView does no media decoding. A change in selection shows
 * only after the owner calls notifyDataSetChanged.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.ChatPersonPVManager;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class ChatPersonPVManagerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;//布局装载器对象
    private List<ChatPersonPVManager> mChatPersonPVList;

    public ChatPersonPVManagerAdapter(Context context, List<ChatPersonPVManager> mChatPersonPVList) {
        this.context = context;
        this.mChatPersonPVList = mChatPersonPVList;
        //初始化布局装载对象
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mChatPersonPVList.size();
    }

    @Override
    public Object getItem(int i) {
        return mChatPersonPVList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.listitem_chat_manager_photos, null);
        }

        ImageView imageView = LViewHolder.get(view, R.id.iv_photo);
        ImageView ivPlay = LViewHolder.get(view, R.id.iv_play);
        TextView textView = LViewHolder.get(view, R.id.tv_price);
        ImageView ivChoose = LViewHolder.get(view, R.id.iv_choose);
        ChatPersonPVManager chatPV = mChatPersonPVList.get(i);
        // "0" takes the image-path branch, and every other type value takes the video branch.
        if (chatPV.getType().equals("0")) {
            ivPlay.setVisibility(View.GONE);
            LImageLoaderUtils.getInstance().displayFillImage(context, "file://" + chatPV.getUrlPath(), imageView);
        } else {
            ivPlay.setVisibility(View.VISIBLE);//设置播放按钮可见
            // This BitmapDrawable constructor takes no Resources, so the bitmap is not scaled for
            // screen density.
            imageView.setBackground(new BitmapDrawable(chatPV.getBitmap()));
        }
        textView.setText(chatPV.getPrice() + "元");
        // Both branches set the visibility, so a recycled row never keeps the marker from an
        // earlier item.
        if (chatPV.isSelected()) {
            ivChoose.setVisibility(View.VISIBLE);
        } else ivChoose.setVisibility(View.GONE);
        return view;
    }
}
