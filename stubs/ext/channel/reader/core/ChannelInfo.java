// Stand-in for a packaging-channel reader library: the channel entry of an opened APK file.
package ext.channel.reader.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelInfo {
    private final ZipFile apk;
    private final ZipEntry entry;

    ChannelInfo(ZipFile apk, ZipEntry entry) {
        this.apk = apk;
        this.entry = entry;
    }

    /** The entry's text without surrounding blanks; "" when it cannot be read. */
    public String getChannel() {
        try (InputStream in = apk.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException | IllegalStateException e) {
            return "";
        }
    }

    public void close() {
        try {
            apk.close();
        } catch (IOException ignored) {
        }
    }
}
