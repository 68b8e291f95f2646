/*
 * Static helpers for the engine, with packFiles and readLivenessFiles as a round trip. packFiles
 * zips each file under an index-prefixed entry plus manifest.json, then writes a random 12-byte IV
 * followed by the AES-GCM ciphertext. readLivenessFiles splits that layout, decrypts with the same
 * password-derived key and rebuilds the file list from the manifest. Other helpers rotate NV21
 * frames, shuffle action orders, recompress pictures, read and write files and keep engine flags
 * in the "face_liveness" preferences. Several overloads share the names a and b and differ only by
 * parameter types.
 */
package com.evvemex.liveness;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFile;
import com.evvemex.lv5.sdk.manager.bean.FaceLivenessFileResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File, frame and stored-value utilities of the engine, and the liveness file pack: a zip of the files and a
 * manifest, sealed with AES-GCM under SHA-256 of the password (12-byte IV first).
 */
public class FileUtil {
    /**
     * One preferences store for both the stored-value reader and the native_safe writers, so they
     * see the same values.
     */
    private static final String PREFS = "face_liveness";

    public static File packFiles(String type, List<FaceLivenessFile> files, String dir, String name, String password) {
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            JSONArray manifest = new JSONArray();
            try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
                for (int i = 0; i < files.size(); i++) {
                    FaceLivenessFile file = files.get(i);
                    // The index prefix keeps entry names distinct when two files share a base
                    // name: "x/v.mp4" and "y/v.mp4" become "0_v.mp4" and "1_v.mp4".
                    String entry = i + "_" + new File(file.getPath()).getName();
                    manifest.put(new JSONObject().put("entry", entry).put("type", file.getFileType())
                            .put("name", file.getName()));
                    zip.putNextEntry(new ZipEntry(entry));
                    zip.write(b(new File(file.getPath())));
                }
                // Written last; readLivenessFiles finds the manifest by its name, not by its
                // position.
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(new JSONObject().put("type", type).put("files", manifest).toString().getBytes(StandardCharsets.UTF_8));
            }
            // GCM needs a fresh IV for every encryption under the same key, and readLivenessFiles
            // reads back exactly these 12 bytes.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            // The whole zip and its ciphertext are held in memory at once, so the packed files
            // must fit in memory.
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, password, iv).doFinal(zipped.toByteArray());
            File out = new File(dir, name);
            // A missing parent or a failed write throws inside the try, and the catch below turns
            // that into a null return.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // Layout on disk is the IV, then the ciphertext with the 16-byte (128-bit) GCM tag
                // that doFinal appends.
                stream.write(iv);
                stream.write(sealed);
            }
            return out;
        } catch (Exception e) {
            EngineLog.d("FileUtil", "pack failed: " + e);
            return null;
        }
    }

    /** Unpacks next to the pack (folder "<name>_files"): 1000 with the files, 2001 for a wrong password or damage. */
    public static FaceLivenessFileResult readLivenessFiles(File pack, String password) {
        try {
            byte[] data = b(pack);
            // The first 12 bytes are the IV and the rest is ciphertext plus tag. A wrong password
            // or changed bytes fail the tag check in doFinal, which throws and so gives 2001.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, password, Arrays.copyOf(data, 12))
                    .doFinal(data, 12, data.length - 12);
            // The folder is named after the pack plus "_files", so "session.pack" unpacks into
            // "session.pack_files" beside it.
            File dir = new File(pack.getParentFile(), pack.getName() + "_files");
            dir.mkdirs();
            JSONArray manifest = new JSONArray();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(plain))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    // On a ZipInputStream this reads only up to the end of the current entry, not
                    // the whole archive.
                    byte[] content = zip.readAllBytes();
                    if (entry.getName().equals("manifest.json")) {
                        manifest = new JSONObject(new String(content, StandardCharsets.UTF_8)).getJSONArray("files");
                    } else {
                        // Only the last name part of the entry is kept, so folder parts in an
                        // entry name are dropped and every file lands directly in dir.
                        a(content, new File(dir, new File(entry.getName()).getName()).getPath());
                    }
                }
            }
            List<FaceLivenessFile> files = new ArrayList<>();
            // Files are listed in manifest order and point at dir/entry, with type and name taken
            // from the manifest. With no manifest entry the list is empty and the code is still
            // 1000.
            for (int i = 0; i < manifest.length(); i++) {
                JSONObject item = manifest.getJSONObject(i);
                files.add(new FaceLivenessFile(new File(dir, item.getString("entry")).getPath(), item.getString("type"),
                        item.getString("name")));
            }
            return new FaceLivenessFileResult(1000, files);
        } catch (Exception e) {
            return new FaceLivenessFileResult(2001);
        }
    }

    private static Cipher cipher(int mode, String password, byte[] iv) throws GeneralSecurityException {
        // SHA-256 of the UTF-8 password gives a 32-byte AES key. Both directions derive it the
        // same way, so unpacking works only with the exact same password string.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    /** Empties the file's content before it is deleted. */
    public static void clearFile(String path) {
        // Mode "rw" creates the file when it is missing, so a path that did not exist ends up as
        // an empty file.
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(0L);
        } catch (IOException e) {
            EngineLog.d("FileUtil", "clear failed: " + e);
        }
    }

    /** Shuffles the actions in place when disorder is set. */
    public static void a(int[] actions, boolean disorder) {
        // A null array or disorder set to false leaves the order as it is.
        if (actions == null || !disorder) {
            return;
        }
        Random random = new SecureRandom();
        // Fisher–Yates: each pass swaps slot i with a random index in 0..i, so every order is
        // equally likely. For {1,2,3} the first pass picks the last slot's value from any of the
        // three positions.
        for (int i = actions.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = actions[i];
            actions[i] = actions[j];
            actions[j] = swap;
        }
    }

    /** Deletes a file or a folder with its content. */
    public static void a(File file) {
        // listFiles gives null for a plain file, which ends the recursion there. Children go first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                a(child);
            }
        }
        file.delete();
    }

    /** A stored value of the engine; the default's type (Integer, Boolean, String) picks the kind. */
    public static Object a(Context context, String key, Object fallback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The fallback's type picks the getter. Any other type, including null, reads a string
        // with String.valueOf(fallback) as its default, so a null fallback gives "null".
        if (fallback instanceof Integer) return prefs.getInt(key, (Integer) fallback);
        if (fallback instanceof Boolean) return prefs.getBoolean(key, (Boolean) fallback);
        return prefs.getString(key, String.valueOf(fallback));
    }

    /** Rotates an NV21 frame clockwise by 90, 180 or 270 degrees; other angles return it unchanged. */
    public static byte[] a(byte[] nv21, int width, int height, int degrees) {
        if (degrees != 90 && degrees != 180 && degrees != 270) {
            return nv21;
        }
        // 90 and 270 swap the frame's width and height; 180 keeps them.
        boolean turn = degrees != 180;
        int outWidth = turn ? height : width;
        // Size of the Y plane. The interleaved VU plane starts at this offset, and each of its
        // byte pairs covers a 2x2 pixel block.
        int frame = width * height;
        byte[] out = new byte[nv21.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = rotate(x, y, width, height, degrees);
                // Example with width 4, height 2 and degrees 90: outWidth is 2, and source (3,0)
                // maps to (1,3), which is out index 3*2+1 = 7.
                out[p[1] * outWidth + p[0]] = nv21[y * width + x];
            }
        }
        // Walks the half-size chroma grid and moves each V,U pair together so their order is kept.
        // Row offsets use the full width because one row of pairs spans width bytes.
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int[] p = rotate(x, y, width / 2, height / 2, degrees);
                int from = frame + y * width + x * 2, to = frame + p[1] * outWidth + p[0] * 2;
                out[to] = nv21[from];
                out[to + 1] = nv21[from + 1];
            }
        }
        return out;
    }

    /**
     * Gives the clockwise-rotated position of (x,y) in a width×height grid; 270 takes the last
     * branch.
     */
    private static int[] rotate(int x, int y, int width, int height, int degrees) {
        return degrees == 90 ? new int[]{height - 1 - y, x}
                : degrees == 180 ? new int[]{width - 1 - x, height - 1 - y} : new int[]{y, width - 1 - x};
    }

    public static void a(byte[] data, String path) {
        if (data == null) {
            return;
        }
        // Replaces any existing file at path. A write failure is logged and the caller is not
        // told.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            EngineLog.d("FileUtil", "write failed: " + e);
        }
    }

    /** true for an existing, non-empty file */
    public static boolean a(String path) {
        // File.length is 0 for a missing file, so a missing file and an empty file both give
        // false.
        return path != null && !path.isEmpty() && new File(path).length() > 0;
    }

    /** Recompresses a JPEG picture at quality; null when it can't be decoded. */
    public static byte[] a(Context context, byte[] picture, int quality) {
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A quality of 0 or below falls back to 90. The output is always JPEG, whatever format
        // BitmapFactory decoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 90 : quality, out);
        return out.toByteArray();
    }

    /** The model file given by the host (one file holds every part); empty when there is none. */
    public static byte[] a(Context context, ModelPart part) {
        String path = SettingsProvider.modelPath;
        try {
            // Reads the whole file at SettingsProvider.modelPath. An empty path or a read error
            // gives an empty array instead of an exception.
            return path.isEmpty() ? new byte[0] : b(new File(path));
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** can record audio */
    public static boolean a(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static byte[] b(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** local videos can be written */
    public static boolean g(Context context) {
        return context.getFilesDir().canWrite();
    }

    /** device description, JSON */
    public static String h(Context context) {
        try {
            // Holds brand, model, SDK level and screen density in dpi; any failure gives "{}".
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT)
                    .put("density", context.getResources().getDisplayMetrics().densityDpi).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** native safe checks on */
    public static void i(Context context) {
        // i and j write the same "native_safe" key. apply saves to disk in the background, but
        // later reads in this process see the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("native_safe", true).apply();
    }

    /** native safe checks off */
    public static void j(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("native_safe", false).apply();
    }
}
