/*
 * Offers cancel and pay-again buttons. Cancel only calls g(); pay again calls onPayAgain on the
 * listener and then g(). showDialog calls y(). The listener field is public and can also be set
 * through setListener.
 */
package com.tordabex.home.dialog;

import android.content.Context;

import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

public class PayAgainDialog extends e_2 {
    public PayAgainListener listener;

    public PayAgainDialog(Context context) {
        super(context);
        N(R.layout.pay_again_dialog_layout);
    }

    public void showDialog() {
        y();
    }

    public void setListener(PayAgainListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();

        k(R.id.cancel).setOnClickListener(v -> g());
        k(R.id.pay_again).setOnClickListener(v -> {
            listener.onPayAgain();
            g();
        });
    }

    public interface PayAgainListener {
        void onPayAgain();
    }
}
