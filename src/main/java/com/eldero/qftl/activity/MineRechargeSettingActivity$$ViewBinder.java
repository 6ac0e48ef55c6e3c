/*
 * Binds five views of the recharge settings layout into the activity's fields: three text inputs
 * and two text views. Each view is found with findRequiredView, which fails when the id is absent,
 * and is then cast to the field's type. No click listeners are attached here.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class MineRechargeSettingActivity$$ViewBinder<T extends MineRechargeSettingActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mEtPhoto = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_photo, "field 'mEtPhoto'"), R.id.et_photo, "field 'mEtPhoto'"));
    target.mEtVideo = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_video, "field 'mEtVideo'"), R.id.et_video, "field 'mEtVideo'"));
    target.mEtVoice = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_voice, "field 'mEtVoice'"), R.id.et_voice, "field 'mEtVoice'"));
    target.textView2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textView2, "field 'textView2'"), R.id.textView2, "field 'textView2'"));
    target.tv_recharge_server = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_recharge_server, "field 'tv_recharge_server'"), R.id.tv_recharge_server, "field 'tv_recharge_server'"));
  }
  
  /**
   * Clears the same five fields that bind set, dropping the activity's references to the views.
   */
  @Override
  public void unbind(T target)
  {
    target.mEtPhoto = null;
    target.mEtVideo = null;
    target.mEtVoice = null;
    target.textView2 = null;
    target.tv_recharge_server = null;
  }
}
