/*
 * A static holder of two executors; it is never instantiated.
 */
package com.ixvetor.core.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors for background work (COM_EXECUTOR) and for the main thread (UI_EXECUTOR).
 */
public final class Tasks {
    /**
     * A cached pool creates threads on demand, reuses idle ones, ends threads that stay idle for a
     * minute, and has no upper bound on their number.
     */
    public static final ExecutorService COM_EXECUTOR = Executors.newCachedThreadPool();

    public static final Executor UI_EXECUTOR = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting always queues the task, so even a call made on the main thread runs later
            // rather than inline.
            mHandler.post(command);
        }
    };

    private Tasks() {
    }
}
