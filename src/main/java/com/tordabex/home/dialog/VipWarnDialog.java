/*
 * Warns about VIP status with close, enter-VIP and free-time buttons, each reporting to a
 * VipWarnListener. Close and enter-VIP call their callback and then g(). display passes its flag
 * to z, and dismissDialog calls g(). w() shows the free-time button only when
 * VipStatus.getFreeTime() is above zero, and it ends by calling L(false).
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tordabex.home.ad.VipStatus;
import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

public class VipWarnDialog extends e_2 {
    public VipWarnDialog(Context context) {
        super(context);
        N(R.layout.show_vip_warn_dialog);
    }
    public VipWarnListener listener;

    public void display(boolean anim) {
        z(anim);
    }

    public void dismissDialog() {
        g();
    }

    public void setListener(VipWarnListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();

        k(R.id.close_btn).setOnClickListener(v -> {
            listener.onClose();
            g();
        });
        k(R.id.enter_vip_btn).setOnClickListener(v -> {
            listener.onEnterVip();
            g();
        });
        ImageView freeTimeView = k(R.id.get_free_time);

        // The free-time entry appears only while getFreeTime() is positive. Its click listener is
        // attached either way, but a GONE view receives no taps.
        if (VipStatus.getFreeTime()>0){
            freeTimeView.setVisibility(View.VISIBLE);
        }else {
            freeTimeView.setVisibility(View.GONE);
        }

        // Tapping free time only calls onFreeTimeClick; unlike the other two buttons it does not
        // call g().
        freeTimeView.setOnClickListener(v -> listener.onFreeTimeClick());
        L(false);
    }


    public interface VipWarnListener {
        void onEnterVip();

        void onFreeTimeClick();

        void onClose();
    }
}
