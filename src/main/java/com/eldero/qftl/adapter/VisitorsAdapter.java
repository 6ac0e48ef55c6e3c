/*
 * Lists profile visitors, one row per UserInformationBean, with an avatar, a name and the visit
 * time. When the bean's image or name is null, the row falls back to a bundled default avatar or a
 * placeholder name. Avatars load through GlideUtils.loadRImage and times are formatted by
 * LFormat.getTimeFormat.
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
import com.eldero.qftl.ui.model.VisitorsBean;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class VisitorsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference; getCount and getView read it directly.
     */
    private List<VisitorsBean.DataBean.UserInformationBean> mUser_information;

    public VisitorsAdapter(Context context, List<VisitorsBean.DataBean.UserInformationBean> mUser_information) {
        this.mContext=context;
        this.mUser_information = mUser_information;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mUser_information.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled one is passed in.
            convertView = mInflater.inflate(R.layout.list_item_visitors, null);
        }
        VisitorsBean.DataBean.UserInformationBean bean=mUser_information.get(position);
        ImageView iv_head=LViewHolder.get(convertView,R.id.iv_head);
        // Only null falls back to the bundled user_photo_y drawable; any non-null value, even an
        // empty string, is passed on as the image source.
        if (bean.getUser_img()==null){
            GlideUtils.loadRImage(mContext,R.drawable.user_photo_y,iv_head);
        }else {
            GlideUtils.loadRImage(mContext,bean.getUser_img(),iv_head);
        }
        TextView tv_name=LViewHolder.get(convertView,R.id.tv_name);
        TextView tv_time=LViewHolder.get(convertView,R.id.tv_time);
        // A null name shows a fixed placeholder label instead.
        tv_name.setText(bean.getUser_name()==null?"暂无姓名":bean.getUser_name());
        tv_time.setText(LFormat.getTimeFormat(bean.getVisit_time()));

        return convertView;
    }
}
