/*
 * A grid adapter for a user's photo list. It sizes each cell's image view from the screen width,
 * then shows either the photo URL with rounded corners or, for a trailing placeholder entry, an
 * upload image. Only the placeholder registers a child click through the quick adapter, so the
 * host screen receives taps on it alone.
 */
package com.eldero.qftl.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.custom.widget.pop.util.ScreenUtil;
import com.eldero.qftl.ui.model.MineMessageBean;

import java.util.List;

public class CharmManagerAdapter extends BaseQuickAdapter<MineMessageBean.DataBean.ImglistBean, BaseViewHolder> {

    public CharmManagerAdapter(@Nullable List<MineMessageBean.DataBean.ImglistBean> data) {
        super(R.layout.list_item_charm_manager, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MineMessageBean.DataBean.ImglistBean item) {
        ImageView imageView = helper.getView(R.id.iv_charm);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth();
        int left = mContext.getResources().getDimensionPixelOffset(R.dimen.x140);
        // Width uses the full screen but height first subtracts the x140 offset. For example, a
        // 1080 px screen with a 140 px offset gives a width of 360 and a height of 940 / 3 = 313.
        int finalWidth = screenWidth / 3;
        int finalHeight = (screenWidth - left) / 3;
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;
        imageView.setLayoutParams(layoutParams);

        // Both tests must pass: the entry has to be in the last position and also carry id 8888.
        if (helper.getLayoutPosition() == mData.size() - 1 && item.getId() == 8888) {
            Glide.with(mContext)
                    .load(R.drawable.upload_img)
                    .into(imageView);
            helper.addOnClickListener(R.id.iv_charm);
        } else {
            Glide.with(mContext)
                    .load(item.getPhotoUrl()) // 图片地址
                    .dontAnimate()
                    .transform(new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10)))
                    .into(imageView);
        }
    }
}
