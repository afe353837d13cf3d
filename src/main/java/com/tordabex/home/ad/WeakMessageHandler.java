/*
 * Delivers messages on the main thread to a weakly held listener and drops them once that listener
 * is gone.
 */
package com.tordabex.home.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its listener weakly, so a pending message does not keep a
 * finished screen alive.
 */
public class WeakMessageHandler extends Handler {

    public interface MessageListener {
        void onMessage(Message msg);
    }

    private final WeakReference<MessageListener> listener;

    public WeakMessageHandler(MessageListener listener) {
        // The main looper is fixed, so messages arrive on the UI thread whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        // The caller must keep its own strong reference to the listener; a lambda held nowhere
        // else can be collected, and its messages are then ignored.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener target = listener.get();
        if (target != null) {
            target.onMessage(msg);
        }
    }
}
