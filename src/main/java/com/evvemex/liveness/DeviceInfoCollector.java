/*
 * Builds an in-memory zip with a device_info.json entry holding the JSON from FileUtil.h and, only
 * when the source is a FlowState, a network_mode entry holding its mode as decimal text (mode 3
 * gives "3").
 */
package com.evvemex.liveness;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Collects the device information for the delta, zipped. */
public class DeviceInfoCollector {
    public static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public byte[] collect(Context context, SdkSettings settings, Object source) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("device_info.json"));
            zip.write(FileUtil.h(context).getBytes(StandardCharsets.UTF_8));
            if (source instanceof FlowState) {
                zip.putNextEntry(new ZipEntry("network_mode"));
                zip.write(String.valueOf(((FlowState) source).mode).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Read only after the try block has closed the zip, because closing writes the archive's
        // central directory; bytes taken earlier would not form a complete archive.
        return out.toByteArray();
    }
}
