/*
 * Fills a GridView with square photo cells from the caller's image list, followed by one "add"
 * cell that forwards taps to the registered MineImageClick. getCount and getView both read the
 * list size, so they stay in step on which positions are photos and which is the add tile. Each
 * cell is sized from the screen width on every bind, and the ViewHolder kept in the view tag
 * spares recycled cells the view lookup.
 */
package com.eldero.qftl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.MineMessageBean;

import java.util.ArrayList;
import java.util.List;

public class MineImageAdapter extends BaseAdapter {
    private ArrayList<String> datas;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private Context mContext;
    /**
     * Read directly on every getCount and getView call, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<MineMessageBean.DataBean.ImglistBean> mImglist;
    private MineImageClick mOnClick;

    /**
     * Must be set before the add tile is tapped, because its listener calls mOnClick with no null
     * check.
     */
    public void setOnClick(MineImageClick onClick) {
        mOnClick = onClick;
    }

    public MineImageAdapter(Context context, List<MineMessageBean.DataBean.ImglistBean> imglist,GridView gridView) {
        this.mContext = context;
        this.mGridView=gridView;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mImglist=imglist;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 cell (only the add tile) and exactly 8 images give 8 cells (no add
        // tile). Any other size gives one cell per image plus the add tile, so 3 images give 4
        // cells.
        return mImglist.size()==0?1:mImglist.size()==8?8:mImglist.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return mImglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup view) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.list_item_mine_image,null);

            holder.iv_image = convertView.findViewById(R.id.iv_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 每个正方形格子的边长：剩余宽度平分为4份
        int x280 = mContext.getResources().getDimensionPixelOffset(R.dimen.x280);
        int x40 = mContext.getResources().getDimensionPixelOffset(R.dimen.x40);
        // For example, a 1080 px screen with offsets of 200 and 40 px gives (1080 - 240) / 4 = 210
        // px per side.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels -x280-x40) / 4;

        // The cast requires the image's parent in list_item_mine_image to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
        params.height = width;
        params.width = width;
        holder.iv_image.setLayoutParams(params);

        if (position < mImglist.size()) {
            final String photoUrl = mImglist.get(position).getPhotoUrl();
            Glide.with(mContext).load(photoUrl).into(holder.iv_image);
            // A recycled cell may have been the add tile, so its listener is removed and the photo
            // cell does not respond to taps.
            holder.iv_image.setOnClickListener(null);
            holder.iv_image.setClickable(false);
        } else {
            if (position>=8){
                holder.iv_image.setVisibility(View.GONE);
            }
            //添加图片
            Glide.with(mContext).load(R.drawable.my_img_add).into(holder.iv_image);
            holder.iv_image.setOnClickListener(v -> {
                mOnClick.click();
            });
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView iv_image;
    }
    public interface MineImageClick {
        public void click();
    }
}
