/*
 * Connects a MessageFragment to fifteen views of its layout and wires four of them to its onClick.
 * bind finds each required id in the source and casts it to the field's type. For the four tab
 * layouts it also sets a click listener that forwards to target.onClick. unbind nulls all fifteen
 * fields afterwards.
 */
package com.eldero.qftl.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;

public class MessageFragment$$ViewBinder<T extends com.eldero.qftl.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_message_message, "field 'mTvMessageMessage'");
    target.mTvMessageMessage = finder.castView(view, R.id.tv_message_message, "field 'mTvMessageMessage'");
    view = finder.findRequiredView(source, R.id.tv_message_visitors, "field 'mTvMessageVisitors'");
    target.mTvMessageVisitors = finder.castView(view, R.id.tv_message_visitors, "field 'mTvMessageVisitors'");
    view = finder.findRequiredView(source, R.id.tv_message_invite, "field 'mTvMessageInvite'");
    target.mTvMessageInvite = finder.castView(view, R.id.tv_message_invite, "field 'mTvMessageInvite'");
    view = finder.findRequiredView(source, R.id.tv_message_focus, "field 'mTvMessageFocus'");
    target.mTvMessageFocus = finder.castView(view, R.id.tv_message_focus, "field 'mTvMessageFocus'");
    // The four underline fields are declared as plain View, so the found view is assigned directly
    // with no castView step.
    view = finder.findRequiredView(source, R.id.view_line_one, "field 'mViewLineOne'");
    target.mViewLineOne = view;
    view = finder.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    target.mViewLine2 = view;
    view = finder.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    target.mViewLine3 = view;
    view = finder.findRequiredView(source, R.id.view_line4, "field 'mViewLine4'");
    target.mViewLine4 = view;
    // One lookup serves both the field and the click binding, which is why the description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.layout_first, "field 'mLayoutFirst' and method 'onClick'");
    target.mLayoutFirst = finder.castView(view, R.id.layout_first, "field 'mLayoutFirst'");
    // DebouncingOnClickListener drops extra clicks that land in the same frame. It passes the
    // tapped view to target.onClick, which picks the tab by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The second, third and fourth tabs repeat the same find, cast and listener steps, and all
    // four listeners call the same onClick.
    view = finder.findRequiredView(source, R.id.layout_second, "field 'mLayoutSecond' and method 'onClick'");
    target.mLayoutSecond = finder.castView(view, R.id.layout_second, "field 'mLayoutSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_third, "field 'mLayoutThird' and method 'onClick'");
    target.mLayoutThird = finder.castView(view, R.id.layout_third, "field 'mLayoutThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_four, "field 'mLayoutFour' and method 'onClick'");
    target.mLayoutFour = finder.castView(view, R.id.layout_four, "field 'mLayoutFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two badge views and the pager are plain field bindings with no listeners.
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.tv_point2, "field 'tvPoint2'");
    target.tvPoint2 = finder.castView(view, R.id.tv_point2, "field 'tvPoint2'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Nulls all fifteen fields that bind set, so the target's view fields must not be used again
   * until bind runs.
   */
  @Override
  public void unbind(T target) {
    target.mTvMessageMessage = null;
    target.mTvMessageVisitors = null;
    target.mTvMessageInvite = null;
    target.mTvMessageFocus = null;
    target.mViewLineOne = null;
    target.mViewLine2 = null;
    target.mViewLine3 = null;
    target.mViewLine4 = null;
    target.mLayoutFirst = null;
    target.mLayoutSecond = null;
    target.mLayoutThird = null;
    target.mLayoutFour = null;
    target.tvPoint = null;
    target.tvPoint2 = null;
    target.viewpager = null;
  }
}
