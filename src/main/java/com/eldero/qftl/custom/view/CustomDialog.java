/*
 * A confirmation dialog built from a themed layout with a title, a message text, a container for a
 * custom view, and sure and cancel buttons. A caller builds it with a theme and calls one of the
 * show methods to fill in the texts or the custom view. It then reads the buttons through
 * getSureBtn and getCancelBtn to attach click handling. Each show method looks its widgets up
 * again in the current view, so setView changes the tree they act on.
 */
package com.eldero.qftl.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;

public class CustomDialog extends Dialog {

    private Context context;
    /**
     * Root of the dialog's content. It stays null after the one-argument constructor, so the show
     * methods, which look up ids in it, need the themed constructor or setView first.
     */
    public View view;

    /**
     * Filled by each show method from the current view. The getters return null until one of those
     * methods has run, so callers attach listeners after showing.
     */
    private TextView sureBtn, cancelBtn;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(final Context context, int theme) {
        super(context, theme);
        this.view = View.inflate(context, R.layout.customdialog, null);
        setContentView(view);

        this.context = context;
    }

    @Override
    public void cancel() {
        // Returns early when the dialog is hidden, so cancel reaches Dialog only while it is on
        // screen.
        if (!isShowing()) {
            return;
        }
        super.cancel();
    }

    @Override
    public void show() {
        // Ignores show while already showing, so a show method can refill the texts of a visible
        // dialog without showing it twice.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * The new view becomes the tree every show method searches. It must hold the same ids as the
     * default layout, or the lookups and casts fail.
     */
    public void setView(View view) {
        this.view = view;
        setContentView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * Text-message form. It shows txtMsg centred and hides the custom-view container, which undoes
     * an earlier showDialogView.
     */
    public void showDialog(String title, String msg, String sureStr, String cancelStr, boolean cancel) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);

        txtMsg.setVisibility(View.VISIBLE);
        RelativeLayout layView = (RelativeLayout) view.findViewById(R.id.layout_view);
        layView.setVisibility(View.GONE);

        txtMsg.setGravity(Gravity.CENTER);
        sureBtn = (TextView) view.findViewById(R.id.btnSure);
        cancelBtn = (TextView) view.findViewById(R.id.btnCancel);

        txtTitle.setText(title);
        txtMsg.setText(msg);

        // title must not be null because equals is called on it. An empty title hides the title
        // row.
        if (title.equals("")) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }

        // A null or empty label falls back to a built-in default; for example, sureStr "" shows
        // the default text and sureStr "OK" shows OK.
        if ("".equals(sureStr) || sureStr == null) {
            sureBtn.setText("确定");
        } else {
            sureBtn.setText(sureStr);
        }
        if ("".equals(cancelStr) || cancelStr == null) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(cancelStr);
        }

        // Found through the dialog window rather than through view, which is the same tree once
        // view is the content. cancel false hides the whole cancel area, leaving only the sure
        // button.
        RelativeLayout layCancel = (RelativeLayout) findViewById(R.id.cancelLayout);
        if (cancel == false) {
            layCancel.setVisibility(View.GONE);
        } else {
            layCancel.setVisibility(View.VISIBLE);
        }

        this.show();
    }

    /**
     * Custom-view form. Any earlier child of layout_view is removed first, and msgView must not
     * already have a parent, since addView rejects that.
     */
    public void showDialogView(String title, View msgView, String sureStr, String cancelStr, boolean cancel) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);

        RelativeLayout layView = (RelativeLayout) view.findViewById(R.id.layout_view);
        layView.setVisibility(View.VISIBLE);
        layView.setGravity(Gravity.CENTER);
        layView.removeAllViews();
        layView.addView(msgView);

        txtMsg.setGravity(Gravity.CENTER);
        sureBtn = (TextView) view.findViewById(R.id.btnSure);
        cancelBtn = (TextView) view.findViewById(R.id.btnCancel);

        txtTitle.setText(title);
        if (title.equals("")) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }

        txtMsg.setVisibility(View.GONE);

        if ("".equals(sureStr) || sureStr == null) {
            sureBtn.setText("确定");
        } else {
            sureBtn.setText(sureStr);
        }
        if ("".equals(cancelStr) || cancelStr == null) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(cancelStr);
        }

        RelativeLayout layCancel = (RelativeLayout) findViewById(R.id.cancelLayout);
        if (cancel == false) {
            layCancel.setVisibility(View.GONE);
        } else {
            layCancel.setVisibility(View.VISIBLE);
        }

        this.show();
    }

    /**
     * Unlike showDialog, this leaves the title, txtMsg and container visibility, and the
     * cancelable flag, as earlier calls set them, and it does not centre the message.
     */
    public void showDialog2(String title, String msg, String sureStr, String cancelStr, boolean cancel) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        txtMsg.setGravity(Gravity.NO_GRAVITY);
        sureBtn = (TextView) view.findViewById(R.id.btnSure);
        cancelBtn = (TextView) view.findViewById(R.id.btnCancel);

        txtTitle.setText(title);
        txtMsg.setText(msg);

        if ("".equals(sureStr) || sureStr == null) {
            sureBtn.setText("确定");
        } else {
            sureBtn.setText(sureStr);
        }
        if ("".equals(cancelStr) || cancelStr == null) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(cancelStr);
        }


        RelativeLayout layCancel = (RelativeLayout) findViewById(R.id.cancelLayout);
        if (cancel == false) {
            layCancel.setVisibility(View.GONE);
        } else {
            layCancel.setVisibility(View.VISIBLE);
        }

        this.show();
    }

    public void showDialog3(String title, String msg, String sureStr, String cancelStr, boolean cancel, boolean flag) {
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        txtMsg.setGravity(Gravity.NO_GRAVITY);
        sureBtn = (TextView) view.findViewById(R.id.btnSure);
        cancelBtn = (TextView) view.findViewById(R.id.btnCancel);

        txtTitle.setText(title);
        txtMsg.setText(msg);

        if ("".equals(sureStr) || sureStr == null) {
            sureBtn.setText("确定");
        } else {
            sureBtn.setText(sureStr);
        }
        if ("".equals(cancelStr) || cancelStr == null) {
            cancelBtn.setText("取消");
        } else {
            cancelBtn.setText(cancelStr);
        }


        RelativeLayout layCancel = (RelativeLayout) findViewById(R.id.cancelLayout);
        if (cancel == false) {
            layCancel.setVisibility(View.GONE);
        } else {
            layCancel.setVisibility(View.VISIBLE);
        }

        // flag true stops the back key from cancelling the dialog; flag false allows it again.
        if (flag == true) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        this.show();
    }

    public TextView getSureBtn() {
        return sureBtn;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }

}
