// Stand-in for the face-liveness backend: serves a session's configuration and takes the result upload,
// on 127.0.0.1 at a free port; start() gives the host to pass to FaceModule.startDetect.
package com.evvemex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LivenessServer {
    private final JSONObject settings;
    private final JSONObject flow;
    private final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    private final AtomicInteger failing = new AtomicInteger();
    private HttpServer server;

    /** settings: the session settings handed out; flow: overrides of the flow block (mode, timeout_s, ...). */
    public LivenessServer(JSONObject settings, JSONObject flow) {
        this.settings = settings;
        this.flow = flow;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", this::config);
        server.createContext("/upload", this::upload);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public List<JSONObject> uploads() {
        return uploads;
    }

    public void failNext(int count) {
        failing.set(count);
    }

    private void config(HttpExchange exchange) throws IOException {
        String token = query(exchange).getOrDefault("biz_token", "");
        try {
            if (token.isEmpty()) {
                reply(exchange, 400, new JSONObject().put("code", 400).put("message", "biz_token missing"));
                return;
            }
            JSONObject flowState = new JSONObject().put("mode", 0)
                    .put("upload_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload")
                    .put("video_key", "").put("audio_ms", 0).put("timeout_s", 15).put("split", false);
            for (Iterator<String> keys = flow.keys(); keys.hasNext(); ) {
                String key = keys.next();
                flowState.put(key, flow.get(key));
            }
            reply(exchange, 200, new JSONObject().put("code", 0).put("biz_token", token)
                    .put("settings", settings).put("flow", flowState));
        } catch (Exception e) {
            reply(exchange, 500, null);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (failing.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                reply(exchange, 500, new JSONObject().put("code", 500).put("message", "busy"));
                return;
            }
            JSONObject delta = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String token = query.getOrDefault("biz_token", "");
            if (token.isEmpty() || !token.equals(delta.getJSONObject("session").optString("token"))) {
                reply(exchange, 400, new JSONObject().put("code", 400).put("message", "token mismatch"));
                return;
            }
            StringBuilder sha1 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
                sha1.append(String.format("%02x", b));
            }
            JSONObject received = new JSONObject().put("biz_token", token).put("kind", query.get("kind"))
                    .put("keep_alive", query.get("keep_alive")).put("delta", delta);
            uploads.add(received);
            reply(exchange, 200, new JSONObject().put("code", 0).put("biz_token", token)
                    .put("kind", query.get("kind")).put("bytes", body.length).put("sha1", sha1)
                    .put("result", delta.getJSONObject("input").optBoolean("success") ? "PASS" : "FAIL"));
        } catch (Exception e) {
            reply(exchange, 400, null);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> out = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
