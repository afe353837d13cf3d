/*
 * Subclasses get the backend at class start and, before each test, TestSupport.freshState plus the
 * current application in app.
 */
package com.tordabex;

import android.app.Application;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** A test of the app against the backend stand-in, which starts before the first test's app builds its HTTP client. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void freshState() throws Exception {
        TestSupport.freshState();
        // Read after freshState, so each test sees its own application.
        app = RuntimeEnvironment.getApplication();
    }
}
