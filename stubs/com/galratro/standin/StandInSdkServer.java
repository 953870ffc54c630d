/*
 * Stand-in for the SDK server (not rebuilt here): an HTTP server on 127.0.0.1, port chosen at
 * start, that answers the SDK's JSON posts from their inputs with {code, msg, data}:
 *   /account/oauth        {type, access_token, app_id} -> the user made from the token:
 *                         user_id, user_account "<type>_<token>", access_token "at-<token>";
 *                         no token -> code 1.
 *   /notice/report_event  {access_token, notice_id, notice_type, event_type} -> echoes them; no token -> code 1.
 *   /application/update   {app_id, version_code} -> {type, tips, url}: type updateType when
 *                         version_code is below latestVersion, else 0.
 *   /redpackage/info      {app_id} -> a ticker line such as "玩家1001-1领取了<#ff0000>1元</#ff0000>".
 * Every request (its path in "path") is kept in received. Point the SDK at it: Url.sdkServer = server.getUrl().
 */
package com.galratro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInSdkServer {
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The newest app version; older versions are told to update with updateType (1 forced, 2 optional). */
    public volatile int latestVersion = 0;
    public volatile int updateType = 2;

    private final HttpServer server;
    private int tickets;

    public StandInSdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject reply = new JSONObject();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            String path = exchange.getRequestURI().getPath();
            received.add(new JSONObject(in.toString()).put("path", path));
            JSONObject data = new JSONObject();
            String token = in.optString("access_token");
            switch (path) {
                case "/account/oauth":
                case "/notice/report_event":
                    if (token.isEmpty()) {
                        reply.put("code", 1).put("msg", "缺少access_token");
                        break;
                    }
                    if (path.equals("/account/oauth")) {
                        data.put("user_id", String.valueOf(Math.abs(token.hashCode())))
                                .put("user_account", in.optString("type") + "_" + token)
                                .put("access_token", "at-" + token);
                    } else {
                        data = in;
                    }
                    reply.put("code", 0).put("data", data);
                    break;
                case "/application/update":
                    boolean old = in.optInt("version_code") < latestVersion;
                    reply.put("code", 0).put("data", data.put("type", old ? updateType : 0)
                            .put("tips", old ? "发现新版本" + latestVersion : "")
                            .put("url", old ? getUrl() + "/download/" + in.optString("app_id") + "-" + latestVersion + ".apk" : ""));
                    break;
                case "/redpackage/info":
                    int n = ++tickets;
                    reply.put("code", 0).put("data", "玩家" + in.optString("app_id") + "-" + n + "领取了<#ff0000>" + n + "元</#ff0000>");
                    break;
                default:
                    reply.put("code", 404).put("msg", "no such call " + path);
            }
            answer = reply.toString();
        } catch (Exception e) {
            answer = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
