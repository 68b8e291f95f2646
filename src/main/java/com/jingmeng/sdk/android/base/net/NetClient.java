/*
 * post wraps one request in a Runnable. It opens a connection to the url fixed at construction,
 * applies the NetConfig timeouts and each header as a string, writes params as a UTF-8 JSON body,
 * then reports through NetListener. Status 200 goes to onSuccess with the body; any other status
 * goes to onFailure with that status and the error-stream body. read drains a stream fully, closes
 * it and decodes it as UTF-8.
 */
package com.jingmeng.sdk.android.base.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** JSON POST over HttpURLConnection; on the caller's thread unless the config asks for async. */
public class NetClient {
    private final String url;

    public NetClient(String url) {
        this.url = url;
    }

    public void post(Map<String, Object> params, Map<String, Object> headers, NetConfig config, NetListener listener) {
        Runnable request = () -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(config.connectTimeout);
                conn.setReadTimeout(config.readTimeout);
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                // For non-200 codes the error stream may be null, and read then gives an empty
                // body.
                String body = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
                if (code == HttpURLConnection.HTTP_OK) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(code, body);
                }
            } catch (IOException e) {
                // -1 is no HTTP status, so it marks a connection or I/O failure; a null message
                // arrives as the text null.
                listener.onFailure(-1, String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
        // When async, the listener callbacks run on that new thread, not the caller's.
        if (config.asynchronousRequest) {
            new Thread(request).start();
        } else {
            request.run();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
