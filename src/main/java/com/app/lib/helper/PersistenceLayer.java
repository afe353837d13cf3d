/*
 * Saves and restores subclass state as one marshalled Parcel inside an AtomicFile, so a failed
 * save leaves the previous file in place. save writes the magic, the current version int and the
 * subclass data in that order. read expects the same order: it checks the magic and the version,
 * then lets the subclass read the rest. Subclasses supply the version and the data methods, and
 * may override the magic, version-conflict and damage hooks.
 */
package com.app.lib.helper;

import android.os.Parcel;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file kept as one Parcel: magic, version int, then the subclass's data.
 */
public abstract class PersistenceLayer {
    private final AtomicFile file;

    public PersistenceLayer(File file) {
        this.file = new AtomicFile(file);
    }

    public abstract int getCurrentVersion();

    public abstract void writePersistenceData(Parcel out);

    public abstract void readPersistenceData(Parcel in);

    public void writeMagic(Parcel out) {
    }

    public boolean verifyMagic(Parcel in) {
        return true;
    }

    /**
     * Return true to read a file of another version anyway.
     */
    public boolean onVersionConflict(int fileVersion, int currentVersion) {
        return false;
    }

    public void onFileDamaged() {
    }

    public void read() {
        // A missing file is not damage: read returns without calling any hook, and the subclass
        // keeps its defaults.
        if (!file.getBaseFile().exists()) {
            return;
        }
        Parcel in = Parcel.obtain();
        try {
            byte[] bytes = file.readFully();
            in.unmarshall(bytes, 0, bytes.length);
            in.setDataPosition(0);
            if (!verifyMagic(in)) {
                onFileDamaged();
                return;
            }
            int version = in.readInt();
            // Example: with file version 2 and current version 3, the data is read only if
            // onVersionConflict(2, 3) returns true; otherwise read returns silently.
            if (version != getCurrentVersion() && !onVersionConflict(version, getCurrentVersion())) {
                return;
            }
            readPersistenceData(in);
        } catch (Exception e) {
            // Any exception from reading the file, unmarshalling or readPersistenceData is
            // reported as damage and never thrown to the caller.
            onFileDamaged();
        } finally {
            in.recycle();
        }
    }

    public void save() throws IOException {
        Parcel out = Parcel.obtain();
        FileOutputStream stream = null;
        try {
            writeMagic(out);
            out.writeInt(getCurrentVersion());
            writePersistenceData(out);
            File parent = file.getBaseFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            stream = file.startWrite();
            stream.write(out.marshall());
            file.finishWrite(stream);
        } catch (IOException | RuntimeException e) {
            if (stream != null) {
                // failWrite discards the partial new file so the old one stays intact; the
                // exception is then rethrown.
                file.failWrite(stream);
            }
            throw e;
        } finally {
            out.recycle();
        }
    }
}
