/*
 * Wires an InviteFragment's recyclerview and smartRefreshLayout fields to views found by id in a
 * source view; bind must run before the fields are used, and unbind sets both back to null.
 */
package com.eldero.qftl.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class InviteFragment$$ViewBinder<T extends com.eldero.qftl.fragment.InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error if the required view is missing.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerview = null;
    target.smartRefreshLayout = null;
  }
}
