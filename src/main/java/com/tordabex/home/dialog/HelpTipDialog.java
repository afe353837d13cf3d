/*
 * Builds the tip from help_tip_dialog_layout and wires its close button to a listener.
 */
package com.tordabex.home.dialog;

import android.app.Activity;

import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

/**
 * Usage tip shown once per version on the home screen. Its button hands closing to the listener.
 */
public class HelpTipDialog extends e_2 {
    private OnCloseListener closeListener;

    public interface OnCloseListener {
        void onClose();
    }

    public HelpTipDialog(Activity activity) {
        super(activity);
        N(R.layout.help_tip_dialog_layout);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void showTip() {
        y();
    }

    public void dismissTip() {
        g();
    }

    @Override
    public void w() {
        super.w();
        // The button calls the listener directly and does not dismiss the tip, so
        // setOnCloseListener must come first; the listener decides whether to call dismissTip.
        k(R.id.help_tip_close).setOnClickListener(v -> closeListener.onClose());
    }
}
