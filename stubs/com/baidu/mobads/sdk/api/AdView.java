// Stand-in for the Baidu mobads SDK ad view (an ad service, not rebuilt): a plain empty view; the app
// SID it is given opens no ad account here.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAppSid(String sid) {
    }
}
