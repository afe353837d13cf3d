package cn.com.chinatelecom.account.api.delay;

import android.os.Handler;
import android.os.Looper;

public abstract class e_2 implements Runnable {

    /**
     * Because this handler is bound to the main looper, b() always runs on the main thread,
     * whichever thread calls run().
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    // delay in milliseconds before the timeout callback b() fires
    private long delayMillis;

    private boolean cancelled = false;

    // pending timeout callback posted on the main looper
    private a timeoutTask;

    public e_2() {
    }

    public e_2(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    private void e() {
        timeoutTask = new a(this);
        handler.postDelayed(timeoutTask, delayMillis);
    }

    public abstract void a();

    public void a(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void b() {

    }

    public boolean c() {
        return cancelled;
    }

    /**
     * Drops a pending timeout. Before run() posts one, this does nothing.
     */
    public void d() {
        try {
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        // The timeout is posted before a() so it counts from the start. With delayMillis at zero or below,
        // as from the no-arg constructor, none is posted.
        if (delayMillis > 0L) {
            e();
        }
        a();
    }

    private static class a implements Runnable {

        private e_2 a;

        public a(e_2 owner) {
            this.a = owner;
        }

        @Override
        public void run() {
            e_2 owner = a;
            if (owner != null) {
                owner.b();
            }
        }
    }
}
