/*
 * Asks the user to agree after a password has been set, using a title, body text and three
 * buttons. w() calls L, f and M with false, fills the views and wires the buttons. The yes button
 * reports its event, calls onConfirm and then g(). The no and close buttons report the same cancel
 * event and only call g().
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.tordabex.home.ad.EventReporter;
import com.privacy.vault.R;

import per.goweii.anylayer.e_2;

public class ConfirmPasswordDialog extends e_2 {
    String title;
    String content;
    PasswordConfirmListener listener;
    private Context context;

    public ConfirmPasswordDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        this.context = context;
        N(R.layout.confirm_password_dialog_layout);
    }

    @Override
    public void a() {
        super.a();
    }

    public void setListener(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();
        L(false);
        f(false);
        M(false);

        TextView titleView = k(R.id.title_text);
        TextView contentView = k(R.id.content_text);
        TextView yesView = k(R.id.yes);

        titleView.setText(title);
        // content is substituted into the set_password_content string resource, and the result is
        // parsed as HTML. Markup in the resource or in content is therefore rendered rather than
        // shown as text.
        contentView.setText(Html.fromHtml(context.getString(R.string.set_password_content, content)));

        k(R.id.no).setOnClickListener(v -> {
            EventReporter.reportEventToAll(context, "1001007", "用户成功设置密码点击取消");
            g();
        });
        k(R.id.yes).setOnClickListener(v -> {
            EventReporter.reportEventToAll(context, "1001006", "用户成功设置密码点击同意");
            listener.onConfirm();
            g();
        });
        k(R.id.close_btn).setOnClickListener(v -> {
            EventReporter.reportEventToAll(context, "1001007", "用户成功设置密码点击取消");
            g();
        });
    }

    public interface PasswordConfirmListener {
        void onConfirm();
    }
}
