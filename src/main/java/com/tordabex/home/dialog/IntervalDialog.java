/*
 * Bottom sheet for choosing an interval stored under interval_password_key, with the choices 1, 5,
 * 10 and 999, the value the never button writes. onCreate spreads the window across the bottom of
 * the screen, then checks the radio button that matches the stored value and listens for changes.
 * Each change maps the checked button to its number and writes it back. It then calls the optional
 * listener and dismisses the sheet.
 */
package com.tordabex.home.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tordabex.home.ad.PrefsHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privacy.vault.R;

public class IntervalDialog extends BottomSheetDialog {
    private IntervalListener listener;
    private RadioGroup radioGroup;

    public IntervalDialog(@NonNull Activity context) {
        super(context, R.style.Progress_Dialog);
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_interval);
        TextView cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置底部弹窗全宽显示
        Window window = getWindow();
        // Clears the decor view's padding so that the MATCH_PARENT width set below is not inset
        // from the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        radioGroup = findViewById(R.id.radioGroup);
        RadioButton oneSecond = findViewById(R.id.btn_1);
        RadioButton fiveSecond = findViewById(R.id.btn_5);
        RadioButton tenSecond = findViewById(R.id.btn_10);
        RadioButton never = findViewById(R.id.btn_never);

        int interval = PrefsHelper.readInt(getContext(), "interval_password_key");
        // A stored value other than 1, 5, 10 or 999 leaves every button unchecked.
        switch (interval){
            case 1:
                oneSecond.setChecked(true);
                break;
            case 5:
                fiveSecond.setChecked(true);
                break;
            case 10:
                tenSecond.setChecked(true);
                break;
            case 999:
                never.setChecked(true);
                break;
            default:
                break;
        }

        // Attached only after the saved choice has been restored, so the setChecked calls above
        // neither write the value back nor dismiss the sheet.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId 是当前选中RadioButton的ID
                int interval = 0;

                // An id not listed here leaves interval at 0, and that 0 is still written.
                switch (checkedId) {
                    case R.id.btn_1:
                        interval = 1;
                        break;
                    case R.id.btn_5:
                        interval = 5;
                        break;
                    case R.id.btn_10:
                        interval = 10;
                        break;
                    case R.id.btn_never:
                        interval = 999;
                        break;
                    default:
                        break;
                }

                PrefsHelper.writeInt(getContext(), "interval_password_key", interval);

                if (listener != null) {
                    listener.onIntervalSelected();
                }

                // The sheet closes on the first new selection; tapping the button that is already
                // checked fires no change event.
                dismiss();
            }
        });

    }

    public interface IntervalListener {
        void onIntervalSelected();
    }
}
