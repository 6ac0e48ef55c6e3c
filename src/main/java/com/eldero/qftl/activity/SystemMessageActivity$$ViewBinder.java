/*
 * Binds two views to the system message activity: the list with id list_system_message and the
 * pull-to-refresh scroll container with id layout_list_scrll. Each lookup fails when the view is
 * missing or has another type.
 */
package com.eldero.qftl.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.MyListview;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_system_message, "field 'mListSystemMessage'");
        target.mListSystemMessage = (MyListview) finder.castView(view, R.id.list_system_message, "field 'mListSystemMessage'");
        // The same view local is reused; each field is set from its own lookup.
        view = finder.findRequiredView(source, R.id.layout_list_scrll, "field 'mScrollView'");
        target.mScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.layout_list_scrll, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Both references are cleared together, so neither outlives the unbind.
        target.mListSystemMessage = null;
        target.mScrollView = null;
    }
}
