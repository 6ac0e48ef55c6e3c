/*
 * Fills a three-column GridView with thumbnails of picked image paths followed by an add tile.
 * Picture cells have a delete button that removes the path from the list and refreshes the grid.
 * The add tile forwards taps to the MineFeedbackClick listener given to setOnClick. The list is
 * kept by reference, so removals also change the caller's list.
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

import java.util.ArrayList;

public class MineFeedbackAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	// 上下文
	private Context mContext;
	private ArrayList<String> datas;
	private GridView mGridView;

	/**
	 * Must be set before the add tile is tapped, since it is called without a null check.
	 */
	private MineFeedbackClick mOnClick;

	public void setOnClick(MineFeedbackClick onClick) {
		mOnClick = onClick;
	}

	public MineFeedbackAdapter(Context context, ArrayList<String> data,
			GridView gridView) {
		mContext = context;
		datas = data;
		mGridView = gridView;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// One cell per path plus the add tile, which is dropped at exactly nine paths: 0 paths
		// give 1 cell, 4 give 5, 9 give 9.
		if (datas.size() == 0) {
			return 1;
		} else if (datas.size() == 9) {
			return 9;
		}
		return datas.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.list_item_mine_image, null);
			mViewHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			mViewHolder.iv_delete_image = (ImageView) convertView
					.findViewById(R.id.iv_delete_image);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		int horizontalSpacing = mGridView.getHorizontalSpacing();
		// Square tile side from the grid's inner width over three columns with two gaps; a 330 px
		// grid with 15 px spacing and no padding gives (330 - 30) / 3 = 100.
		int w = (mGridView.getWidth() - horizontalSpacing * (3 - 1)
				- mGridView.getPaddingLeft() - mGridView.getPaddingRight()) / 3;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				w, w);
		mViewHolder.iv_image.setLayoutParams(layoutParams);
		if (position < datas.size()) { // 正常加载
			String path = datas.get(position);
			Glide.with(mContext).load(path).into(mViewHolder.iv_image);
			// Clears any add-tile listener left on a recycled view.
			mViewHolder.iv_image.setOnClickListener(null);
			mViewHolder.iv_delete_image.setVisibility(View.VISIBLE);
			mViewHolder.iv_delete_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the position captured at bind time; notifyDataSetChanged then rebinds
					// every cell so later paths shift down one slot.
					datas.remove(position);
					notifyDataSetChanged();
				}
			});
		} else { // 添加图片
			// Reached only when ten or more paths are listed.
			if (position >= 9) {
				mViewHolder.iv_image.setVisibility(View.GONE);
			}
			Glide.with(mContext).load(R.drawable.my_img_add).into(mViewHolder.iv_image);
			mViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnClick.click();
				}
			});
			mViewHolder.iv_delete_image.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv_image;
		public ImageView iv_delete_image;
	}

	public interface MineFeedbackClick {
		void click();
	}
}
