package com.sdk.async;

/**
 * The worker of a task: marks the task invoked, runs its work and posts the result.
 */
public class BackgroundCallable extends AsyncTask.WorkerCallable {
    private final AsyncTask task;

    public BackgroundCallable(AsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        AsyncTask.getTaskInvoked(task).set(true);
        return AsyncTask.callPostResult(task, task.doInBackground(params));
    }
}
