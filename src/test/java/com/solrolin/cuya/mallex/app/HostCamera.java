package com.solrolin.cuya.mallex.app;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * The host's camera and image codecs: pictures drawn here become the NV21 preview frames a
 * front camera gives, and the two shadows stand for Android's native image code that Robolectric
 * lacks on every CPU (registered in robolectric.properties).
 */
public final class HostCamera {
    private HostCamera() {}

    /** Hands a frame to every camera that is previewing, as the device would. */
    public static void deliver(byte[] frame) {
        for (Camera camera : new ArrayList<>(ShadowHostCamera.opened)) {
            ShadowCamera shadow = Shadow.extract(camera);
            if (shadow.isPreviewing() && !shadow.isReleased()) {
                shadow.invokePreviewCallback(frame);
            }
        }
    }

    public static Consumer<Graphics2D> face(int cx, int cy, int w, int h, int gray) {
        return g -> {
            g.setColor(new Color(gray, gray, gray));
            g.fillOval(cx - w / 2, cy - h / 2, w, h);
        };
    }

    /** Draws a portrait 480x640 picture and gives the landscape 640x480 NV21 frame it was rotated from. */
    public static byte[] nv21(Consumer<Graphics2D> draw) {
        BufferedImage portrait = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = portrait.createGraphics();
        g.setBackground(Color.BLACK);
        draw.accept(g);
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            nv21[i] = (byte) portrait.getRGB(i / 640, 639 - i % 640);
        }
        return nv21;
    }

    /** YuvImage's JPEG encoder is native in every graphics mode: encode the (gray) NV21 luma through ImageIO. */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream out) throws IOException {
            int w = real.getWidth();
            BufferedImage image = new BufferedImage(w, real.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < w * real.getHeight(); i++) {
                image.setRGB(i % w, i / w, (real.getYuvData()[i] & 255) * 0x010101);
            }
            return ImageIO.write(image, "jpg", out);
        }
    }

    /** Legacy bitmaps (any CPU) keep real pixels but drop them under a matrix: map them back here. */
    @Implements(Bitmap.class)
    public static class ShadowRotatingBitmap extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int w, int h, Matrix m, boolean filter) {
            RectF r = new RectF(0, 0, w, h);
            m.mapRect(r);
            float[] v = new float[9];
            m.getValues(v);
            float det = v[0] * v[4] - v[1] * v[3];
            int ow = Math.round(r.width());
            int[] in = new int[w * h];
            int[] out = new int[ow * Math.round(r.height())];
            src.getPixels(in, 0, w, x, y, w, h);
            for (int i = 0; i < out.length; i++) {
                float dx = i % ow + r.left + .5f - v[2];
                float dy = i / ow + r.top + .5f - v[5];
                int sx = Math.min(w - 1, Math.max(0, (int) ((v[4] * dx - v[1] * dy) / det)));
                int sy = Math.min(h - 1, Math.max(0, (int) ((v[0] * dy - v[3] * dx) / det)));
                out[i] = in[sy * w + sx];
            }
            return Bitmap.createBitmap(out, ow, out.length / ow, Bitmap.Config.ARGB_8888);
        }
    }

    /** Android's camera, remembering the cameras opened so that frames can be delivered to them. */
    @Implements(Camera.class)
    public static class ShadowHostCamera extends ShadowCamera {
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open() {
            return remember(ShadowCamera.open());
        }

        @Implementation
        protected static Camera open(int cameraId) {
            return remember(ShadowCamera.open(cameraId));
        }

        private static Camera remember(Camera camera) {
            opened.add(camera);
            return camera;
        }
    }
}
