/*
 * Checks that the two screens of the clear sequence each ignore a back press and close themselves
 * after two seconds, and that the start screen launches the finish screen.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.tordabex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceClearTest {

    /**
     * Builds the screen, sends a full down/up back press, and then checks timing. After
     * advance(1900) the screen must still be open, and after a further advance(100) it must be
     * finishing. Together these pin the self-close to the 2000 mark and show that back did not end
     * it early.
     */
    private static Activity showTwoSecondsIgnoringBack(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.advance(1900);
        assertFalse(screen.isFinishing());
        TestSupport.advance(100);
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void clearScreensFollowEachOtherAfterTwoSecondsAndIgnoreBack() {
        // Null builds the start screen with no intent. The intent it started is then reused to
        // build the finish screen, exactly as it would be launched.
        Intent next = shadowOf(showTwoSecondsIgnoringBack(DeviceClearStartActivity.class, null)).getNextStartedActivity();
        assertEquals(DeviceClearFinishActivity.class.getName(), next.getComponent().getClassName());
        showTwoSecondsIgnoringBack(DeviceClearFinishActivity.class, next);
    }
}
