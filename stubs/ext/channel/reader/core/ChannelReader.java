// Stand-in for a packaging-channel reader library: reads the channel name from the entry
// META-INF/channel of the installed APK file; no such entry (or no readable APK) gives null.
package ext.channel.reader.core;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelReader {
    private static final String CHANNEL_ENTRY = "META-INF/channel";

    private ChannelReader() {
    }

    public static ChannelInfo read(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try {
            ZipFile apk = new ZipFile(apkPath);
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                apk.close();
                return null;
            }
            return new ChannelInfo(apk, entry);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
