// Stand-in for an ad-network sub-channel reader: reads the sub-channel from the zip comment of the
// installed APK file; no comment (or no readable APK) gives null.
package ext.apk.channel.reader;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class ApkChannelReader {
    private ApkChannelReader() {
    }

    public static String readChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(apkPath)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
