/*
 * Generated ButterKnife binder that stores the photo grid and the delete text of a
 * MinePhotoManageActivity layout in its fields, and clears both fields again in unbind.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class MinePhotoManageActivity$$ViewBinder<T extends MinePhotoManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, naming the field in its message.
    view = finder.findRequiredView(source, R.id.grid_view_manage, "field 'mGridViewManage'");
    target.mGridViewManage = finder.castView(view, R.id.grid_view_manage, "field 'mGridViewManage'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override
  public void unbind(T target) {
    target.mGridViewManage = null;
    target.tv_delete = null;
  }
}
