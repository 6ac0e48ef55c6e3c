/*
 * Binds MainInfo entries into listitem_main rows through BaseQuickAdapter, which calls convert for
 * each row with its item. Each bind sizes the photo area as a square from the screen width. It
 * then loads the avatar and the name background with rounded corners through GlideRoundTransform,
 * and shows or hides the sex, charge and online indicators from the item's fields.
 */
package com.eldero.qftl.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.MainInfo;

import java.util.List;

public class RVMainAdapter extends BaseQuickAdapter<MainInfo, BaseViewHolder> {
    public RVMainAdapter(@Nullable List<MainInfo> data) {
        super(R.layout.listitem_main, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainInfo item) {
        RelativeLayout layoutPic = helper.getView(R.id.layout_pic);
        ImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivCharge = helper.getView(R.id.iv_charge);
        TextView tvAge = helper.getView(R.id.tv_age);
        View viewOnline = helper.getView(R.id.view_online);

        ViewGroup.LayoutParams layoutParams = layoutPic.getLayoutParams();
        // The cast applies to the width left after subtracting x44. Integer division by 3 then
        // gives the square's side, so three cells share the row.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels -
                mContext.getResources().getDimension(R.dimen.x44)) / 3;
        layoutParams.height = layoutParams.width;
        layoutPic.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(item.getUser_img())) {
            layoutPic.setBackgroundResource(R.drawable.user_photo);
            // Clearing the head view keeps a recycled row from showing an earlier user's avatar
            // when this item has no image.
            Glide.with(mContext).clear(ivHead);
        } else {
            Glide.with(mContext).load(item.getUser_img())
                    .dontAnimate()
                    .transform(new GlideRoundTransform(mContext, mContext.getResources()
                            .getDimensionPixelOffset(R.dimen.x10)))
                    .into(ivHead);
        }
        Glide.with(mContext).load(R.drawable.bg_name).dontAnimate()
                .transform(new GlideRoundTransform(mContext, mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.x10))).into(ivBg);

        tvName.setText(item.getUser_name());
        // A null sex hides the icon. "0" picks the girl icon, and any other value picks the boy
        // icon.
        if (item.getUser_sex() != null) {
            ivSex.setVisibility(View.VISIBLE);
            if (item.getUser_sex().equals("0")) {
                ivSex.setImageResource(R.drawable.ico_gril);
            } else {
                ivSex.setImageResource(R.drawable.ico_boy);
            }
        } else {
            ivSex.setVisibility(View.GONE);
        }
        tvAge.setText(item.getUser_age() + "岁");
        // Only a flag of exactly 1 shows the charge icon and any other value hides it. The online
        // dot follows the same rule.
        if (item.getCharge_flag() == 1) {
            ivCharge.setVisibility(View.VISIBLE);
        } else {
            ivCharge.setVisibility(View.GONE);
        }
        if (item.getOnline_flag() == 1) {
            viewOnline.setVisibility(View.VISIBLE);
        } else {
            viewOnline.setVisibility(View.GONE);
        }
    }
}
