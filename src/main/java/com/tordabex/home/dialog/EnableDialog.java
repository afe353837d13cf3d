/*
 * Presents four buttons: close, stop, reverse and cancel. Stop and reverse each call the matching
 * EnableListener method and then g(); close and cancel only call g(). showDialog calls y(). The
 * listener is called directly, so it should be set before either callback button is tapped.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

public class EnableDialog extends e_2 {
    EnableListener listener;
    public EnableDialog(Context context) {
        super(context);
        N(R.layout.enable_dialog_layout);
    }

    public void showDialog() {
        y();
    }

    public void setListener(EnableListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();

        k(R.id.close_icon).setOnClickListener(v -> g());
        k(R.id.stop_btn).setOnClickListener(v -> {
            listener.onStop();
            g();
        });
        k(R.id.reverse_btn).setOnClickListener(v -> {
            listener.onReverse();
            g();
        });
        k(R.id.cancel_btn).setOnClickListener(v -> g());
    }

    public interface EnableListener {
        void onStop();



        void onReverse();
    }
}
