/*
 * Reads the distribution channel name from the installed package. One particular channel value is
 * replaced by the channel that ApkChannelReader finds, when that result is non-empty. When no
 * channel info can be read at all, it returns "error".
 */
package com.tordabex.util;

import android.util.Log;

import com.app.lib.core.env.AppContextHolder;
import com.tordabex.AssistantApp;
import ext.apk.channel.reader.ApkChannelReader;
import ext.channel.reader.core.ChannelInfo;
import ext.channel.reader.core.ChannelReader;

public class ChannelUtils {
    public static String getChannelName() {
        ChannelInfo info = ChannelReader.read (AppContextHolder.getInstance ().getContext ().getApplicationContext ());
        if (info != null) {
            String name = info.getChannel ();
            // The info is closed before the name is compared, so only the extracted string is used
            // afterwards.
            info.close ();
            if (name.equals ("toutiao")) {
                String apkchannel = ApkChannelReader.readChannel (AssistantApp.getApp ().getBaseContext ());
                if (apkchannel != null && !apkchannel.isEmpty ()) {
                    name = apkchannel;
                }
                Log.i ("CHANNEL", "头条 CHANNEL: " + name);
            }
            Log.i ("CHANNEL", "CHANNEL: " + name);
            return name;
        }
        return "error";
    }
}
