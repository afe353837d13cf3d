/*
 * Checks that the app's data-binding mapper maps no layouts itself and passes on to the base
 * adapters' mapper.
 */
package com.tordabex;

import static org.junit.Assert.*;

import android.view.View;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataBinderMapperTest {
    @Test
    public void bindsNoLayoutAndHandsOnToTheBaseAdapters() {
        AppDataBinderMapper mapper = new AppDataBinderMapper();
        assertTrue(mapper.collectDependencies().get(0) instanceof DataBinderMapperImpl);
        assertNull(mapper.getDataBinder(null, new View(RuntimeEnvironment.getApplication()), 1));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        // An unknown layout tag yields id 0; BR id 0 is named "_all", and id 1 has no name.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
    }
}
