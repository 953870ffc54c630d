package com.sdk.listener;

import com.sdk.task.TaskResult;

/**
 * Hears a request task on the main thread: start, bytes read so far of total (-1 when unknown), success.
 */
public interface TaskListener {
    void onStart();

    void onLoading(long current, long total, Object progressTag);

    void onSuccess(TaskResult result, Object tag);
}
