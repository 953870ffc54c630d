package com.sdk.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.callback.CallbackHolder;
import com.sdk.callback.ListenerAdapter;
import com.sdk.config.SdkDefaults;
import com.sdk.listener.ErrorCallback;
import com.sdk.listener.TaskListener;
import com.sdk.task.RequestTask;
import com.sdk.task.TaskResult;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * @param <Params> The type of the parameters sent to the task upon
 * execution
 * @param <Result> The type of the result of the task execution
 *
 */
public abstract class AsyncTask<Params, Progress, Result> implements TaskContract {
    /**
     * Set when the task is cancelled; publishProgress reads it and drops any update once it is
     * true.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public DataCacheHandler internalHandler;
    /**
     * Volatile so that a write from the background thread is visible to the main thread without
     * locking.
     */
    public volatile boolean finished = false;
    public Boolean defaultValue = SdkDefaults.defaultValue;

    /**
     * Built once per task, and the future below wraps it. The worker therefore has to exist before
     * the future field is initialised, which is why it is declared first.
     */
    public final WorkerCallable<Params, Result> worker = new BackgroundCallable(this);

    /**
     * An {@link java.util.concurrent.Executor} for running tasks.
     */
    public static final Executor serialExecutor = new SerialExecutor();

    /**
     * Message for posting a result to the main thread
     */
    private static final int RESULT_MESSAGE = 1;

    /**
     * Message for posting a progress update to the main thread
     */
    private static final int PROGRESS_MESSAGE = 2;

    /**
     * The handler for communicating between background thread and the main
     * thread
     */
    public static final InternalHandler handler = new InternalHandler();

    /**
     * The low level future task used to perform the background execution
     */
    public final FutureTask<Result> future = new WorkerFutureTask(this, worker);

    /**
     * Static bridge so the callable and the future can post a result without holding the typed
     * task.
     */
    public static Object callPostResult(AsyncTask task, Object result) {
        return task.postResult(result);
    }

    public static AtomicBoolean getTaskInvoked(AsyncTask task) {
        return task.taskInvoked;
    }

    /**
     * Posts the result only when the worker never ran. A task that did run has already posted its
     * own result, so a second message is never sent.
     */
    public static void postResultIfNotInvoked(AsyncTask task, Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    /**
     * Receives every RESULT_MESSAGE on the main thread.
     */
    public static void finish(AsyncTask task, Object result) {
        // the completion hooks are empty, only the cancellation state is read
        task.cancelled.get();
    }

    /**
     * Hands the result to the main-looper handler as a single-element payload and returns it
     * unchanged. This lets a caller post the result and return it in one expression.
     */
    public final Result postResult(Result result) {
        Message msg = handler.obtainMessage(RESULT_MESSAGE, new TaskMessage<Result>(this, result));
        msg.sendToTarget();
        return result;
    }

    /**
     * Updates published after cancellation are dropped here, before any message is queued.
     */
    public final void publishProgress(Progress... values) {
        if (!cancelled.get()) {
            handler.obtainMessage(PROGRESS_MESSAGE, new TaskMessage<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Packages data and the task together in a message to be passed to the
     * {@link #handler} for dispatching.
     *
     * @param <Data> Result data type.
     */
    private static class TaskMessage<Data> {
        /**
         * Raw task reference; the handler casts it to RequestTask when it handles progress.
         */
        public final AsyncTask task;
        public final Data[] data;

        /**
         * The varargs capture lets a result be wrapped as a one-element array, so data[0] is
         * always the result.
         */
        public TaskMessage(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Callable that carries the parameters of the task.
     */
    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        /**
         * Filled in by the task before the callable runs; it is read only on the worker thread.
         */
        public Params[] params;
    }

    /**
     * Local message handler for passing execution results on an off-UI thread to
     * the UI thread.
     */
    private static class InternalHandler extends Handler {

        /**
         * Bound to the main looper no matter which thread creates it, so handleMessage always runs
         * on the UI thread.
         */
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message sent to this handler carries a TaskMessage in obj.
            TaskMessage<?> data = (TaskMessage<?>) msg.obj;

            switch (msg.what) {
                case RESULT_MESSAGE:
                    finish(data.task, data.data[0]);
                    break;
                case PROGRESS_MESSAGE: {
                    // Progress dispatch assumes the task is a RequestTask. Any other subclass that
                    // calls publishProgress would get a ClassCastException here.
                    RequestTask requestTask = (RequestTask) data.task;
                    Object[] values = data.data;
                    if (requestTask.status != RequestTask.Status.CANCELLED && values != null && values.length != 0
                            && requestTask.listener != null) {
                        // values[0] selects the event: 1 start, 2 loading, 3 failure, 4 success.
                        // Any other code is ignored. A cancelled task, an empty array or a missing
                        // listener skips all of them.
                        switch ((Integer) values[0]) {
                            case 1:
                                requestTask.status = RequestTask.Status.STARTED;
                                requestTask.listener.onStart();
                                break;
                            case 2:
                                // Loading needs exactly {2, current, total}. Any other length is
                                // dropped without changing the status.
                                if (values.length != 3) {
                                    break;
                                }
                                requestTask.status = RequestTask.Status.LOADING;
                                // Going through String.valueOf lets the counts arrive as any
                                // numeric boxed type, for example an Integer 512 becomes 512L. A
                                // non-numeric value throws NumberFormatException on the main
                                // thread.
                                requestTask.listener.onLoading(Long.parseLong(String.valueOf(values[1])),
                                        Long.parseLong(String.valueOf(values[2])), requestTask.progressTag);
                                break;
                            case 3: {
                                if (values.length != 3) {
                                    break;
                                }
                                requestTask.status = RequestTask.Status.FAILURE;
                                TaskListener listener = requestTask.listener;
                                // Failure expects {3, Integer code, String message}; other types
                                // throw ClassCastException.
                                int code = (Integer) values[1];
                                String message = (String) values[2];
                                // the failure goes to the adapter's error callback, which is used only once
                                CallbackHolder holder = ((ListenerAdapter) listener).callbackHolder;
                                // Concatenating with an empty string turns a null message into the
                                // text "null" instead of passing null on.
                                String errorMessage = "" + message;
                                ErrorCallback errorCallback = holder.errorCallback;
                                if (errorCallback != null) {
                                    errorCallback.onError(code, 302002, errorMessage);
                                    holder.errorCallback = null;
                                }
                                break;
                            }
                            case 4:
                                // Success expects exactly {4, TaskResult}.
                                if (values.length != 2) {
                                    break;
                                }
                                requestTask.status = RequestTask.Status.SUCCESS;
                                // The tag is read from requestParams, so requestParams must be
                                // non-null on success.
                                requestTask.listener.onSuccess((TaskResult) values[1], requestTask.requestParams.tag);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
