/*
 * Attaches three views from ZhuanActivity's layout to its textNum, editNum and textOk fields, and
 * clears those fields again; bind must run before the fields are used, and unbind drops the
 * references afterwards.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class ZhuanActivity$$ViewBinder<T extends com.eldero.qftl.activity.ZhuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id as required, then cast to its field's type; the quoted field
    // name identifies which binding failed.
    view = finder.findRequiredView(source, R.id.text_num, "field 'textNum'");
    target.textNum = finder.castView(view, R.id.text_num, "field 'textNum'");
    view = finder.findRequiredView(source, R.id.edit_num, "field 'editNum'");
    target.editNum = finder.castView(view, R.id.edit_num, "field 'editNum'");
    view = finder.findRequiredView(source, R.id.text_ok, "field 'textOk'");
    target.textOk = finder.castView(view, R.id.text_ok, "field 'textOk'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be released.
    target.textNum = null;
    target.editNum = null;
    target.textOk = null;
  }
}
