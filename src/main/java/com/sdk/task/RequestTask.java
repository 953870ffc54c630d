package com.sdk.task;

import com.sdk.async.AsyncTask;
import com.sdk.callback.ListenerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the address in its params on the serial executor and publishes start {1}, loading
 * {2, bytes read, total}, failure {3, code, message} and success {4, TaskResult}; AsyncTask's handler
 * hands them to the listener on the main thread.
 */
public class RequestTask extends AsyncTask<RequestTask.RequestParams, Object, TaskResult> {
    public enum Status { PENDING, STARTED, LOADING, FAILURE, SUCCESS, CANCELLED }

    /**
     * What to request: the address, and the tag handed back with progress and success.
     */
    public static class RequestParams {
        public final String url;
        public final Object tag;

        public RequestParams(String url, Object tag) {
            this.url = url;
            this.tag = tag;
        }
    }

    public Status status = Status.PENDING;
    public final ListenerAdapter listener;
    public Object progressTag;
    public RequestParams requestParams;

    public RequestTask(ListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Queues the request on the serial executor; it runs after the tasks queued before it.
     */
    public RequestTask execute(RequestParams params) {
        requestParams = params;
        progressTag = params.tag;
        worker.params = new RequestParams[] {params};
        serialExecutor.execute(future);
        return this;
    }

    @Override
    public Object doInBackground(Object[] params) {
        RequestParams request = (RequestParams) params[0];
        publishProgress(1);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                publishProgress(3, code, connection.getResponseMessage());
                return null;
            }
            long total = connection.getContentLengthLong();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                    publishProgress(2, body.size(), total);
                }
            }
            TaskResult result = new TaskResult(body.toString("UTF-8"));
            publishProgress(4, result);
            return result;
        } catch (IOException e) {
            publishProgress(3, -1, e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
