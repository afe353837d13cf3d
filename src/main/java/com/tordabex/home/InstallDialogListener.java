/*
 * Ends the hosting activity when the install-success dialog reports that it was dismissed.
 */
package com.tordabex.home;

import android.app.Activity;

import com.tordabex.home.dialog.InstallSuccessDialog;

/**
 * Closes the install screen once the install-done dialog is dismissed.
 */
public class InstallDialogListener implements InstallSuccessDialog.DismissListener {

    private final Activity activity;

    public InstallDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
