/*
 * Builds a dialog from install_gms_dialog_layout that shows the app's icon and name. Its install
 * button sends the user to the store page of the engine's extension package. Both buttons end by
 * calling g(), and the a() override calls the optional finish listener after the base behaviour.
 */
package com.tordabex.home.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.core.env.AppContextHolder;
import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

/**
 * Tells that a 32-bit app needs the 32-bit support plug-in and offers its store page. The finish
 * listener runs whenever the dialog closes, so the caller can check whether the plug-in is ready.
 */
public class InstallGmsDialog extends e_2 {
    /**
     * The context is kept so that strings can be read and the store activity started after
     * construction.
     */
    private final Context context;
    private final Drawable appIcon;
    private final String appName;
    private OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public InstallGmsDialog(Context context, Drawable appIcon, String appName) {
        super(context);
        this.context = context;
        this.appIcon = appIcon;
        this.appName = appName;
        N(R.layout.install_gms_dialog_layout);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void showDialog() {
        y();
    }

    @Override
    public void w() {
        // The views are filled here, with the app name inserted into install_gms_content.
        super.w();
        ((ImageView) k(R.id.gms_app_icon)).setImageDrawable(appIcon);
        ((TextView) k(R.id.gms_content)).setText(context.getString(R.string.install_gms_content, appName));
        k(R.id.gms_cancel).setOnClickListener(v -> g());
        k(R.id.gms_install).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + AppContextHolder.get().getExtensionPackageName()));
            // A new task is added because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store app: the finish listener reports the plug-in as not ready.
            }
            // Runs whether or not the store page opened.
            g();
        });
    }

    @Override
    public void a() {
        super.a();
        // The listener is optional; nothing runs if it was never set.
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
}
