/*
 * Drives an e_2 subclass with 500: a() and b() append to heard, and b() also records whether it
 * ran on the main looper.
 */
package cn.com.chinatelecom.account.api.delay;

import static org.junit.Assert.*;

import android.os.Looper;

import com.tordabex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeoutTaskTest {
    private final StringBuilder heard = new StringBuilder();

    private e_2 task(String name) {
        return new e_2(500) {
            public void a() {
                heard.append(name);
            }

            public void b() {
                heard.append(Looper.myLooper() == Looper.getMainLooper() ? name + "-timeout" : "wrong thread");
            }
        };
    }

    @Test
    public void timeoutRunsOnTheMainLooperUnlessCancelled() throws Exception {
        // Task a runs on a worker thread, yet its timeout is expected later on the main looper.
        Thread worker = new Thread(task("a"));
        worker.start();
        worker.join();
        e_2 cancelled = task("b");
        cancelled.run();
        // Calling d() after run is expected to cancel b's timeout, so only a's timeout ever shows
        // up.
        cancelled.d();
        // At 499 ms nothing has timed out yet; the last millisecond brings a's b().
        TestSupport.advance(499);
        assertEquals("ab", heard.toString());
        TestSupport.advance(1);
        assertEquals("aba-timeout", heard.toString());
    }
}
