/*
 * Each install call queues one task on a shared single-thread executor, so installs never overlap
 * and run in call order. The task posts progress states to the main looper, calls installPackage
 * with the replace flag, and ends with either a finished state or onFailure.
 */
package com.tordabex.installer;

import android.os.Handler;
import android.os.Looper;

import com.app.lib.core.env.AppContextHolder;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.InstallState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Installs picked apps into the engine one after another on a background thread. Progress and
 * failures reach the callback on the main thread.
 */
public class AppInstaller {

    public interface InstallCallback {
        void onFailure(String reason);

        void update(InstallState state);
    }

    /**
     * One static pool for the whole process; its single thread keeps tasks strictly sequential.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void install(AppInfoLite info, InstallCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            // Both progress states are posted before installPackage starts, so the callback sees
            // preparing, then installing, in that order.
            main.post(() -> callback.update(new InstallState(true, false)));
            main.post(() -> callback.update(new InstallState(false, true)));
            AppContextHolder.InstallResult result;
            try {
                result = AppContextHolder.get().installPackage(info.path, AppContextHolder.INSTALL_REPLACE);
            } catch (Throwable e) {
                // Any Throwable, errors included, becomes onFailure with its message, which can be
                // null.
                main.post(() -> callback.onFailure(e.getMessage()));
                return;
            }
            if (result.isSuccess) {
                main.post(() -> callback.update(new InstallState(false, false)));
            } else {
                main.post(() -> callback.onFailure(result.error));
            }
        });
    }
}
