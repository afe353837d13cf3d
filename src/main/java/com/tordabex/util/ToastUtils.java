/*
 * Shows toasts through one shared Toast object made lazily from the application context, updating
 * its text and duration on each call. Every public method funnels into showToast, which skips
 * blank text and catches exceptions.
 */
package com.tordabex.util;

import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tordabex.AssistantApp;

public class ToastUtils {

    private static Toast toast;


    private static Toast getToast() {

        // The Toast is created once, with empty text, under the class lock.
        if (ObjectUtils.isNull (toast)) {
            synchronized (ToastUtils.class) {
                if (ObjectUtils.isNull (toast)) {
                    toast = Toast.makeText (AssistantApp.getApp (), "", Toast.LENGTH_SHORT);
                }
            }
        }

        return toast;
    }

    /**
     * 显示Long时间的Toast
     */
    public static void showLong(CharSequence text) {

        showToast (Toast.LENGTH_LONG, text);

    }



    /**
     * 显示Short时间的Toast
     */
    public static void showShortRes(@StringRes int text) {

        showToast (Toast.LENGTH_SHORT, ResourceUtils.getString (text) );

    }

    /*
    格式化文本
     */
    private static void showWithFormat(int duration, int resId, Object... args) {
        try {
            // An unknown resource id or a bad format argument only prints the stack trace.
            CharSequence text = ResourceUtils.getFormattedString (resId, args);
            showToast (duration, text);
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /*
    显示Toast
     */
    private static void showToast(int length, CharSequence text) {
        try {

            Toast toast = getToast ();

            // Text made only of spaces, such as "   ", becomes "" after the spaces are removed and
            // is not shown. Tabs and newlines are not stripped. A null text throws inside the try
            // and is only printed.
            if (ObjectUtils.isNotNull (toast) && ObjectUtils.isNotEmpty (text.toString ().replaceAll (" ", ""))) {

                toast.setText (text);
                toast.setDuration (length);
                // Every toast sits at the bottom, 100 pixels above the edge.
                toast.setGravity (Gravity.BOTTOM, 0, 100);
                toast.show ();

            }

        } catch (Exception e) {

            e.printStackTrace ();

        }
    }


    /**
     * 格式化字符串显示Short时间的Toast
     */
    public static void showShortFormat(@StringRes int resId, Object... args) {
        showWithFormat (Toast.LENGTH_SHORT, resId, args);
    }

    /**
     * 显示Short时间的Toast
     */
    public static void showShort(CharSequence text) {

        showToast (Toast.LENGTH_SHORT, text);

    }

}
