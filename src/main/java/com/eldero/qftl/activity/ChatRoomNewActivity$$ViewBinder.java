/*
 * Connects the chat screen's layout to fields of a ChatRoomNewActivity. bind looks up each view by
 * resource id in the given source, casts it to the field's type and stores it on the target.
 * unbind clears the same twenty fields. bind must run once the layout holding these ids is in
 * place, and unbind pairs with it so the activity stops holding view references after its views
 * are released. The string passed with each id names the field and appears in the error when a
 * lookup or cast fails.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

/**
 * The bound on T lets this binder fill fields of ChatRoomNewActivity subclasses as well.
 */
public class ChatRoomNewActivity$$ViewBinder<T extends ChatRoomNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent from source, so
        // after bind returns every field here is non-null. One missing view aborts binding
        // partway, leaving the fields after it unset.
        target.tvRefresh = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'"), R.id.tv_refresh, "field 'tvRefresh'");
        target.tvHintMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_hint_msg, "field 'tvHintMsg'"), R.id.tv_hint_msg, "field 'tvHintMsg'");
        // The extra, form and more lists each need a distinct RecyclerView id in the layout; two
        // fields sharing one id would both point at the same view.
        target.recyclerviewExtra = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_extra, "field 'recyclerviewExtra'"), R.id.recyclerview_extra, "field 'recyclerviewExtra'");
        target.recyclerviewForm = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_form, "field 'recyclerviewForm'"), R.id.recyclerview_form, "field 'recyclerviewForm'");
        target.layoutAllChat = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_all_chat, "field 'layoutAllChat'"), R.id.layout_all_chat, "field 'layoutAllChat'");
        target.layoutBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'"), R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottomTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_bottom_top, "field 'layoutBottomTop'"), R.id.layout_bottom_top, "field 'layoutBottomTop'");
        // castView checks the found view against the declared type. If the layout element with
        // this id is some other class, binding fails with an error naming the field given here.
        target.ivTextVoice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_text_voice, "field 'ivTextVoice'"), R.id.iv_text_voice, "field 'ivTextVoice'");
        // etText is the only EditText bound, so replacing that layout element with a non-EditText
        // view breaks bind rather than failing later at use.
        target.etText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_text, "field 'etText'"), R.id.et_text, "field 'etText'");
        target.layoutText = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_text, "field 'layoutText'"), R.id.layout_text, "field 'layoutText'");
        target.tvVoice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_voice, "field 'tvVoice'"), R.id.tv_voice, "field 'tvVoice'");
        target.layoutVoice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice'"), R.id.layout_voice, "field 'layoutVoice'");
        target.tvSend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'"), R.id.tv_send, "field 'tvSend'");
        target.ivAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'"), R.id.iv_add, "field 'ivAdd'");
        target.layoutMore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_more, "field 'layoutMore'"), R.id.layout_more, "field 'layoutMore'");
        target.recyclerviewMore = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_more, "field 'recyclerviewMore'"), R.id.recyclerview_more, "field 'recyclerviewMore'");
        target.tvSecond = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'"), R.id.tv_second, "field 'tvSecond'");
        target.tvJudge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_judge, "field 'tvJudge'"), R.id.tv_judge, "field 'tvJudge'");
        target.tvInvite = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invite, "field 'tvInvite'"), R.id.tv_invite, "field 'tvInvite'");
        target.tvPara = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_para, "field 'tvPara'"), R.id.tv_para, "field 'tvPara'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigns them. A field added to bind needs a
        // matching line here, or the activity keeps that view after teardown.
        target.tvRefresh = null;
        target.tvHintMsg = null;
        target.recyclerviewExtra = null;
        target.recyclerviewForm = null;
        target.layoutAllChat = null;
        target.layoutBottom = null;
        target.layoutBottomTop = null;
        target.ivTextVoice = null;
        target.etText = null;
        target.layoutText = null;
        target.tvVoice = null;
        target.layoutVoice = null;
        target.tvSend = null;
        target.ivAdd = null;
        target.layoutMore = null;
        target.recyclerviewMore = null;
        target.tvSecond = null;
        target.tvJudge = null;
        target.tvInvite = null;
        target.tvPara = null;
    }
}
