/*
 * Backs a grid of video cells. Each cell is a square whose background is the video's bitmap, with
 * the video's name and a selection marker on top. The cell size comes from the screen width
 * captured in the constructor. The marker shows each VideoInfo's isSelected value whenever getView
 * binds that row.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.VideoInfo;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<VideoInfo> mVideoInfoList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Kept as a float so the cell-size arithmetic stays in floating point until the final cast.
     */
    private float screenWidth;

    public VideoAdapter(Context context, List<VideoInfo> videoInfoList) {
        this.context = context;
        this.mVideoInfoList = videoInfoList;
        this.layoutInflater = LayoutInflater.from(context);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return mVideoInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_video, null);

        }
        RelativeLayout layoutVideo = LViewHolder.get(convertView, R.id.layout_video);
        TextView tvVideoName = LViewHolder.get(convertView, R.id.tv_video_name);
        ImageView ivSelect = LViewHolder.get(convertView, R.id.id_item_select);

        android.view.ViewGroup.LayoutParams layoutParams = layoutVideo.getLayoutParams();
        // Three cells fit across after the x20 dimension is taken off, and the int cast truncates
        // the quotient: a 1080 px screen minus 20 px gives 1060 / 3 ≈ 353.3, so 353 px.
        layoutParams.width = (int) ((screenWidth - (convertView.getResources().getDimension(R.dimen.x20))) / 3);
        // An equal height makes each cell square.
        layoutParams.height = layoutParams.width;
        layoutVideo.setLayoutParams(layoutParams);

        VideoInfo videoInfo = mVideoInfoList.get(position);
        // Wraps the item's bitmap as a Drawable so it can serve as the cell background.
        Drawable drawable = new BitmapDrawable(videoInfo.getBitmap());
        layoutVideo.setBackground(drawable);
        tvVideoName.setText(videoInfo.getName());

        // Both branches set an image, so a recycled row never keeps the previous item's marker.
        if (videoInfo.isSelected()) {
            ivSelect.setImageResource(R.drawable.pictures_selected);
        } else {
            ivSelect.setImageResource(R.drawable.picture_unselected);
        }

        return convertView;
    }
}
