/*
 * Provides null, emptiness and string-equality checks used across the util package, plus a helper
 * that opens a URL in an external viewer. isEmpty gives each supported type its own meaning of
 * empty. isEqualWithOptions treats two nulls as equal.
 */
package com.tordabex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.privacy.vault.R;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }


    public static boolean isNotNull(Object object) {
        return !isNull (object);
    }


    /**
     * Empty means any of the following: null; "" (a whitespace-only string is not empty); a Date
     * at epoch 0; a Long or Integer at MIN_VALUE; a collection or map of size 0; a JSONObject with
     * no keys; or any other object whose toString() is "". A numeric zero such as 0L is not empty.
     */
    public static boolean isEmpty(Object object) {

        if (isNull (object)) {
            return true;

        } else if (object instanceof java.lang.String) {
            return ((String) object).equals ("");
        } else if (object instanceof java.util.Date) {
            // A value that matches a type branch but is not empty falls through to return false,
            // so a non-empty Date never reaches the toString check.
            if (((Date) object).getTime () == 0) {
                return true;
            }

        } else if (object instanceof java.lang.Long) {
            if (((Long) object).longValue () == Long.MIN_VALUE) {
                return true;
            }

        } else if (object instanceof java.lang.Integer) {
            if (((Integer) object).intValue () == Integer.MIN_VALUE) {
                return true;
            }

        } else if (object instanceof java.util.Collection) {
            if (((Collection<?>) object).size () == 0) {
                return true;
            }
        } else if (object instanceof java.util.Map) {
            if (((Map) object).size () == 0) {
                return true;
            }
        } else if (object instanceof JSONObject) {
            return !((JSONObject) object).keys ().hasNext ();
        } else if (object.toString ().equals ("")) {
            return true;

        }
        return false;
    }


    public static boolean isNotEmpty(Object object) {
        return !isEmpty (object);
    }

    public static boolean isEqual(String object1, String object2, boolean isTrim) {
        return isEqualWithOptions (object1, object2, isTrim, false);
    }


    public static boolean isEqualWithOptions(String object1, String object2, boolean isTrim, boolean isIgnoreCase) {

        // Two nulls are equal and one null alone is unequal, so the comparisons below never see
        // null. With both trim and case folding, " Abc" equals "abc ". toLowerCase uses the
        // default locale.
        if(ObjectUtils.isNull (object1) && ObjectUtils.isNull (object2)){
            return true;
        }

        if((ObjectUtils.isNull (object1) && ObjectUtils.isNotNull (object2)) || (ObjectUtils.isNull (object2) && ObjectUtils.isNotNull (object1))){
            return false;
        }



        if (isTrim) {
            if (isIgnoreCase) {
                return object1.trim ().toLowerCase ().equals (object2.trim ().toLowerCase ());
            } else {
                return object1.trim ().equals (object2.trim ());
            }
        } else {
            if (isIgnoreCase) {
                return object1.toLowerCase ().equals (object2.toLowerCase ());
            } else {
                return object1.equals (object2);
            }
        }

    }

    public static void openUrl(Context context, String url) {
        try {
            Intent startNativeBrowser = new Intent ();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start the
            // viewer. When nothing handles the URL, the exception is caught and a short failure
            // toast is shown.
            startNativeBrowser.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            startNativeBrowser.setAction ("android.intent.action.VIEW");
            startNativeBrowser.setData (Uri.parse (url));
            context.startActivity (startNativeBrowser);
        } catch (Exception e) {
            e.printStackTrace ();
            Toast.makeText (context, R.string.task_open_browser_fail, Toast.LENGTH_SHORT).show ();
        }
    }
}
