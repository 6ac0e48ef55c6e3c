/*
 * Looks up the recycler list and the refresh layout by id in the fragment's view hierarchy and
 * assigns them to the fragment's fields on bind; on unbind it nulls both fields.
 */
package com.eldero.qftl.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MssageMessageFragment$$ViewBinder<T extends MssageMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView needs the id to be present; the quoted field name is used in the error if
    // it is missing.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding drops the fragment's references to both views.
    target.recyclerview = null;
    target.smartRefreshLayout = null;
  }
}
