/*
 * Wires the profile completion screen's views for ButterKnife. bind finds each required view by
 * resource id, casts it to its field type and stores it on the target activity. The boy and girl
 * layouts, the age field and the confirm text also get a click listener that forwards to
 * target.onClick, so that single handler tells them apart by view id. unbind nulls all eight
 * fields but leaves the listeners on the views.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;

public class PerfectPersonInfoActivity$$ViewBinder<T extends PerfectPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so every
    // view listed here must exist there.
    view = finder.findRequiredView(source, R.id.iv_boy, "field 'ivBoy'");
    target.ivBoy = (ImageView) finder.castView(view, R.id.iv_boy, "field 'ivBoy'");
    view = finder.findRequiredView(source, R.id.layout_boy, "field 'layoutBoy' and method 'onClick'");
    target.layoutBoy = (RelativeLayout) finder.castView(view, R.id.layout_boy, "field 'layoutBoy'");
    // DebouncingOnClickListener drops a click that comes while an earlier one is still being
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gril, "field 'ivGril'");
    target.ivGril = (ImageView) finder.castView(view, R.id.iv_gril, "field 'ivGril'");
    view = finder.findRequiredView(source, R.id.layout_gril, "field 'layoutGril' and method 'onClick'");
    target.layoutGril = (RelativeLayout) finder.castView(view, R.id.layout_gril, "field 'layoutGril'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_age, "field 'etAge' and method 'onClick'");
    // etAge is held as a TextView with a click listener, unlike etCode, which is an EditText with
    // no listener.
    target.etAge = (TextView) finder.castView(view, R.id.et_age, "field 'etAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_make_sure, "field 'tvMakeSure' and method 'onClick'");
    target.tvMakeSure = (TextView) finder.castView(view, R.id.tv_make_sure, "field 'tvMakeSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rlMain'");
  }

  /**
   * The views keep their click listeners after unbind, and those listeners still point at the
   * target.
   */
  @Override public void unbind(T target) {
    target.ivBoy = null;
    target.layoutBoy = null;
    target.ivGril = null;
    target.layoutGril = null;
    target.etAge = null;
    target.etCode = null;
    target.tvMakeSure = null;
    target.rlMain = null;
  }
}
