// Stand-in for the liveness engine's native utility library (JNI class Spring): encrypts the log with
// AES-GCM under the SHA-256 of the given key (a random 12-byte IV in front of the output), packs the
// stop event as JSON and checks white balance / exposure from the frame's pixels.
package com.evvemex.lv5.lib.jni;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Spring {

    public static byte[] C1(String key, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] C6(boolean finished, String header, String event, String extra) {
        try {
            return new JSONObject().put("finished", finished).put("header", header).put("event", event)
                    .put("extra", extra).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Grey region: mean U and V of the centred regionX x regionY box within 8 of neutral. */
    public static boolean C7(byte[] nv21, int width, int height, int regionX, int regionY) {
        int[] m = regionMeans(nv21, width, height, regionX, regionY);
        return m != null && Math.abs(m[1] - 128) <= 8 && Math.abs(m[2] - 128) <= 8;
    }

    /** Exposed region: mean luma of the centred box between 96 and 176. */
    public static boolean C8(byte[] nv21, int width, int height, int regionX, int regionY) {
        int[] m = regionMeans(nv21, width, height, regionX, regionY);
        return m != null && m[0] >= 96 && m[0] <= 176;
    }

    private static int[] regionMeans(byte[] nv21, int width, int height, int regionX, int regionY) {
        if (nv21 == null || width <= 1 || height <= 1 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int w = regionX <= 0 || regionX > width ? width : regionX;
        int h = regionY <= 0 || regionY > height ? height : regionY;
        int x0 = (width - w) / 2 & ~1, y0 = (height - h) / 2 & ~1;
        long luma = 0, u = 0, v = 0, n = 0;
        for (int y = y0; y < y0 + h - 1; y += 2) {
            for (int x = x0; x < x0 + w - 1; x += 2) {
                int c = width * height + (y / 2) * width + x;
                luma += nv21[y * width + x] & 0xFF;
                v += nv21[c] & 0xFF;
                u += nv21[c + 1] & 0xFF;
                n++;
            }
        }
        return n == 0 ? null : new int[]{(int) (luma / n), (int) (u / n), (int) (v / n)};
    }
}
