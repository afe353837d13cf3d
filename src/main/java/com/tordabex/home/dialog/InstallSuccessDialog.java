/*
 * Shows a done button and a check box. Tapping done stores true under key_dnad through PrefsHelper
 * when the box is checked, then notifies the optional DismissListener and dismisses. Cancelling
 * the dialog notifies the listener and dismisses without touching the preference.
 */
package com.tordabex.home.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.tordabex.base.SafeDialog;
import com.tordabex.home.ad.PrefsHelper;
import com.privacy.vault.R;

public class InstallSuccessDialog extends SafeDialog {
    CheckBox checkBox;
    DismissListener listener;

    public interface DismissListener {
        void onDismiss();
    }

    public InstallSuccessDialog(@NonNull Activity context) {
        super(context, R.style.Progress_Dialog_DimAmount_76);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install_success);
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkBox is assigned at the end of onCreate, after this listener is set. A click
                // can only arrive once onCreate has finished, so the field is set by then.
                if (checkBox.isChecked()) {
                    PrefsHelper.writeBoolean(getContext(), "key_dnad", true);
                }
                // Copied to a local so the null check and the call use the same reference.
                DismissListener temp = listener;
                if (temp != null) {
                    temp.onDismiss();
                }
                dismiss();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DismissListener temp = listener;
                if (temp != null) {
                    temp.onDismiss();
                }
                dismiss();
            }
        });
        checkBox = findViewById(R.id.cb_no_more);
    }
}
