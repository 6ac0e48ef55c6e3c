/*
 * A loading dialog that shows one status line in a themed layout. Its two show methods differ only
 * in whether the user can cancel it, and show and cancel ignore calls that would not change its
 * state.
 */
package com.eldero.qftl.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldero.qftl.R;

public class CustomProDialog extends Dialog {
	private Context context;
	public View view;

	public CustomProDialog(Context context) {
		super(context);
	}

	public CustomProDialog(final Context context, int theme) {
		super(context, theme);
		this.view = View.inflate(context, R.layout.customprodialog, null);
		setContentView(view);
		this.context = context;
	}

	public void cancel() {
		if (!isShowing()) {
			return;
		}
		super.cancel();
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		super.show();
	}

	public void setView(View view) {
		this.view = view;
		setContentView(view);
	}

	public View getView() {
		return view;
	}

	/**
	 * A null or empty title falls back to default loading text. Being non-cancelable, the dialog
	 * stays up until code dismisses it.
	 */
	public void showProDialog(String title) {
		TextView txtTitle = (TextView) view.findViewById(R.id.tv_load_title);
		if ("".equals(title) || title == null) {
			txtTitle.setText("正在加载请稍后...");
		} else {
			txtTitle.setText(title);
		}
		setCancelable(false);
		show();
	}

	public void showDialog(String title) {
		TextView txtTitle = (TextView) view.findViewById(R.id.tv_load_title);
		if ("".equals(title) || title == null) {
			txtTitle.setText("正在加载请稍后...");
		} else {
			txtTitle.setText(title);
		}
		setCancelable(true);
		show();
	}
}
