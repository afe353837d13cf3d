/*
 * A single shared wrapper around one SharedPreferences file at a time. getInstance switches the
 * wrapped file by name and remembers the last name in a static field, so every caller shares
 * whichever file was selected most recently. putObject and getObject store any object as Base64
 * text of its Java serialization.
 */
package com.tordabex.util;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import com.tordabex.AssistantApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceHelper {

    /**
     * Created eagerly, so the null checks in getInstance never find it null.
     */
    private static PreferenceHelper          instance               = new PreferenceHelper ();//单例模式
    /**
     * Name of the file currently wrapped, or null for the default preferences.
     */
    private static String                    lastPreferenceName     = null;
    private        SharedPreferences preferences            = null;


    private PreferenceHelper() {
    }

    /**
     * @param preferenceName preferenceName (当为空时，调用默认的preferenceName。当preferenceName不存在或为空，则使用默认的。)
     */
    public static PreferenceHelper getInstance(String preferenceName) {

        //检查上次操作的xml名是否和本次的相同

        if (ObjectUtils.isNull (instance)) {

            synchronized (PreferenceHelper.class) {

                if (ObjectUtils.isNull (instance)) {

                    instance = new PreferenceHelper ();

                }

            }

        }

        // When a file is already open, it is reused in two cases: the name and the last name are
        // both empty, or the name equals the last one after trimming, so "cfg " after "cfg" reuses
        // "cfg". An empty name switches back to the default file, and any other name opens that
        // file.
        if (!ObjectUtils.isNull (instance.preferences)) {

            if (ObjectUtils.isEmpty (preferenceName) && ObjectUtils.isEmpty (lastPreferenceName)) {

                return instance;

            } else if (ObjectUtils.isEqual (preferenceName, lastPreferenceName, true)) {

                return instance;

            } else if (ObjectUtils.isEmpty (preferenceName)) {

                instance.preferences = PreferenceManager.getDefaultSharedPreferences (AssistantApp.getApp ());

                lastPreferenceName = null;

            } else {

                // Mode 0 is Context.MODE_PRIVATE.
                instance.preferences = AssistantApp.getApp ().getSharedPreferences (preferenceName, 0);

                lastPreferenceName = preferenceName;

            }

        } else {

            if (ObjectUtils.isEmpty (preferenceName)) {

                instance.preferences = PreferenceManager.getDefaultSharedPreferences (AssistantApp.getApp ());

                lastPreferenceName = null;

            } else {

                instance.preferences = AssistantApp.getApp ().getSharedPreferences (preferenceName, 0);

                lastPreferenceName = preferenceName;

            }

        }

        return instance;

    }


    public long getLong(String key) {

        // A missing key gives 0.
        return this.preferences.getLong (key, 0);

    }


    public Object getObject(String key) {

        Object object = null;

        // A missing key, or any failure while decoding or deserializing, returns null.
        String objectString = this.preferences.getString (key, null);

        if (ObjectUtils.isNotNull (objectString)) {

            byte[] objectBytes = Base64.decode (objectString, Base64.DEFAULT);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream (objectBytes);

            try {

                ObjectInputStream objectInputStream = new ObjectInputStream (byteArrayInputStream);

                object = objectInputStream.readObject ();

            } catch (Exception e) {

                // Nothing

            }

        }

        return object;

    }


    public void putObject(String key, Object value) {

        SharedPreferences.Editor editor = this.preferences.edit ();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ();

        try {

            // value must be serializable. If writing fails, the method returns without storing
            // anything.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream (byteArrayOutputStream);

            objectOutputStream.writeObject (value);

        } catch (Exception e) {

            return;

        }

        String objectString = new String (Base64.encode (byteArrayOutputStream.toByteArray (), Base64.DEFAULT));

        editor.putString (key, objectString);

        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit ();

    }

}
