/*
 * Binds the user agreement activity's WebView (id user_web) and its network error text (id
 * tv_network_error). A missing view or a view of the wrong type makes the lookup fail.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eldero.qftl.R;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_web, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.user_web, "field 'webView'");
        // The error text is bound with the WebView, so the activity can switch between them.
        view = finder.findRequiredView(source, R.id.tv_network_error, "field 'tv_network_error'");
        target.tv_network_error = (TextView) finder.castView(view, R.id.tv_network_error, "field 'tv_network_error'");
    }

    @Override
    public void unbind(T target) {
        // Both fields are nulled in unbind so the views are not held after unbinding.
        target.webView = null;
        target.tv_network_error = null;
    }
}
