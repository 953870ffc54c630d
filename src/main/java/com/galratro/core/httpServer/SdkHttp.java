/*
 * Sends one JSON POST per call on a new background thread and reports back on the main thread. The
 * thread builds the URL from Url.sdkServer plus the path, writes the body as UTF-8, reads the
 * whole reply, and then chooses success or failure from its code field. A Handler on the main
 * looper delivers one callback per call.
 */
package com.galratro.core.httpServer;

import android.os.Handler;
import android.os.Looper;

import com.galratro.core.common.constants.Url;
import com.galratro.core.interfaces.UnionCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to the SDK server (Url.sdkServer + path) off the main thread. The server
 * answers {code, msg, data}: code 0 hands data to onSuccess, anything else (or no answer) the
 * message to onFailure, both on the main thread.
 */
public class SdkHttp {
    @SuppressWarnings("unchecked")
    public static <T> void post(final String path, final JSONObject body, final UnionCallBack<T> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                String error;
                try {
                    // If Url.sdkServer is still null, the string starts with "null", which has no
                    // scheme, so the URL constructor throws and the network-error branch runs.
                    HttpURLConnection conn = (HttpURLConnection) new URL(Url.sdkServer + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
                    // A missing or non-numeric code counts as -1, a failure. For example,
                    // {"code":0,"data":{...}} succeeds with that object, while {"code":3} without
                    // msg fails with the default message.
                    error = reply.optInt("code", -1) == 0 ? null : reply.optString("msg", "服务器错误");
                    data = reply.opt("data");
                } catch (Exception e) {
                    // Any thrown failure ends here with the exception text appended: a non-2xx
                    // status (getInputStream throws), a timeout after 10 s, or a reply that is not
                    // JSON.
                    error = "网络错误：" + e.getMessage();
                }
                final Object result = data;
                final String message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            // The data is whatever JSON value the server sent, or null when data
                            // is absent. The cast is unchecked, so a T that does not match
                            // surfaces as a ClassCastException inside the caller's onSuccess.
                            callBack.onSuccess((T) result);
                        } else {
                            callBack.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
