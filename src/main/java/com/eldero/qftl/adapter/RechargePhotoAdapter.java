package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.MineRechargePhotoBean;

import java.util.List;

/**
 * 收费相册图片横向列表
 */
public class RechargePhotoAdapter extends BaseAdapter {
    protected Context context;
    protected List<MineRechargePhotoBean.DataBean> mData;

    public RechargePhotoAdapter(Context context, List<MineRechargePhotoBean.DataBean> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_photo, parent, false);
        }
        Glide.with(context).load(mData.get(position).getPhotoUrl()).into((ImageView) convertView);
        return convertView;
    }
}
