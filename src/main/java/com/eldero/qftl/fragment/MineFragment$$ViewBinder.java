/*
 * Connects MineFragment's view fields and click handling to its layout. bind looks up each view by
 * resource id in source through the finder, casts it to the target field's type and assigns it.
 * For ids whose description also names method onClick, it attaches a DebouncingOnClickListener
 * that forwards the clicked view to target.onClick, so that one handler must tell its views apart
 * by id. unbind nulls every field that bind assigned, in the same order. bind must run after the
 * layout exists and before any of these fields are read; after unbind the fields stay null until
 * bind runs again.
 */
package com.eldero.qftl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.WrapHeightGridView;

/**
 * The bound T may be MineFragment or any subclass; every field is written directly, so each one
 * must be accessible from this package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to every lookup, so all 37 views must be found under the same root.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener gets the clicked view as p0 rather than
    // reading this variable, so reassigning it later does not affect earlier listeners.
    View view;
    // findRequiredView throws, quoting the description string, when the id is absent. Binding then
    // stops at that view, and fields further down stay unassigned.
    view = finder.findRequiredView(source, R.id.rl_mine_detail, "field 'rlMineDetail' and method 'onClick'");
    // castView casts to the field's declared type; a widget of a different class fails here, again
    // reporting the field description.
    target.rlMineDetail = finder.castView(view, R.id.rl_mine_detail, "field 'rlMineDetail'");
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches onClick
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final and captured by the listener; onClick receives the real clicked view, so
        // switching on its id distinguishes the sixteen clickable views.
        target.onClick(p0);
      }
    });
    // This block and every other one carrying 'and method onClick' follow the same three steps:
    // find, cast into the field, attach a forwarding listener.
    view = finder.findRequiredView(source, R.id.layout_mine_authorized, "field 'layout_mine_authorized' and method 'onClick'");
    target.layout_mine_authorized = finder.castView(view, R.id.layout_mine_authorized, "field 'layout_mine_authorized'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_head, "field 'mMineHead' and method 'onClick'");
    target.mMineHead = finder.castView(view, R.id.mine_head, "field 'mMineHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Descriptions without a method part get only field assignment and no listener, so taps on
    // these views never reach onClick.
    view = finder.findRequiredView(source, R.id.mine_name, "field 'mMineName'");
    target.mMineName = finder.castView(view, R.id.mine_name, "field 'mMineName'");
    view = finder.findRequiredView(source, R.id.mine_id, "field 'mMineId'");
    target.mMineId = finder.castView(view, R.id.mine_id, "field 'mMineId'");
    view = finder.findRequiredView(source, R.id.mine_from, "field 'mMineFrom'");
    target.mMineFrom = finder.castView(view, R.id.mine_from, "field 'mMineFrom'");
    // The message icon is both stored and clickable, and it shares the same onClick as the header
    // views above.
    view = finder.findRequiredView(source, R.id.iv_mine_message, "field 'mIvMineMessage' and method 'onClick'");
    target.mIvMineMessage = finder.castView(view, R.id.iv_mine_message, "field 'mIvMineMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The following run, up to layout_mine_sign, binds display-only fields that MineFragment can
    // write text or data into later.
    view = finder.findRequiredView(source, R.id.text_concern, "field 'mTextConcern'");
    target.mTextConcern = finder.castView(view, R.id.text_concern, "field 'mTextConcern'");
    view = finder.findRequiredView(source, R.id.mine_concern_num, "field 'mMineConcernNum'");
    target.mMineConcernNum = finder.castView(view, R.id.mine_concern_num, "field 'mMineConcernNum'");
    view = finder.findRequiredView(source, R.id.text_popularity, "field 'mTextPopularity'");
    target.mTextPopularity = finder.castView(view, R.id.text_popularity, "field 'mTextPopularity'");
    view = finder.findRequiredView(source, R.id.text_popularity_num, "field 'mTextPopularityNum'");
    target.mTextPopularityNum = finder.castView(view, R.id.text_popularity_num, "field 'mTextPopularityNum'");
    view = finder.findRequiredView(source, R.id.text_satisfied, "field 'mTextSatisfied'");
    target.mTextSatisfied = finder.castView(view, R.id.text_satisfied, "field 'mTextSatisfied'");
    view = finder.findRequiredView(source, R.id.text_satisfied_num, "field 'mTextSatisfiedNum'");
    target.mTextSatisfiedNum = finder.castView(view, R.id.text_satisfied_num, "field 'mTextSatisfiedNum'");
    view = finder.findRequiredView(source, R.id.text_photo, "field 'mTextPhoto'");
    target.mTextPhoto = finder.castView(view, R.id.text_photo, "field 'mTextPhoto'");
    // castView takes its result type from the assignment target, so mMineGrid's declared type in
    // MineFragment decides which class the grid view must be.
    view = finder.findRequiredView(source, R.id.mine_grid, "field 'mMineGrid'");
    target.mMineGrid = finder.castView(view, R.id.mine_grid, "field 'mMineGrid'");
    view = finder.findRequiredView(source, R.id.text_sign, "field 'mTextSign'");
    target.mTextSign = finder.castView(view, R.id.text_sign, "field 'mTextSign'");
    view = finder.findRequiredView(source, R.id.text_sign_content, "field 'mTextSignContent'");
    target.mTextSignContent = finder.castView(view, R.id.text_sign_content, "field 'mTextSignContent'");
    view = finder.findRequiredView(source, R.id.layout_mine_sign, "field 'mLayoutMineSign'");
    target.mLayoutMineSign = finder.castView(view, R.id.layout_mine_sign, "field 'mLayoutMineSign'");
    // layout_mine_charge and tv_recharge, bound next, both forward to onClick; the handler
    // receives two different ids for them.
    view = finder.findRequiredView(source, R.id.layout_mine_charge, "field 'mLayoutMineCharge' and method 'onClick'");
    target.mLayoutMineCharge = finder.castView(view, R.id.layout_mine_charge, "field 'mLayoutMineCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge' and method 'onClick'");
    target.mTvRecharge = finder.castView(view, R.id.tv_recharge, "field 'mTvRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_mine_yue is stored without a listener, while tv_tixian right after it is clickable.
    view = finder.findRequiredView(source, R.id.layout_mine_yue, "field 'mLayoutMineYue'");
    target.mLayoutMineYue = finder.castView(view, R.id.layout_mine_yue, "field 'mLayoutMineYue'");
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'mTvTixian' and method 'onClick'");
    target.mTvTixian = finder.castView(view, R.id.tv_tixian, "field 'mTvTixian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_shou, "field 'mLayoutMineShou'");
    target.mLayoutMineShou = finder.castView(view, R.id.layout_mine_shou, "field 'mLayoutMineShou'");
    // Blocks from layout_mine_details through layout_mine_message_arrow are all clickable and
    // forward to the same onClick.
    view = finder.findRequiredView(source, R.id.layout_mine_details, "field 'mLayoutMineDetails' and method 'onClick'");
    target.mLayoutMineDetails = finder.castView(view, R.id.layout_mine_details, "field 'mLayoutMineDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_focus_me, "field 'mLayoutMineFocusMe' and method 'onClick'");
    target.mLayoutMineFocusMe = finder.castView(view, R.id.layout_mine_focus_me, "field 'mLayoutMineFocusMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_me_focus, "field 'mLayoutMineMeFocus' and method 'onClick'");
    target.mLayoutMineMeFocus = finder.castView(view, R.id.layout_mine_me_focus, "field 'mLayoutMineMeFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_code, "field 'mLayoutMineCode' and method 'onClick'");
    target.mLayoutMineCode = finder.castView(view, R.id.layout_mine_code, "field 'mLayoutMineCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_feedback, "field 'mLayoutMineFeedback' and method 'onClick'");
    target.mLayoutMineFeedback = finder.castView(view, R.id.layout_mine_feedback, "field 'mLayoutMineFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_setting, "field 'mLayoutMineSetting' and method 'onClick'");
    target.mLayoutMineSetting = finder.castView(view, R.id.layout_mine_setting, "field 'mLayoutMineSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_mine_message_arrow, "field 'layout_mine_message_arrow' and method 'onClick'");
    target.layout_mine_message_arrow = finder.castView(view, R.id.layout_mine_message_arrow, "field 'layout_mine_message_arrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_yue through tv_tixian_num are display-only text fields and get no listener.
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'tv_yue'");
    target.tv_yue = finder.castView(view, R.id.tv_yue, "field 'tv_yue'");
    view = finder.findRequiredView(source, R.id.tv_focus_me, "field 'tv_focus_me'");
    target.tv_focus_me = finder.castView(view, R.id.tv_focus_me, "field 'tv_focus_me'");
    view = finder.findRequiredView(source, R.id.tv_me_focus, "field 'tv_me_focus'");
    target.tv_me_focus = finder.castView(view, R.id.tv_me_focus, "field 'tv_me_focus'");
    view = finder.findRequiredView(source, R.id.tv_mine_tuiguang, "field 'tv_mine_tuiguang'");
    target.tv_mine_tuiguang = finder.castView(view, R.id.tv_mine_tuiguang, "field 'tv_mine_tuiguang'");
    view = finder.findRequiredView(source, R.id.tv_tixian_num, "field 'tv_tixian_num'");
    target.tv_tixian_num = finder.castView(view, R.id.tv_tixian_num, "field 'tv_tixian_num'");
    // layout_mine_black and tv_zhuan close the list as the last two views forwarded to onClick.
    view = finder.findRequiredView(source, R.id.layout_mine_black, "field 'layout_mine_black' and method 'onClick'");
    target.layout_mine_black = finder.castView(view, R.id.layout_mine_black, "field 'layout_mine_black'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhuan, "field 'tv_zhuan' and method 'onClick'");
    target.tv_zhuan = finder.castView(view, R.id.tv_zhuan, "field 'tv_zhuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all 37 fields assigned in bind. The listeners attached in bind are not removed here;
   * they stay on the views and are released along with them.
   */
  @Override public void unbind(T target) {
    // The order mirrors bind, so a field added there needs a matching line here, or it keeps its
    // view after unbinding.
    target.rlMineDetail = null;
    target.layout_mine_authorized = null;
    target.mMineHead = null;
    target.mMineName = null;
    target.mMineId = null;
    target.mMineFrom = null;
    target.mIvMineMessage = null;
    target.mTextConcern = null;
    target.mMineConcernNum = null;
    target.mTextPopularity = null;
    target.mTextPopularityNum = null;
    target.mTextSatisfied = null;
    target.mTextSatisfiedNum = null;
    target.mTextPhoto = null;
    target.mMineGrid = null;
    target.mTextSign = null;
    target.mTextSignContent = null;
    target.mLayoutMineSign = null;
    target.mLayoutMineCharge = null;
    target.mTvRecharge = null;
    target.mLayoutMineYue = null;
    target.mTvTixian = null;
    target.mLayoutMineShou = null;
    target.mLayoutMineDetails = null;
    target.mLayoutMineFocusMe = null;
    target.mLayoutMineMeFocus = null;
    target.mLayoutMineCode = null;
    target.mLayoutMineFeedback = null;
    target.mLayoutMineSetting = null;
    target.layout_mine_message_arrow = null;
    // Display-only fields are cleared the same way as clickable ones, since bind assigned both
    // kinds.
    target.tv_yue = null;
    target.tv_focus_me = null;
    target.tv_me_focus = null;
    target.tv_mine_tuiguang = null;
    target.tv_tixian_num = null;
    target.layout_mine_black = null;
    target.tv_zhuan = null;
  }
}
