/*
 * Callback for the share-config request that opens the system share chooser with the returned
 * text. The constructor disables the share view at once, so the listener should be created when
 * the request is sent. Both the success and error paths go through finishLoading, which dismisses
 * the optional loading dialog and enables the view again.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tordabex.base2.ApiResponse;
import com.tordabex.base2.JsonResponseCallback;
import com.tordabex.bean.ShareBean;
import com.tordabex.util.ObjectUtils;
import com.tordabex.util.ToastUtils;
import com.tordabex.widgets.LoadingDialog;
import com.privacy.vault.R;

/**
 * Answer of /app/Config/Share: shares the backend's text and link through the system share chooser.
 * The share button stays disabled until the answer arrives.
 */
public class ShareListener implements JsonResponseCallback.Listener {
    private final Activity activity;
    private final LoadingDialog loadingDialog;
    private final View shareView;

    public ShareListener(Activity activity, LoadingDialog loadingDialog, View shareView) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.shareView = shareView;
        // Disabling here keeps the user from starting a second request while this one is pending.
        shareView.setEnabled(false);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        finishLoading();
        // Empty data is reported as a server error, and no parsing is attempted.
        if (!ObjectUtils.isNotEmpty(response.getData())) {
            ToastUtils.showShortRes(R.string.error_server);
            return;
        }
        ShareBean share = JSON.parseObject(response.getData(), ShareBean.class);
        // The link goes on its own line after the message. For example, msg "Try it" with url "u"
        // gives "Try it\nu"; an empty url leaves just "Try it".
        String text = TextUtils.isEmpty(share.getUrl()) ? share.getMsg() : share.getMsg() + "\n" + share.getUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, share.getTit());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The title serves both as the mail-style subject and as the chooser's heading.
        activity.startActivity(Intent.createChooser(intent, share.getTit()));
    }

    @Override
    public void onError(int errCode, String message) {
        finishLoading();
        // The server's own message is preferred; the generic error text is used only when it is
        // empty or null.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        } else {
            ToastUtils.showShortRes(R.string.error_server);
        }
    }

    private void finishLoading() {
        // A null loading dialog is allowed; the view is still enabled again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        shareView.setEnabled(true);
    }
}
