/*
 * Binds the recharge photo screen's layout views into the activity's five fields. Each view is
 * looked up by id with findRequiredView, which fails when the view is absent, and then cast to the
 * field's type. The manager text, the image slot and the confirm text each get a debouncing click
 * listener that forwards to the activity's onClick, so all three taps share one handler. unbind
 * clears the same five fields.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.HorizontalListView;

public class MineRechargePhotoActivity$$ViewBinder<T extends MineRechargePhotoActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.tv_manager, "field 'mTvManager' and method 'onClick'");
    target.mTvManager = ((TextView)finder.castView(view, R.id.tv_manager, "field 'mTvManager'"));
    // The listener forwards the clicked view itself, so onClick can tell which of the three views
    // was tapped by its id.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.iv_recharge_photo, "field 'mIvRechargePhoto' and method 'onClick'");
    target.mIvRechargePhoto = ((ImageView)finder.castView(view, R.id.iv_recharge_photo, "field 'mIvRechargePhoto'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tv_recharge_ok, "field 'mTvRechargeOk' and method 'onClick'");
    target.mTvRechargeOk = ((TextView)finder.castView(view, R.id.tv_recharge_ok, "field 'mTvRechargeOk'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.et_recharge_photo = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_recharge_photo, "field 'et_recharge_photo'"), R.id.et_recharge_photo, "field 'et_recharge_photo'"));
    target.mListView = ((HorizontalListView)finder.castView((View)finder.findRequiredView(source, R.id.list_view_photo, "field 'mListView'"), R.id.list_view_photo, "field 'mListView'"));
  }
  
  /**
   * Nulling the fields drops the activity's references to the views. Nothing here removes the
   * click listeners set in bind.
   */
  @Override
  public void unbind(T target)
  {
    target.mTvManager = null;
    target.mIvRechargePhoto = null;
    target.mTvRechargeOk = null;
    target.et_recharge_photo = null;
    target.mListView = null;
  }
}
