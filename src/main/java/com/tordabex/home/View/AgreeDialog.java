/*
 * First-run consent dialog. w sets up the content text, making the two bracketed titles in it
 * tappable so they open WebActivity. It also wires the agree and disagree buttons to the
 * AgreeListener.
 */
package com.tordabex.home.View;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privacy.vault.R;
import com.tordabex.home.WebActivity;

import per.goweii.anylayer.e_2;

/**
 * First-run privacy consent. The text links the user agreement and the privacy policy pages; the
 * caller decides what agree and disagree do.
 */
public class AgreeDialog extends e_2 {
    private final Context context;
    /**
     * Read only when a button is tapped, so setListener has to be called before the dialog can be
     * answered.
     */
    private AgreeListener listener;

    public interface AgreeListener {
        void onAgree();

        void onDisagree();
    }

    public AgreeDialog(Activity activity, Context context) {
        super(activity);
        this.context = context;
        N(R.layout.agree_dialog_layout);
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();
        M(false);
        // The agree_content string has to contain both titles wrapped in 《》 for link to find them.
        String text = context.getString(R.string.agree_content);
        SpannableString content = new SpannableString(text);
        link(content, text, "用户协议", "https://web.service.example/fuwuxieyi.html");
        link(content, text, "隐私政策", "https://web.service.example/yinsi.html");
        TextView contentView = k(R.id.agree_content);
        contentView.setText(content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        k(R.id.agree_agree).setOnClickListener(v -> listener.onAgree());
        k(R.id.agree_disagree).setOnClickListener(v -> {
            // Disagree runs g() before the listener; agree only calls the listener.
            g();
            listener.onDisagree();
        });
    }

    private void link(SpannableString content, String text, String title, String url) {
        // The span covers the brackets as well: a 4-character title found at index 10 spans 10 to
        // 16. A text without the bracketed title gives start -1, which is not a valid span
        // position.
        int start = text.indexOf("《" + title + "》");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The title also serves as the heading of the web page it opens.
                WebActivity.start(context, title, url);
            }
        }, start, start + title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
