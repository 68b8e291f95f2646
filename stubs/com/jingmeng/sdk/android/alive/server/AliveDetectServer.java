// Stands in for the liveness SDK's detect server (online detect, portrait comparison, token) on
// 127.0.0.1. It decrypts and unzips the uploaded images and analyses their pixels plainly: the
// bright region (Otsu threshold) is the face; its box, brightness, edge sharpness, dark parts and
// shape give location, quality and angles; two images compare by their face-region histograms.
package com.jingmeng.sdk.android.alive.server;

import com.jingmeng.sdk.android.alive.constants.RequestUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

public class AliveDetectServer extends NanoHTTPD {

    public AliveDetectServer() {
        super("127.0.0.1", 0);
    }

    /** Starts on a free port and points RequestUrls' base URL property at it. */
    public static AliveDetectServer startLocal() throws IOException {
        AliveDetectServer server = new AliveDetectServer();
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty(RequestUrls.BASE_URL, "http://127.0.0.1:" + server.getListeningPort());
        return server;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JSONObject body = new JSONObject(files.get("postData"));
            JSONObject reply;
            switch (session.getUri()) {
                case "/alive/detect":
                    reply = detect(body, session.getHeaders().get("uuid"));
                    break;
                case "/alive/compare":
                    reply = compare(body);
                    break;
                case "/alive/token":
                    reply = token(body);
                    break;
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}");
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json",
                    new JSONObject(Map.of("code", "100000", "message", String.valueOf(e))).toString());
        }
    }

    private static JSONObject reply(String code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).putOpt("data", data);
    }

    private static JSONObject detect(JSONObject body, String uuid) throws Exception {
        if (body.optString("auth_token").isEmpty()) {
            return reply("222201", "auth_token missing", null);
        }
        byte[] jpeg = readImage(body.getJSONArray("images").getJSONObject(0).getString("image"), uuid);
        JSONObject face = new Scan(ImageIO.read(new ByteArrayInputStream(jpeg))).face();
        return face == null ? reply("222202", "no face found", null)
                : reply("000000", "ok", new JSONObject().put("face_list", new JSONArray().put(face)));
    }

    /** Base64 (line-wrapped) of AES/CBC(gzip(image)) with key uuid[0,16) and IV uuid[16,32). */
    public static byte[] readImage(String base64, String uuid) throws Exception {
        byte[] zipped = aes(Base64.getMimeDecoder().decode(base64), uuid.substring(0, 16), uuid.substring(16));
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return in.readAllBytes();
        }
    }

    private static byte[] aes(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /** A match field: 16-character IV + Base64(AES/CBC), key from SHA-256 of the app key. */
    private static String field(String value, String appKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8));
        String key = Base64.getEncoder().encodeToString(digest).substring(0, 16);
        byte[] plain = aes(Base64.getDecoder().decode(value.substring(16)), key, value.substring(0, 16));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Scan scan(String jpegBase64) throws IOException {
        return new Scan(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(jpegBase64))));
    }

    /** id_card_no holds {"image": first frame}, id_card_name the passing frame: score = histogram overlap x 100. */
    private static JSONObject compare(JSONObject body) throws Exception {
        if (body.optString("auth_token").isEmpty()) {
            return reply("222201", "auth_token missing", null);
        }
        String appKey = body.getString("app_key");
        Scan first = scan(new JSONObject(field(body.getString("id_card_no"), appKey)).getString("image"));
        Scan best = scan(field(body.getString("id_card_name"), appKey));
        double[] a = first.histogram(), b = best.histogram();
        double overlap = 0;
        for (int i = 0; i < a.length; i++) {
            overlap += Math.min(a[i], b[i]);
        }
        return reply("000000", "ok", new JSONObject().put("score", Math.round(overlap * 10000) / 100.0));
    }

    private static JSONObject token(JSONObject body) throws JSONException {
        String appKey = body.optString("appKey");
        if (appKey.isEmpty() || body.optString("appSecret").isEmpty()) {
            return reply("222201", "appKey and appSecret required", null);
        }
        byte[] seed = (appKey + ":" + body.optString("did")).getBytes(StandardCharsets.UTF_8);
        String authToken = UUID.nameUUIDFromBytes(seed).toString().replace("-", "");
        return reply("000000", "ok", new JSONObject().put("authToken", authToken));
    }

    /** Luminance of an image and its bright region: threshold, bounding box, contrast. */
    static final class Scan {
        final int w;
        final int h;
        final int[] lum;
        final int threshold;
        final double contrast;
        int left;
        int top;
        int right;
        int bottom;
        int bright;

        Scan(BufferedImage image) {
            w = image.getWidth();
            h = image.getHeight();
            lum = new int[w * h];
            int[] hist = new int[256];
            for (int i = 0; i < lum.length; i++) {
                int rgb = image.getRGB(i % w, i / w);
                lum[i] = (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000;
                hist[lum[i]]++;
            }
            threshold = otsu(hist, lum.length);
            int[] cols = new int[w];
            int[] rows = new int[h];
            long sumBright = 0;
            long sumDark = 0;
            for (int i = 0; i < lum.length; i++) {
                if (lum[i] > threshold) {
                    cols[i % w]++;
                    rows[i / w]++;
                    bright++;
                    sumBright += lum[i];
                } else {
                    sumDark += lum[i];
                }
            }
            contrast = bright == 0 || bright == lum.length ? 0
                    : (double) sumBright / bright - (double) sumDark / (lum.length - bright);
            int[] xs = span(cols);
            int[] ys = span(rows);
            left = xs[0];
            right = xs[1];
            top = ys[0];
            bottom = ys[1];
        }

        private static int otsu(int[] hist, int total) {
            long sum = 0;
            for (int i = 0; i < 256; i++) {
                sum += (long) i * hist[i];
            }
            long sumLow = 0;
            int low = 0;
            int best = 0;
            double bestVariance = -1;
            for (int i = 0; i < 256 && low < total; i++) {
                low += hist[i];
                sumLow += (long) i * hist[i];
                if (low == 0 || low == total) {
                    continue;
                }
                double diff = (double) sumLow / low - (double) (sum - sumLow) / (total - low);
                double variance = (double) low * (total - low) * diff * diff;
                if (variance > bestVariance) {
                    bestVariance = variance;
                    best = i;
                }
            }
            return best;
        }

        /** First and last index whose count reaches 5% of the largest (ignores stray pixels). */
        private static int[] span(int[] counts) {
            int max = 0;
            for (int c : counts) {
                max = Math.max(max, c);
            }
            int first = 0;
            int last = counts.length - 1;
            while (first < last && counts[first] * 20 < max) {
                first++;
            }
            while (last > first && counts[last] * 20 < max) {
                last--;
            }
            return new int[]{first, last};
        }

        /** Share of the box's sub-rectangle (fractions of the box) that is not bright. */
        double dark(double x0, double x1, double y0, double y1) {
            int bw = right - left + 1;
            int bh = bottom - top + 1;
            int n = 0;
            int dark = 0;
            for (int y = top + (int) (y0 * bh); y < top + (int) (y1 * bh); y++) {
                for (int x = left + (int) (x0 * bw); x < left + (int) (x1 * bw); x++, n++) {
                    if (lum[y * w + x] <= threshold) {
                        dark++;
                    }
                }
            }
            return n == 0 ? 0 : (double) dark / n;
        }

        /** 32-bin luminance histogram of the face box (the whole image when none is face-like). */
        double[] histogram() {
            boolean face = faceLike();
            double[] hist = new double[32];
            int n = 0;
            for (int y = face ? top : 0; y <= (face ? bottom : h - 1); y++) {
                for (int x = face ? left : 0; x <= (face ? right : w - 1); x++, n++) {
                    hist[lum[y * w + x] >> 3]++;
                }
            }
            for (int i = 0; i < hist.length; i++) {
                hist[i] /= n;
            }
            return hist;
        }

        /** A face-like region: enough contrast and size, an oval-like fill and an upright-ish shape. */
        boolean faceLike() {
            int bw = right - left + 1;
            int bh = bottom - top + 1;
            double fill = 1 - dark(0, 1, 0, 1);
            return contrast >= 20 && bright >= lum.length / 100 && fill >= 0.55 && fill <= 0.92 && bh >= 0.6 * bw && bh <= 3 * bw;
        }

        /** The face_list entry, or null when nothing is face-like (e.g. a flat image). */
        JSONObject face() throws JSONException {
            if (!faceLike()) {
                return null;
            }
            int bw = right - left + 1;
            int bh = bottom - top + 1;
            double sum = 0;
            double sx = 0;
            double sy = 0;
            double sxx = 0;
            double syy = 0;
            double sxy = 0;
            int n = 0;
            int maxStep = 0;
            long leftHalf = 0;
            long topHalf = 0;
            for (int y = top; y <= bottom; y++) {
                for (int x = left; x <= right; x++) {
                    int i = y * w + x;
                    maxStep = Math.max(maxStep, Math.max(x < right ? Math.abs(lum[i] - lum[i + 1]) : 0,
                            y < bottom ? Math.abs(lum[i] - lum[i + w]) : 0));
                    if (lum[i] <= threshold) {
                        continue;
                    }
                    n++;
                    sum += lum[i];
                    sx += x;
                    sy += y;
                    sxx += (double) x * x;
                    syy += (double) y * y;
                    sxy += (double) x * y;
                    leftHalf += 2 * (x - left) < bw ? 1 : 0;
                    topHalf += 2 * (y - top) < bh ? 1 : 0;
                }
            }
            double cx = sx / n;
            double cy = sy / n;
            double axis = Math.toDegrees(0.5 * Math.atan2(2 * (sxy / n - cx * cy), (sxx / n - cx * cx) - (syy / n - cy * cy)));
            boolean whole = left > 1 && top > 1 && right < w - 2 && bottom < h - 2;
            JSONObject occlusion = new JSONObject()
                    .put("left_eye", dark(0.15, 0.45, 0.25, 0.45)).put("right_eye", dark(0.55, 0.85, 0.25, 0.45))
                    .put("nose", dark(0.35, 0.65, 0.40, 0.65)).put("mouth", dark(0.30, 0.70, 0.65, 0.85))
                    .put("left_cheek", dark(0.05, 0.30, 0.45, 0.75)).put("right_cheek", dark(0.70, 0.95, 0.45, 0.75))
                    .put("chin_contour", dark(0.35, 0.65, 0.80, 0.95));
            JSONObject quality = new JSONObject().put("completeness", whole ? 1 : 0).put("illumination", sum / n)
                    .put("blur", Math.max(0, 1 - maxStep / contrast)).put("occlusion", occlusion);
            JSONObject location = new JSONObject().put("left", left).put("top", top).put("width", bw).put("height", bh);
            JSONObject angle = new JSONObject().put("yaw", 90.0 * (n - 2 * leftHalf) / n)
                    .put("pitch", 90.0 * (n - 2 * topHalf) / n).put("roll", axis > 0 ? axis - 90 : axis + 90);
            return new JSONObject().put("quality", quality).put("location", location).put("angle", angle);
        }
    }
}
