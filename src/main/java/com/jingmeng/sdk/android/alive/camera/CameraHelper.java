/*
 * Encodes a bitmap as a JPEG at quality 90 into a new byte array, leaving the bitmap itself
 * untouched.
 */
package com.jingmeng.sdk.android.alive.camera;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class CameraHelper {
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
