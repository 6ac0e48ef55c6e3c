/*
 * The RecyclerView form of the visitors list. The context and list go to BaseRecyclerAdapter,
 * getLayoutId names the row layout, and convert binds one visitor's avatar, name and visit time
 * into a holder. Avatars load through Glide with a GlideRoundTransform applied.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.VisitorsBean;
import com.eldero.qftl.utils.LFormat;

import java.util.List;

public class VisitorsRecyclerAdapter extends BaseRecyclerAdapter<VisitorsBean.DataBean.UserInformationBean> {
    private Context mContext;
    private List<VisitorsBean.DataBean.UserInformationBean> mUser_information;

    public VisitorsRecyclerAdapter(Context context, List<VisitorsBean.DataBean.UserInformationBean> dataList ) {
        super(context, dataList);
        mContext = context;
    }

    @Override
    public void convert(VH holder, VisitorsBean.DataBean.UserInformationBean itemData, int position) {
        ImageView iv_head=holder.getView(R.id.iv_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        // Both branches use the same transform and skip Glide's animation; only the source
        // differs, with the default drawable used when the image is null.
        if (itemData.getUser_img() == null) {
            // getDimensionPixelOffset truncates the x10 dimension to whole pixels before it goes
            // to GlideRoundTransform.
            Glide.with(mContext).load(R.drawable.user_photo_y).dontAnimate()
                    .transform(new GlideRoundTransform(mContext, mContext.getResources()
                            .getDimensionPixelOffset(R.dimen.x10))).into(iv_head);

        } else {
            Glide.with(mContext).load(itemData.getUser_img()).dontAnimate()
                    .transform(new GlideRoundTransform(mContext, mContext.getResources()
                            .getDimensionPixelOffset(R.dimen.x10))).into(iv_head);

        }
        tv_name.setText(itemData.getUser_name()==null?"暂无姓名":itemData.getUser_name());
        // The visit time uses LFormat.getMdHmFormat here, where VisitorsAdapter uses
        // getTimeFormat.
        tv_time.setText(LFormat.getMdHmFormat(itemData.getVisit_time()));
    }

    @Override
    public int getLayoutId() {
        // This is the same row layout as VisitorsAdapter, so both adapters depend on the iv_head,
        // tv_name and tv_time ids.
        return R.layout.list_item_visitors;
    }
}
