// Stand-in for the dialog layer of the AnyLayer library (obfuscated name kept as the code writes it):
// a small layer over android.app.Dialog. N = content layout (keeping its own layout size), y/z = show then w(),
// k = find view, g = dismiss then a(), L = cancel on outside touch, f = cancel on back key, M = cancelable at all.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * This stub shows its content in a separate android.app.Dialog window, unlike AnyLayer, whose
 * dialog layer adds its views to the current activity's own decor view, so window features, window
 * animations and the key listener set here have no counterpart there.
 */
public class e_2 {
    private final Dialog dialog;
    private View content;
    private boolean cancelOnBack = true;

    public e_2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelOnBack);
        dialog.setOnCancelListener(d -> a());
    }

    public e_2 N(int layoutId) {
        content = LayoutInflater.from(dialog.getContext()).inflate(layoutId, new FrameLayout(dialog.getContext()), false);
        dialog.setContentView(content, content.getLayoutParams());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V k(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public e_2 L(boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    public e_2 f(boolean cancelOnBackKey) {
        cancelOnBack = cancelOnBackKey;
        return this;
    }

    public e_2 M(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void y() {
        z(true);
    }

    public void z(boolean animate) {
        if (dialog.isShowing()) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(animate ? android.R.style.Animation_Dialog : 0);
        }
        dialog.show();
        w();
    }

    public void g() {
        if (!dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        a();
    }

    /** Called after each show; the content views exist. */
    public void w() {
    }

    /** Called after each dismiss (by g(), back key or outside touch). */
    public void a() {
    }
}
