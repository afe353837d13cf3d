/*
 * File-copying helpers, plus a resolver that turns a Uri into a readable file path. copyFile and
 * getPathFromUri both stream through the private copy loop with an 8 KB buffer. copyFile creates
 * parent directories and owns its output stream, while copyToStream leaves the stream open.
 * Content Uris become copies in the cache dir's uri folder.
 */
package com.app.lib.helper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Opening the stream truncates an existing target, so the copy replaces any earlier
        // content.
        try (OutputStream out = new FileOutputStream(target)) {
            copyToStream(source, out);
        }
    }

    /**
     * Writes the file into the stream; the caller keeps and closes the stream.
     */
    public static void copyToStream(File source, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            copy(in, out);
        }
        out.flush();
    }

    /**
     * A file Uri gives its own path; a content Uri is copied into the cache dir and that copy's
     * path is returned.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new FileNotFoundException("no uri");
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            throw new FileNotFoundException("unsupported uri " + uri);
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // Only the display-name column is queried; a null cursor or an empty result both leave
        // name null.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the provider gives no name: the hash below names the copy
        }
        // A name containing a slash would add path segments under the uri folder, so it is
        // replaced, like a missing name, by the Uri string's MD5 hex, always 32 characters.
        if (name == null || name.contains("/")) {
            name = HashUtils.hash(uri.toString());
        }
        File target = new File(new File(context.getCacheDir(), "uri"), name);
        target.getParentFile().mkdirs();
        // openInputStream can return null; the check sits inside the try, so the already opened
        // output stream is still closed on that path.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new FileNotFoundException("cannot open " + uri);
            }
            copy(in, out);
        }
        return target.getPath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends when read returns -1 at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
