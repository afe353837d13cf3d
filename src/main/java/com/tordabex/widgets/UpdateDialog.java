/*
 * Builds a title-less dialog from update_dialog_layout, fills in the version line from the
 * UpdateBean, and wires two buttons that both close it.
 */
package com.tordabex.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privacy.vault.R;
import com.tordabex.bean.UpdateBean;
import com.tordabex.util.AppDataHolder;

/**
 * Offers the backend's newer version: update opens its download URL, skip stores
 * "skip_this_version" = "<package>_<version>" so NewMainActivity no longer offers that version.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Activity activity, UpdateBean updateBean, boolean showSkip) {
        super(activity);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog_layout);
        ((TextView) findViewById(R.id.update_version)).setText(activity.getString(R.string.update_version, updateBean.getVersion()));
        View skipButton = findViewById(R.id.update_skip);
        // When showSkip is false, the skip button is GONE and only update remains.
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(v -> {
            // Example: package com.a and version 2.0 store "com.a_2.0"; apply writes
            // asynchronously, so the dialog closes without waiting for it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("skip_this_version", AppDataHolder.getAppDataInfo().AppPackageName + "_" + updateBean.getVersion())
                    .apply();
            dismiss();
        });
        findViewById(R.id.update_now).setOnClickListener(v -> {
            // A null or empty URL skips the browser intent but still dismisses, so update then
            // acts as a plain close.
            if (!TextUtils.isEmpty(updateBean.getUrl())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl())));
            }
            dismiss();
        });
    }
}
