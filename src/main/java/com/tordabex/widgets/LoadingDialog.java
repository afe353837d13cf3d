/*
 * Indeterminate ProgressDialog with three static entry points that all delegate to show, so each
 * returns a dialog already on screen.
 */
package com.tordabex.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate progress dialog; each factory creates it and shows it at once.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * The context must be able to host a window, because the dialog is shown before returning;
     * cancelable decides whether the back key can dismiss it.
     */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog create(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        return show(context, title, message, cancelable);
    }

    public static LoadingDialog showLoading(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        return show(context, title, message, cancelable);
    }
}
