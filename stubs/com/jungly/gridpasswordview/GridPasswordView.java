// Stand-in for the GridPasswordView library widget: a 6-digit input drawn as six cells, each showing
// its digit (password visible) or a dot.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Built on EditText in this stub, so EditText calls such as getText and setText work on it
 * directly, unlike the real widget, which is a LinearLayout of cells.
 */
public class GridPasswordView extends EditText {
    /**
     * Fixed at six here, unlike the real widget, which reads the length from its layout
     * attributes.
     */
    private static final int LENGTH = 6;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean passwordVisible;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        cellPaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        digitPaint.setColor(Color.BLACK);
        digitPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getPassWord() {
        return getText().toString();
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LENGTH;
        float height = getHeight();
        digitPaint.setTextSize(height * 0.5f);
        String password = getPassWord();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * cell;
            canvas.drawRect(left, 0, left + cell, height, cellPaint);
            canvas.drawRect(left + 1, 1, left + cell - 1, height - 1, borderPaint);
            if (i >= password.length()) {
                continue;
            }
            float centerX = left + cell / 2;
            if (passwordVisible) {
                float baseline = height / 2 - (digitPaint.descent() + digitPaint.ascent()) / 2;
                canvas.drawText(password.substring(i, i + 1), centerX, baseline, digitPaint);
            } else {
                canvas.drawCircle(centerX, height / 2, height / 10, digitPaint);
            }
        }
    }
}
