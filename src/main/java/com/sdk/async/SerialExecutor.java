package com.sdk.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one at a time, in the order they were handed in, on one background thread.
 */
public class SerialExecutor implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread worker = new Thread(runnable, "sdk-serial-executor");
        worker.setDaemon(true);
        return worker;
    });

    @Override
    public void execute(Runnable command) {
        thread.execute(command);
    }
}
