/*
 * Binds the feedback screen's four views (an EditText, a WrapHeightGridView and two TextViews)
 * onto FeedBackActivity fields by resource id, and unbind nulls them again.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.WrapHeightGridView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mEtContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'"), R.id.et_content, "field 'mEtContent'");
        target.mMineGridFeedback = (WrapHeightGridView) finder.castView((View) finder.findRequiredView(source, R.id.mine_grid_feedback, "field 'mMineGridFeedback'"), R.id.mine_grid_feedback, "field 'mMineGridFeedback'");
        // The field mTextView is found through the id textView2, so the field name and the id
        // differ; renaming either side means editing both arguments here.
        target.mTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView2, "field 'mTextView'"), R.id.textView2, "field 'mTextView'");
        target.tv_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these drops the activity's view references after unbind; keep this list in step
        // with the fields bind assigns.
        target.mEtContent = null;
        target.mMineGridFeedback = null;
        target.mTextView = null;
        target.tv_num = null;
    }
}
