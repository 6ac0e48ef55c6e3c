package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.MineRechargePhotoBean;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

/**
 * 收费相册管理,选中的图片显示勾选
 */
public class MinePhotoManageAdapter extends RechargePhotoAdapter {

    public MinePhotoManageAdapter(Context context, List<MineRechargePhotoBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_manage, parent, false);
        }
        ImageView iv_photo = LViewHolder.get(convertView, R.id.iv_photo);
        ImageView iv_select = LViewHolder.get(convertView, R.id.iv_select);
        MineRechargePhotoBean.DataBean bean = mData.get(position);
        Glide.with(context).load(bean.getPhotoUrl()).into(iv_photo);
        iv_select.setImageResource(bean.isSelected() ? R.drawable.pictures_selected : R.drawable.picture_unselected);
        return convertView;
    }
}
