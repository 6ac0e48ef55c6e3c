/*
 * Shows a person's pictures as square tiles. The constructor records the screen width once.
 * getView sizes each tile from that width and loads the item's photo URL into it with Glide.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.PersonDetailPic;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class PersonDetailPicAdapter extends BaseAdapter {
    private List<PersonDetailPic> mPersonDetailPicList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The display width in pixels, read once at construction and not refreshed afterwards.
     */
    private float screenWidth;

    public PersonDetailPicAdapter(Context context, List<PersonDetailPic> personDetailPicList) {
        this.context = context;
        this.mPersonDetailPicList = personDetailPicList;
        this.layoutInflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public int getCount() {
        return mPersonDetailPicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPersonDetailPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_person_detail_pic, null);

        }
        ImageView ivPic = LViewHolder.get(convertView, R.id.iv_pic);
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        // Four tiles share the width left after subtracting the x294 dimension. The difference is
        // cast to int before dividing, so the division truncates: a 1080 px screen and a 294 px
        // dimension give 786 / 4 = 196.
        layoutParams.width = ((int) (screenWidth-context.getResources().getDimension(R.dimen.x294))) / 4;
        // The height copies the width, which keeps the tile square.
        layoutParams.height = layoutParams.width;
        ivPic.setLayoutParams(layoutParams);
        PersonDetailPic personDetailPic = mPersonDetailPicList.get(position);
        // Glide loads the photo into the ImageView of whichever row is being bound, recycled or
        // new.
        Glide.with(context).load(personDetailPic.getPhotoUrl()).into(ivPic);

        return convertView;
    }
}
