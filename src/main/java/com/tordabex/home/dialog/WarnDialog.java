/*
 * Generic message dialog with a title, content and a yes button, plus a no button shown only when
 * showNo was true. Yes calls onConfirm and then g(); no only calls g().
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

public class WarnDialog extends e_2 {
    WarnListener listener;
    String title;
    String content;
    String yesText;
    boolean showNo;
    public WarnDialog(Context context, String title, String content, boolean showNo) {
        super(context);
        this.title = title;
        this.content = content;
        this.showNo = showNo;
        N(R.layout.warn_dialog_layout);
    }

    public void setListener(WarnListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();

        TextView titleView = k(R.id.title_text);
        TextView contentView = k(R.id.content_text);

        TextView yesView = k(R.id.yes);
        titleView.setText(title);
        contentView.setText(content);
        // The yes button keeps its layout text unless yesText is non-empty, because
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(yesText)){
            yesView.setText(yesText);
        }
        k(R.id.no).setVisibility(showNo?View.VISIBLE:View.GONE);
        k(R.id.no).setOnClickListener(v -> g());
        k(R.id.yes).setOnClickListener(v -> {
            listener.onConfirm();
            g();
        });
    }

    public interface WarnListener {
        void onConfirm();
    }
}
