/*
 * Binds the view with id webview to SpreadFragment.webView through findRequiredView when bind
 * runs, and sets the field to null on unbind.
 */
package com.eldero.qftl.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class SpreadFragment$$ViewBinder<T extends SpreadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
