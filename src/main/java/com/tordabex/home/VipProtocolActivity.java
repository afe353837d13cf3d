/*
 * Opens a text page whose title and body are the VIP protocol string resources handed to
 * TextPageActivity through the constructor.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;

import com.privacy.vault.R;

/** The VIP service agreement (fees and activation terms) as a static text page. */
public class VipProtocolActivity extends TextPageActivity {

    public VipProtocolActivity() {
        super(R.string.vip_protocol_title, R.string.vip_protocol_content);
    }

    /**
     * Launched from an existing Activity, so the intent needs no new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VipProtocolActivity.class));
    }
}
