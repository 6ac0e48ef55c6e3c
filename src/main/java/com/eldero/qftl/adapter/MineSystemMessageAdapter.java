/*
 * Feeds a list view with system-message rows. The constructor keeps the caller's list, and
 * getCount and getItem read that list directly. getView inflates or reuses a row, then fills its
 * type, time and content text from the entry at that position. Item ids are simply the positions.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.SystemMessageBean;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LViewHolder;

import java.util.ArrayList;

public class MineSystemMessageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same list object the caller passed in; the adapter never copies it.
     */
    private ArrayList<SystemMessageBean.DataBean> data;

    public MineSystemMessageAdapter(Context context, ArrayList<SystemMessageBean.DataBean> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a fresh one is inflated;
        // otherwise the old row is refilled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_mine_system_message, null);
        }
        TextView tv_type=LViewHolder.get(convertView,R.id.tv_type);
        TextView tv_time=LViewHolder.get(convertView,R.id.tv_time);
        TextView tv_content=LViewHolder.get(convertView,R.id.tv_content);
        // The remark is a string code: "0", "1" and "3" each pick a fixed label, and any other
        // code sets none, so the type view keeps the text it already had.
        if (data.get(position).getRemark().equals("0")){
            tv_type.setText("意见反馈");
        }else if (data.get(position).getRemark().equals("1")){
            tv_type.setText("举报");
        }else if (data.get(position).getRemark().equals("3")){
            tv_type.setText("系统消息");
        }
        // The feedback time passes through LFormat.getTimeFormat before it is shown.
        tv_time.setText(LFormat.getTimeFormat(data.get(position).getFeedbackTime()));
        tv_content.setText(data.get(position).getFeedbackMessage());



        return convertView;
    }
}
