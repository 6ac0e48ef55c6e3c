/*
 * Connects a BlackActivity's list and pull-to-refresh scroll container to their layout views: bind
 * looks up each required view by id, casts it to the field's type and assigns it, while unbind
 * clears both fields.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.MyListview;

public class BlackActivity$$ViewBinder<T extends BlackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what the finder reports if this view is missing or fails the
    // cast.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (MyListview) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.layout_list_scrll, "field 'layout_list_scrll'");
    target.layout_list_scrll = (PullToRefreshScrollView) finder.castView(view, R.id.layout_list_scrll, "field 'layout_list_scrll'");
  }

  /**
   * Dropping the references stops the activity from holding on to the bound views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.layout_list_scrll = null;
  }
}
