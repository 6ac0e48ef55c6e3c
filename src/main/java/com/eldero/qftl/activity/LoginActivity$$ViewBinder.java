/*
 * Looks up three login views from a layout source, stores each in a field of a LoginActivity, and
 * sends clicks on any of them to the activity's single onClick method; unbind later clears those
 * fields.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, using this description in its message, so all
    // three views must exist in the layout.
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'onClick'");
    target.weixinLogin = finder.castView(view, R.id.weixin_login, "field 'weixinLogin'");
    // The debouncing listener suppresses rapid repeated clicks; because all three buttons call the
    // same target.onClick, it must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onClick'");
    target.qqLogin = finder.castView(view, R.id.qq_login, "field 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_login, "field 'phoneLogin' and method 'onClick'");
    target.phoneLogin = finder.castView(view, R.id.phone_login, "field 'phoneLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // the views.
    target.weixinLogin = null;
    target.qqLogin = null;
    target.phoneLogin = null;
  }
}
