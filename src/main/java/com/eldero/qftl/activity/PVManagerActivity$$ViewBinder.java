/*
 * Wires the photo and video manager screen's views for ButterKnife. bind finds the grid and delete
 * views by resource id, casts each to its field type and stores it on the target activity, and
 * unbind sets both fields back to null.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.MyGridView;

public class PVManagerActivity$$ViewBinder<T extends PVManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_manager, "field 'gvManager'");
    target.gvManager = (MyGridView) finder.castView(view, R.id.gv_manager, "field 'gvManager'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
  }

  /**
   * After this, both fields are null until bind runs again, so the activity must not touch them in
   * between.
   */
  @Override public void unbind(T target) {
    target.gvManager = null;
    target.tvDelete = null;
  }
}
