/*
 * Binds the same followed-user beans as MineFocusMeAdapter into recycler rows, with
 * BaseRecyclerAdapter calling getLayoutId and convert. convert loads the user image, or a default
 * drawable when the URL is null, through Glide with GlideRoundTransform. It then fills the name,
 * an age and height line, and a sex icon, using the same rules as the list adapter. Both adapters
 * inflate list_item_mine_foucs_me, so they look up the same view ids.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.FocusBean;

import java.util.List;

/**
 * Module :  关注我的列表
 */

public class MineFocusRecyclerAdapter extends BaseRecyclerAdapter<FocusBean.DataBean.UserImformationBean> {

    /**
     * Set from the constructor argument; every Glide call in convert uses it.
     */
    private Context mContext;
    private List<FocusBean.DataBean.UserImformationBean> mUser_information;

    public MineFocusRecyclerAdapter(Context context, List<FocusBean.DataBean.UserImformationBean> datas) {
        super(context, datas);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mine_foucs_me;
    }

    @Override
    public void convert(final VH holder, FocusBean.DataBean.UserImformationBean dates, int position) {

        ImageView image = holder.getView(R.id.list_item_foucs_me_image);
        TextView name = holder.getView(R.id.list_item_foucs_me_name);
        TextView age = holder.getView(R.id.list_item_foucs_me_age);
        ImageView iv_sex = holder.getView(R.id.iv_sex);

        // Only a null URL falls back to the default drawable. Both branches apply the same
        // GlideRoundTransform, sized from the x10 dimension.
        if (dates.getUser_img() == null) {
            Glide
                .with(mContext)
                .load(R.drawable.user_photo_y)
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10)))
                .into(image);
        }else {
            Glide
                .with(mContext)
                .load(dates.getUser_img())
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10)))
                .into(image);
        }
        // A null name shows the placeholder 暂无姓名.
        name.setText(dates.getUser_name() == null ? "暂无姓名" : dates.getUser_name());

        // A null or empty part becomes an empty string. Age 30 with no height gives "30岁 " with a
        // trailing space.
        if (dates.getUser_age() == null || dates.getUser_age().equals("")) {
            user_age = "";
        } else {
            user_age = dates.getUser_age() + "岁";
        }
        if (dates.getUser_height() == null|| dates.getUser_height().equals("")) {
            user_height = "";
        } else {
            user_height = dates.getUser_height() + "cm";
        }
        age.setText(user_age + " " + user_height);
        String user_sex = dates.getUser_sex();

        // "0" loads the girl icon and "1" loads the boy icon. Any other non-null value makes the
        // icon invisible while it keeps its space.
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
    }
    /**
     * Overwritten in convert before they are read, so no value carries over between rows.
     */
    private String user_age;
    private String user_height;
}
