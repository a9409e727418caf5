/*
 * Produces a blurred copy of a bitmap in plain Java. The bitmap is first scaled to BITMAP_SCALE,
 * and then each pixel gets the average of its square neighbourhood in ARGB.
 */
package com.norsato.selfiecamera.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture on the CPU: a box blur over a copy scaled down to BITMAP_SCALE.
 */
public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 4;

    /**
     * Returns a new, smaller bitmap; image is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        // A 1000x500 image becomes 400x200. The max with 1 keeps a very small image at 1 pixel or
        // more on each side.
        int w = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int h = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the image, so a corner pixel averages only 5x5 = 25
                // pixels rather than the full 9x9 = 81.
                for (int yy = Math.max(0, y - BLUR_RADIUS); yy <= Math.min(h - 1, y + BLUR_RADIUS); yy++) {
                    for (int xx = Math.max(0, x - BLUR_RADIUS); xx <= Math.min(w - 1, x + BLUR_RADIUS); xx++) {
                        int c = in[yy * w + xx];
                        // An unsigned shift keeps alpha in 0..255, since the sign bit belongs to
                        // the alpha byte.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // n counts the pixels actually summed, so the averages stay right at the edges.
                // Integer division truncates each channel.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
