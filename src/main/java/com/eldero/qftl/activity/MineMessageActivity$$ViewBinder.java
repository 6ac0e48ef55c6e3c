/*
 * Generated ButterKnife binder that wires the views of a MineMessageActivity layout to the
 * activity's fields and hooks four of those views to its onClick method. bind looks up each view
 * by resource id in source, casts it to the type of the matching field and stores it on target. It
 * adds click listeners to the age text, the age row layout, and the begin-time and end-time texts.
 * unbind sets every one of those fields back to null, so bind has to run before the fields are
 * read, and unbind after the views are no longer used.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;

public class MineMessageActivity$$ViewBinder<T extends MineMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with an exception that carries the quoted description if
    // the id is not in the layout, so every view listed here must exist. The single view variable
    // is reused for each lookup.
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_name, "field 'mTvMineMessageName'");
    target.mTvMineMessageName = finder.castView(view, R.id.tv_mine_message_name, "field 'mTvMineMessageName'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_age, "field 'mTvMineMessageAge' and method 'onClick'");
    target.mTvMineMessageAge = finder.castView(view, R.id.tv_mine_message_age, "field 'mTvMineMessageAge'");
    // The age text and the age row further down both send clicks to the same target.onClick, so
    // that method has to tell them apart by the clicked view. DebouncingOnClickListener drops
    // rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_message_height, "field 'mTvMineMessageHeight'");
    target.mTvMineMessageHeight = finder.castView(view, R.id.tv_mine_message_height, "field 'mTvMineMessageHeight'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_weight, "field 'mTvMineMessageWeight'");
    target.mTvMineMessageWeight = finder.castView(view, R.id.tv_mine_message_weight, "field 'mTvMineMessageWeight'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_character, "field 'mTvMineMessageCharacter'");
    target.mTvMineMessageCharacter = finder.castView(view, R.id.tv_mine_message_character, "field 'mTvMineMessageCharacter'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_specialty, "field 'mTvMineMessageSpecialty'");
    target.mTvMineMessageSpecialty = finder.castView(view, R.id.tv_mine_message_specialty, "field 'mTvMineMessageSpecialty'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_degree, "field 'mTvMineMessageDegree'");
    target.mTvMineMessageDegree = finder.castView(view, R.id.tv_mine_message_degree, "field 'mTvMineMessageDegree'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_strong, "field 'mTvMineMessageStrong'");
    target.mTvMineMessageStrong = finder.castView(view, R.id.tv_mine_message_strong, "field 'mTvMineMessageStrong'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_sign, "field 'mTvMineMessageSign'");
    target.mTvMineMessageSign = finder.castView(view, R.id.tv_mine_message_sign, "field 'mTvMineMessageSign'");
    // The field name mRelativeLayout is bound to the age row layout id, not to a separately named
    // layout.
    view = finder.findRequiredView(source, R.id.layout_mine_message_age, "field 'mRelativeLayout' and method 'onClick'");
    target.mRelativeLayout = finder.castView(view, R.id.layout_mine_message_age, "field 'mRelativeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cm, "field 'tv_cm'");
    target.tv_cm = finder.castView(view, R.id.tv_cm, "field 'tv_cm'");
    view = finder.findRequiredView(source, R.id.tv_kg, "field 'tv_kg'");
    target.tv_kg = finder.castView(view, R.id.tv_kg, "field 'tv_kg'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_mine_message_sex, "field 'mTextViewSex'");
    target.mTextViewSex = finder.castView(view, R.id.tv_mine_message_sex, "field 'mTextViewSex'");
    view = finder.findRequiredView(source, R.id.expandtab_view_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.expandtab_view_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.tv_select_begin_time, "field 'tvSelectBeginTime' and method 'onClick'");
    target.tvSelectBeginTime = finder.castView(view, R.id.tv_select_begin_time, "field 'tvSelectBeginTime'");
    // The begin-time and end-time texts share the same onClick entry point as the age views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_end_time, "field 'tvSelectEndTime' and method 'onClick'");
    target.tvSelectEndTime = finder.castView(view, R.id.tv_select_end_time, "field 'tvSelectEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the activity from holding on to the views once they are unbound.
    // Any use of these fields after unbind gets null.
    target.main = null;
    target.mTvMineMessageName = null;
    target.mTvMineMessageAge = null;
    target.mTvMineMessageHeight = null;
    target.mTvMineMessageWeight = null;
    target.mTvMineMessageCharacter = null;
    target.mTvMineMessageSpecialty = null;
    target.mTvMineMessageDegree = null;
    target.mTvMineMessageStrong = null;
    target.mTvMineMessageSign = null;
    target.mRelativeLayout = null;
    target.tv_cm = null;
    target.tv_kg = null;
    target.tv_age = null;
    target.mTextViewSex = null;
    target.mEtAddress = null;
    target.tvSelectBeginTime = null;
    target.tvSelectEndTime = null;
  }
}
