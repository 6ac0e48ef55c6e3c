/*
 * Binds ShowImgActivity's viewpager and indicator fields to the views with ids viewpager and
 * indicator through ButterKnife's Finder, and sets both fields back to null in unbind.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.HackyViewPager;

public class ShowImgActivity$$ViewBinder<T extends ShowImgActivity> implements butterknife.ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent from the
        // layout, and castView then casts the found view to the field's type.
        target.viewpager = (HackyViewPager) finder.castView((View) finder.findRequiredView(source,R.id.viewpager,"field 'viewpager'"),R.id.viewpager,"field 'viewpager'");
        target.indicator = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.indicator,"field 'indicator'"),R.id.indicator,"field 'indicator'");

    }

    @Override
    public void unbind(T target) {
        target.viewpager = null;
        target.indicator = null;
    }
}
