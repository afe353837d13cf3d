package cn.com.chinatelecom.account.api.delay;

import android.os.Handler;
import android.os.Looper;

public abstract class e_2 implements Runnable {

    /**
     * Because this handler is bound to the main looper, b() always runs on the main thread,
     * whichever thread calls run().
     */
    private static Handler c = new Handler(Looper.getMainLooper());

    // delay in milliseconds before the timeout callback b() fires
    private long b;

    private boolean a_4 = false;

    // pending timeout callback posted on the main looper
    private a d;

    public e_2() {
    }

    public e_2(long delayMillis) {
        this.b = delayMillis;
    }

    private void e() {
        d = new a(this);
        c.postDelayed(d, b);
    }

    public abstract void a();

    public void a(boolean cancelled) {
        this.a_4 = cancelled;
    }

    public void b() {

    }

    public boolean c() {
        return a_4;
    }

    /**
     * Drops a pending timeout. Before run() posts one, this does nothing.
     */
    public void d() {
        try {
            if (d != null) {
                c.removeCallbacks(d);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        // The timeout is posted before a() so it counts from the start. With b at zero or below,
        // as from the no-arg constructor, none is posted.
        if (b > 0L) {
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
