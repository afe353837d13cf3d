/*
 * Checks VSManager's per-user config map: a query creates an enabled entry, the parcelable saves
 * it and reads it back, and user 7 throws.
 */
package com.app.lib.server.vs;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSManagerTest {
    @Test
    public void configIsCreatedEnabledPersistedAndReadBack() throws Exception {
        VSManager manager = VSManager.getInstance();
        assertTrue(manager.isVirtualStorageEnabled("com.example.vs", 0));
        assertNull(manager.getVirtualStorage("com.example.vs", 0));
        new VSConfigParcelable(manager).save();
        // Clearing before read proves the value comes back from storage, not from the in-memory
        // map.
        manager.getConfigs().clear();
        new VSConfigParcelable(manager).read();
        assertTrue(manager.getConfigs().get(0).get("com.example.vs").enabled);
        assertThrows(IllegalStateException.class, () -> manager.isVirtualStorageEnabled("com.example.vs", 7));
    }
}
