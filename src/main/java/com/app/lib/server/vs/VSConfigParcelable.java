/*
 * Saves and restores VSManager's VSConfig table, keyed by user id and then package name, through
 * the PersistenceLayer base, using the file from VirtualEnvironment.getVsConfigFile(). writeMagic
 * and verifyMagic mark the stream with a three-char signature. The data is a user count followed
 * by, for each user, its id and its package map, and reading fills the manager's own SparseArray
 * in that same order.
 */
package com.app.lib.server.vs;

import android.os.Parcel;
import android.util.SparseArray;

import com.app.lib.helper.PersistenceLayer;
import com.app.lib.os.VirtualEnvironment;

import java.util.Arrays;
import java.util.HashMap;

class VSConfigParcelable extends PersistenceLayer {
    private static final char[] MAGIC_SIGNATURE = new char[]{'v', 's', 'a'};

    private final VSManager manager;

    VSConfigParcelable(VSManager manager) {
        super(VirtualEnvironment.getVsConfigFile());
        this.manager = manager;
    }

    @Override
    public void readPersistenceData(Parcel in) {
        // configs
        SparseArray<HashMap<String, VSConfig>> configs = manager.getConfigs();
        // The leading int is the user count written by writePersistenceData, and each entry is an
        // id then a map, so the reads must keep this order. Entries go straight into the manager's
        // live array, replacing any map already held for that id.
        for (int i = in.readInt(); i > 0; i--) {
            int userId = in.readInt();
            HashMap<String, VSConfig> map = in.readHashMap(VSConfig.class.getClassLoader());
            configs.put(userId, map);
        }
    }

    @Override
    public void onFileDamaged() {

    }

    @Override
    public boolean onVersionConflict(int versionCode, int oldVersionCode) {
        return false;
    }

    @Override
    public boolean verifyMagic(Parcel in) {
        // createCharArray reads back the length-prefixed array that writeCharArray produced, so a
        // stream without the signature compares unequal and this returns false.
        char[] magicSignature = in.createCharArray();
        return Arrays.equals(magicSignature, MAGIC_SIGNATURE);
    }

    @Override
    public void writeMagic(Parcel out) {
        out.writeCharArray(MAGIC_SIGNATURE);
    }

    @Override
    public void writePersistenceData(Parcel out) {
        SparseArray<HashMap<String, VSConfig>> configs = manager.getConfigs();
        int size = configs.size();
        out.writeInt(size);
        // Walks from the highest index down; order is irrelevant on read because each entry
        // carries its own user id.
        for (int i = size - 1; i >= 0; i--) {
            out.writeInt(configs.keyAt(i));
            out.writeMap(configs.valueAt(i));
        }
    }

    @Override
    public int getCurrentVersion() {
        // Stored format version; onVersionConflict answers false whatever the two codes are.
        return 1;
    }
}
