package com.sdk.async;

/**
 * The work of an {@link AsyncTask}: the worker runs it on the serial executor's thread and posts
 * what it returns as the task's result.
 */
public interface TaskContract {
    Object doInBackground(Object[] params);
}
