/*
 * Binds the video player view with id standard_gsy_videoplayer to the activity's field;
 * findRequiredView fails for a missing view and castView for a view of the wrong type.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class ShowVideoActivity$$ViewBinder<T extends ShowVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.standard_gsy_videoplayer, "field 'standardGsyVideoplayer'");
        target.standardGsyVideoplayer = (StandardGSYVideoPlayer) finder.castView(view, R.id.standard_gsy_videoplayer, "field 'standardGsyVideoplayer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field in unbind drops the view reference so it is not kept past the
        // activity's views.
        target.standardGsyVideoplayer = null;
    }
}
