/*
 * Feeds a list view from a list of BlackBean.BlackList entries, showing each entry's picture and
 * user name in one row. The item count follows the list's size. getView reuses a recycled row when
 * one is given, finds its image and text views through LViewHolder, and loads the picture with
 * GlideUtils.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.BlackBean;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class BlackAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list is stored as is, not copied, so any changes to it appear on the next
     * redraw.
     */
    private List<BlackBean.BlackList> user_imformation;
    private String user_age, user_height;

    public BlackAdapter(Context mContext, List<BlackBean.BlackList> user_imformation) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.user_imformation = user_imformation;
    }

    @Override
    public int getCount() {
        return user_imformation.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is passed in, so the row layout is built
        // once per visible slot.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_mine_foucs_me, null);
        }
        //获取当前对象
        BlackBean.BlackList info = user_imformation.get(i);
        //加载头像
        ImageView iv_icon = LViewHolder.get(view, R.id.list_item_foucs_me_image);
        // Entries without an image URL show the bundled default user photo.
        if (info.getImgUrl() == null) {
            GlideUtils.loadRImage(mContext, R.drawable.user_photo_y, iv_icon);
        } else GlideUtils.loadRImage(mContext, info.getImgUrl(), iv_icon);
        TextView tv_title = LViewHolder.get(view, R.id.list_item_foucs_me_name);
        tv_title.setText(info.getUserName());
        return view;
    }

}
