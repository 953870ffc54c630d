package com.sdk.async;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future around a task's worker: once done, it posts the result if the worker never ran
 * (a task cancelled before its turn posts null).
 */
public class WorkerFutureTask<Result> extends FutureTask<Result> {
    private final AsyncTask task;

    public WorkerFutureTask(AsyncTask task, Callable<Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            AsyncTask.postResultIfNotInvoked(task, get());
        } catch (CancellationException e) {
            AsyncTask.postResultIfNotInvoked(task, null);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException("An error occurred while running the task", e.getCause());
        }
    }
}
