/*
 * Uploads a delta over HTTP through one shared instance. Each call is queued on a single-thread
 * executor, so uploads run one after another and never on the caller's thread. The executor thread
 * invokes the callback after the response, or after any exception, has been turned into a status
 * and a body.
 */
package com.evvemex.liveness;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a delta: POST url?biz_token=&kind=&keep_alive= with the bytes as body, one upload at a time on its own
 * thread; 200 is success, anything else a failure with its status.
 */
public class DeltaUploader {
    private static final DeltaUploader INSTANCE = new DeltaUploader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DeltaUploader getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, String url, String token, int kind, byte[] delta, int keepAlive, int timeoutS,
                  UploadCallback callback) {
        executor.execute(() -> {
            int status = -1;
            byte[] body;
            try {
                // The query starts with & when the URL already has ?, so u?x=1 becomes
                // u?x=1&biz_token=...; the token is URL-encoded, while kind and keepAlive are
                // appended as plain ints.
                HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                        + "biz_token=" + URLEncoder.encode(token, "UTF-8") + "&kind=" + kind + "&keep_alive=" + keepAlive)
                        .openConnection();
                // timeoutS is in seconds and applies to both connecting and reading; 0 means no
                // timeout for HttpURLConnection.
                connection.setConnectTimeout(timeoutS * 1000);
                connection.setReadTimeout(timeoutS * 1000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(delta);
                }
                status = connection.getResponseCode();
                // A status below 400 reads the normal stream and anything else reads the error
                // stream; a null stream gives an empty body.
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    body = in == null ? new byte[0] : in.readAllBytes();
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an I/O error, is reported as status -1
                // with the exception text as the body.
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                status = -1;
            }
            // Only exactly 200 counts as success; for example, 204 goes to onFailure even though
            // its body came from the normal stream.
            if (status == 200) {
                callback.onSuccess(new String(body, StandardCharsets.UTF_8));
            } else {
                callback.onFailure(status, body);
            }
        });
    }
}
