/*
 * Fills a list of followed users from an ArrayList of UserImformationBean, reusing row views and
 * finding children through LViewHolder. For each row it loads the user image, or a default
 * drawable, through GlideUtils and shows the name or a placeholder. It also builds a line from age
 * and height and loads a sex icon with Glide. The user_age and user_height fields are scratch
 * values that are filled and read within a single getView call.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.FocusBean;
import com.eldero.qftl.utils.GlideUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.ArrayList;

/**
 * Module : 我关注的人
 */

public class MineFocusMeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    //上下文
    private Context mContext;
    /**
     * getCount and getView read this list directly, so its size sets the number of rows.
     */
    private ArrayList<FocusBean.DataBean.UserImformationBean> mUser_imformation;

    public MineFocusMeAdapter(Context context, ArrayList<FocusBean.DataBean.UserImformationBean> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        this.mUser_imformation = data;
    }


    @Override
    public int getCount() {
        return mUser_imformation.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent. Reused views skip this step and get their text and images
            // set again below.
            view = mInflater.inflate(R.layout.list_item_mine_foucs_me, null);
        }
        FocusBean.DataBean.UserImformationBean dataBean = mUser_imformation.get(i);
        ImageView mImageView = LViewHolder.get(view, R.id.list_item_foucs_me_image);
        TextView name = LViewHolder.get(view, R.id.list_item_foucs_me_name);
        TextView age = LViewHolder.get(view, R.id.list_item_foucs_me_age);

        // Only a null URL uses the default photo; an empty string is passed on to GlideUtils
        // unchanged.
        if (dataBean.getUser_img() == null) {
            GlideUtils.loadRImage(mContext, R.drawable.user_photo_y, mImageView);
        }else {
            GlideUtils.loadRImage(mContext, dataBean.getUser_img(), mImageView);
        }
        // A null name shows the placeholder 暂无姓名.
        name.setText(dataBean.getUser_name() == null ? "暂无姓名" : dataBean.getUser_name());

        // A null or empty part becomes an empty string. Age 25 and height 170 give "25岁 170cm",
        // and when both are missing the text is a single space.
        if (dataBean.getUser_age() == null || dataBean.getUser_age().equals("")) {
            user_age = "";
        } else {
            user_age = dataBean.getUser_age() + "岁";
        }
        if (dataBean.getUser_height() == null|| dataBean.getUser_height().equals("")) {
            user_height = "";
        } else {
            user_height = dataBean.getUser_height() + "cm";
        }
        age.setText(user_age + " " + user_height);

        String user_sex = dataBean.getUser_sex();
        ImageView iv_sex = LViewHolder.get(view, R.id.iv_sex);
        // "0" loads the girl icon and "1" loads the boy icon. Any other non-null value makes the
        // icon invisible while it still takes up its space.
        if (user_sex != null) {
            if (user_sex.equals("0")) {
                iv_sex.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.ico_gril).into(iv_sex);
            } else if (user_sex.equals("1")) {
                iv_sex.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.ico_boy).into(iv_sex);
            } else {
                iv_sex.setVisibility(View.INVISIBLE);
            }
        }
        return view;

    }
    /**
     * Overwritten in getView before they are read, so no value carries over from one row to the
     * next.
     */
    private String user_age;
    private String user_height;
}
