/*
 * A full-screen dialog with one acknowledge button that runs an optional callback and then
 * dismisses itself. Touches outside the dialog do not close it.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordabex.base.SafeDialog;
import com.privacy.vault.R;

public class PermissonDialog extends SafeDialog implements View.OnClickListener {
    protected PermissonDialog() {
        super(null, 0);
    }
    private ImageView knowButton;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.know_about_it) {
            // With no callback set, the button only dismisses.
            if (callback != null) {
                callback.onClick();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog_layout);
        Window window = this.getWindow();
        // Clearing the decor padding and setting both window dimensions to MATCH_PARENT after
        // setContentView makes the layout fill the whole screen instead of the default dialog
        // inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams  attributes=window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        knowButton = findViewById(R.id.know_about_it);
        setCanceledOnTouchOutside(false);
        knowButton.setOnClickListener(this);
    }

    private ClickCallback callback;
    public interface ClickCallback {
        void onClick();
    }

    @Override
    public void show() {
        super.show();
    }
}
