/*
 * Two static byte transforms, gzip compression and AES-CBC encryption. Each turns checked failures
 * into IllegalStateException, so callers need no catch.
 */
package com.jingmeng.sdk.android.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataProcessUtils {

    public static byte[] compressForGzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip trailer is written only when this block closes the stream, so out is read after
        // it.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** AES/CBC/PKCS5Padding; key and iv are 16 characters each. */
    public static byte[] aesEncrypt(byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Lengths count UTF-8 bytes, not characters; a key other than 16, 24 or 32 bytes, or
            // an IV other than 16, fails here.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
