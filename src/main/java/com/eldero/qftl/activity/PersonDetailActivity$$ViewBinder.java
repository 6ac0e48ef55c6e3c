package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class PersonDetailActivity$$ViewBinder<T extends com.eldero.qftl.activity.PersonDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_head, "field 'mineHead'");
    target.mineHead = finder.castView(view, R.id.mine_head, "field 'mineHead'");
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mineName'");
    target.mineName = finder.castView(view, R.id.mine_name, "field 'mineName'");
    view = finder.findRequiredView(source, R.id.mine_id, "field 'mineId'");
    target.mineId = finder.castView(view, R.id.mine_id, "field 'mineId'");
    view = finder.findRequiredView(source, R.id.mine_from, "field 'mineFrom'");
    target.mineFrom = finder.castView(view, R.id.mine_from, "field 'mineFrom'");
    view = finder.findRequiredView(source, R.id.mine_add, "field 'mineAdd'");
    target.mineAdd = finder.castView(view, R.id.mine_add, "field 'mineAdd'");
    view = finder.findRequiredView(source, R.id.mine_concern_num, "field 'mineConcernNum'");
    target.mineConcernNum = finder.castView(view, R.id.mine_concern_num, "field 'mineConcernNum'");
    view = finder.findRequiredView(source, R.id.text_popularity_num, "field 'textPopularityNum'");
    target.textPopularityNum = finder.castView(view, R.id.text_popularity_num, "field 'textPopularityNum'");
    view = finder.findRequiredView(source, R.id.text_satisfied_num, "field 'textSatisfiedNum'");
    target.textSatisfiedNum = finder.castView(view, R.id.text_satisfied_num, "field 'textSatisfiedNum'");
    view = finder.findRequiredView(source, R.id.mine_grid, "field 'mineGrid'");
    target.mineGrid = finder.castView(view, R.id.mine_grid, "field 'mineGrid'");
    view = finder.findRequiredView(source, R.id.text_sign_content, "field 'textSignContent'");
    target.textSignContent = finder.castView(view, R.id.text_sign_content, "field 'textSignContent'");
    view = finder.findRequiredView(source, R.id.text_age, "field 'textAge'");
    target.textAge = finder.castView(view, R.id.text_age, "field 'textAge'");
    view = finder.findRequiredView(source, R.id.text_height, "field 'textHeight'");
    target.textHeight = finder.castView(view, R.id.text_height, "field 'textHeight'");
    view = finder.findRequiredView(source, R.id.text_weight, "field 'textWeight'");
    target.textWeight = finder.castView(view, R.id.text_weight, "field 'textWeight'");
    view = finder.findRequiredView(source, R.id.text_from, "field 'textFrom'");
    target.textFrom = finder.castView(view, R.id.text_from, "field 'textFrom'");
    view = finder.findRequiredView(source, R.id.text_temperament, "field 'textTemperament'");
    target.textTemperament = finder.castView(view, R.id.text_temperament, "field 'textTemperament'");
    view = finder.findRequiredView(source, R.id.text_specialty, "field 'textSpecialty'");
    target.textSpecialty = finder.castView(view, R.id.text_specialty, "field 'textSpecialty'");
    view = finder.findRequiredView(source, R.id.text_techang, "field 'textTechang'");
    target.textTechang = finder.castView(view, R.id.text_techang, "field 'textTechang'");
    view = finder.findRequiredView(source, R.id.tv_online_time, "field 'tvOnlineTime'");
    target.tvOnlineTime = finder.castView(view, R.id.tv_online_time, "field 'tvOnlineTime'");
    view = finder.findRequiredView(source, R.id.add_black, "field 'addBlack'");
    target.addBlack = finder.castView(view, R.id.add_black, "field 'addBlack'");
    view = finder.findRequiredView(source, R.id.tv_say_hello, "field 'tvSayHello'");
    target.tvSayHello = finder.castView(view, R.id.tv_say_hello, "field 'tvSayHello'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report'");
    target.tv_report = finder.castView(view, R.id.tv_report, "field 'tv_report'");
  }

  @Override
  public void unbind(T target) {
    target.mineHead = null;
    target.mineName = null;
    target.mineId = null;
    target.mineFrom = null;
    target.mineAdd = null;
    target.mineConcernNum = null;
    target.textPopularityNum = null;
    target.textSatisfiedNum = null;
    target.mineGrid = null;
    target.textSignContent = null;
    target.textAge = null;
    target.textHeight = null;
    target.textWeight = null;
    target.textFrom = null;
    target.textTemperament = null;
    target.textSpecialty = null;
    target.textTechang = null;
    target.tvOnlineTime = null;
    target.addBlack = null;
    target.tvSayHello = null;
    target.tv_report = null;
  }
}
