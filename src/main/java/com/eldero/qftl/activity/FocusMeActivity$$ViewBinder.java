/*
 * Binds FocusMeActivity's list and pull-to-refresh scroll fields to views found by resource id,
 * and clears them on unbind; bind must run before either field is used.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.MyListview;

public class FocusMeActivity$$ViewBinder<T extends com.eldero.qftl.activity.FocusMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here, with the quoted field name in the
    // error.
    view = finder.findRequiredView(source, R.id.list_focus_me, "field 'mListFocusMe'");
    target.mListFocusMe = finder.castView(view, R.id.list_focus_me, "field 'mListFocusMe'");
    view = finder.findRequiredView(source, R.id.layout_list_scrll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.layout_list_scrll, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields releases the views after unbinding.
    target.mListFocusMe = null;
    target.mScrollView = null;
  }
}
