/*
 * Connects the views of a MainActivity layout to the activity's fields, using ButterKnife's
 * finder, and clears those fields again. bind looks up each view by id in source, casts it to the
 * type of the target field, and gives the four tab layouts debounced click listeners that all
 * forward to target.onClick. unbind sets the same fourteen fields to null, so the fields hold
 * views only between the two calls.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.MyViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the ids are searched in. findRequiredView throws when an id is absent,
   * instead of returning null, and the description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached straight after its
    // own lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    // castView casts to the declared field type (MyViewPager here) and reports the id and
    // description if the view is of another type.
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'");
    target.ivMain = finder.castView(view, R.id.iv_main, "field 'ivMain'");
    view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
    target.tvMain = finder.castView(view, R.id.tv_main, "field 'tvMain'");
    view = finder.findRequiredView(source, R.id.layout_main, "field 'layoutMain' and method 'onClick'");
    target.layoutMain = finder.castView(view, R.id.layout_main, "field 'layoutMain'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The same onClick receives all four tab layouts and has to tell them apart by p0's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.layout_message, "field 'layoutMessage' and method 'onClick'");
    target.layoutMessage = finder.castView(view, R.id.layout_message, "field 'layoutMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_spread, "field 'ivSpread'");
    target.ivSpread = finder.castView(view, R.id.iv_spread, "field 'ivSpread'");
    view = finder.findRequiredView(source, R.id.tv_spread, "field 'tvSpread'");
    target.tvSpread = finder.castView(view, R.id.tv_spread, "field 'tvSpread'");
    view = finder.findRequiredView(source, R.id.layout_spread, "field 'layoutSpread' and method 'onClick'");
    target.layoutSpread = finder.castView(view, R.id.layout_spread, "field 'layoutSpread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
    target.ivMine = finder.castView(view, R.id.iv_mine, "field 'ivMine'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.layout_mine, "field 'layoutMine' and method 'onClick'");
    target.layoutMine = finder.castView(view, R.id.layout_mine, "field 'layoutMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPoint is only bound to its field and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  /**
   * Only the fields are cleared here, and the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.viewpager = null;
    target.ivMain = null;
    target.tvMain = null;
    target.layoutMain = null;
    target.ivMessage = null;
    target.tvMessage = null;
    target.layoutMessage = null;
    target.ivSpread = null;
    target.tvSpread = null;
    target.layoutSpread = null;
    target.ivMine = null;
    target.tvMine = null;
    target.layoutMine = null;
    target.tvPoint = null;
  }
}
