/*
 * Robolectric tests for RequestTask. A real local HTTP server checks that the start, progress,
 * success and error of a request reach a ListenerAdapter on the main thread. Direct
 * publishProgress calls check which updates are delivered. Callbacks arrive through the main
 * looper, so every test idles it before reading events, where each callback writes one line.
 */
package com.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sdk.callback.ListenerAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTaskTest {
    private final List<String> events = new ArrayList<>();

    private RequestTask newTask() {
        // The constructor argument receives errors, written as the HTTP code, an error code and
        // the message; the overrides record the other callbacks, and onStart notes whether it ran
        // on the main thread.
        return new RequestTask(new ListenerAdapter((code, errorCode, message) ->
                events.add("error " + code + " " + errorCode + " " + message)) {
            @Override
            public void onStart() {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "start" : "start off main");
            }

            @Override
            public void onLoading(long current, long total, Object progressTag) {
                events.add("loading " + current + "/" + total + " " + progressTag);
            }

            @Override
            public void onSuccess(TaskResult result, Object tag) {
                events.add("success " + result.body + " " + tag);
            }
        });
    }

    private void run(RequestTask task, String url) throws Exception {
        // Waits up to ten seconds for the background work through the future, then idles so the
        // posted callbacks run.
        task.execute(new RequestTask.RequestParams(url, "tag-1")).future.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestReachesListenerOnMainThreadAndMissingPageTheErrorCallback() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            run(newTask(), base + "/page");
            // The five-byte body gives loading 5/5 before success, and the tag set in
            // RequestParams comes back with both.
            assertEquals(Arrays.asList("start", "loading 5/5 tag-1", "success hello tag-1"), events);
            events.clear();
            // The server has no /missing context and answers 404 Not Found; the task reports that
            // through the error callback with 302002 as its error code.
            run(newTask(), base + "/missing");
            assertEquals(Arrays.asList("start", "error 404 302002 Not Found"), events);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void progressNeedsItsValuesAndFailureIsReportedOnce() {
        RequestTask task = newTask();
        // requestParams is set directly since no request runs; its tag t is what onSuccess
        // receives.
        task.requestParams = new RequestTask.RequestParams("http://127.0.0.1:1/", "t");
        // The test expects code 2 with only a current value and code 4 with no result to be
        // dropped. The first code-3 failure is reported with its status and null message, and the
        // second is ignored. Code 2 with current and total reports loading with a null tag, and
        // code 4 with a TaskResult reports success and leaves the status at SUCCESS.
        task.publishProgress(2, 5);
        task.publishProgress(4);
        task.publishProgress(3, 500, null);
        task.publishProgress(3, 502, "again");
        task.publishProgress(2, 5, 10L);
        task.publishProgress(4, new TaskResult("ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error 500 302002 null", "loading 5/10 null", "success ok t"), events);
        assertEquals(RequestTask.Status.SUCCESS, task.status);
    }

    @Test
    public void cancelledTaskDropsProgress() {
        RequestTask task = newTask();
        // The looper is idled only after the task is marked cancelled, so even the update sent
        // before that is expected to be dropped.
        task.publishProgress(1);
        task.cancelled.set(true);
        task.status = RequestTask.Status.CANCELLED;
        task.publishProgress(2, 5, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), events);
        // Dropping updates leaves the CANCELLED status in place.
        assertEquals(RequestTask.Status.CANCELLED, task.status);
    }
}
