/*
 * Connects a MainFragment to six views of its layout. bind looks up each id in the source with
 * findRequiredView and casts it to the target field's type with castView, and unbind sets the same
 * six fields back to null. The quoted text passed with each id names the field, and ButterKnife
 * uses it in the error it raises when a required view is missing from the layout.
 */
package com.eldero.qftl.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class MainFragment$$ViewBinder<T extends com.eldero.qftl.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_container, "field 'homeContainer'");
    target.homeContainer = finder.castView(view, R.id.home_container, "field 'homeContainer'");
    view = finder.findRequiredView(source, R.id.home_ad, "field 'home_ad'");
    target.home_ad = finder.castView(view, R.id.home_ad, "field 'home_ad'");
    view = finder.findRequiredView(source, R.id.tv_ad_content, "field 'tvAdContent'");
    target.tvAdContent = finder.castView(view, R.id.tv_ad_content, "field 'tvAdContent'");
    view = finder.findRequiredView(source, R.id.tl_type, "field 'tlType'");
    target.tlType = finder.castView(view, R.id.tl_type, "field 'tlType'");
    view = finder.findRequiredView(source, R.id.vp_type, "field 'vpType'");
    target.vpType = finder.castView(view, R.id.vp_type, "field 'vpType'");
    view = finder.findRequiredView(source, R.id.et_main_search, "field 'et_main_search'");
    target.et_main_search = finder.castView(view, R.id.et_main_search, "field 'et_main_search'");
  }

  /**
   * Clears exactly the fields that bind filled, so the target keeps no references to the old
   * views.
   */
  @Override public void unbind(T target) {
    target.homeContainer = null;
    target.home_ad = null;
    target.tvAdContent = null;
    target.tlType = null;
    target.vpType = null;
    target.et_main_search = null;
  }
}
