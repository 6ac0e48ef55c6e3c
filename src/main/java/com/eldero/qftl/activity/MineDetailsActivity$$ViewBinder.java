/*
 * Looks up a list and a pull-to-refresh scroll view in a MineDetailsActivity layout by resource
 * id, stores them in its fields, and clears both fields again on unbind.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;

public class MineDetailsActivity$$ViewBinder<T extends MineDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails when this id is absent from source, and the quoted field name
    // appears in that failure.
    view = finder.findRequiredView(source, R.id.list_details, "field 'mListDetails'");
    target.mListDetails = (ListView) finder.castView(view, R.id.list_details, "field 'mListDetails'");
    view = finder.findRequiredView(source, R.id.layout_list_scroll_details, "field 'mScrollView'");
    target.mScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.layout_list_scroll_details, "field 'mScrollView'");
  }

  /**
   * Nulling both fields drops the target's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.mListDetails = null;
    target.mScrollView = null;
  }
}
