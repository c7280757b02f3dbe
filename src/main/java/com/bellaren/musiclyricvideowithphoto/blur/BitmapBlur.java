/*
 * Blurs a bitmap without native code. blur picks or copies the target bitmap, reads its pixels
 * into an int array, runs boxPass over rows and then columns three times, and writes the result
 * back. boxPass handles either direction through its step arguments. clamp keeps the window inside
 * the line by repeating the edge pixels.
 */
package com.bellaren.musiclyricvideowithphoto.blur;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A plain-Java blur: three box-blur passes (horizontal then vertical), which together come close
 * to a Gaussian. Each pass uses a running sum, so its cost does not grow with the radius.
 */
public class BitmapBlur {

    private static final int PASSES = 3;

    /**
     * Returns a mutable ARGB_8888 bitmap of src's size. With reuse, a mutable ARGB_8888 src is
     * blurred in place and returned; otherwise a copy is blurred. The activity is not needed by
     * this blur and may be null.
     */
    public static Bitmap blur(Bitmap src, int radius, boolean reuse, Activity activity) {
        Bitmap bitmap;
        if (reuse && src.isMutable() && src.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = src;
        } else {
            bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the copy, or src itself, unblurred.
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size buffers: each row pass writes into temp and each column pass writes back
        // into pixels, so after the loop the result is in pixels.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Three boxes of radius b have a spread of about sqrt(b * (b + 1)); this radius matches
        // the look of a stack blur of the given radius.
        int box = Math.max(1, Math.round(radius * 0.4f));
        for (int i = 0; i < PASSES; i++) {
            boxPass(pixels, temp, h, w, w, 1, box); // rows
            boxPass(temp, pixels, w, h, 1, w, box); // columns
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box pass over `lines` lines of `length` pixels each; pixel j of line k is at
     * k * lineStep + j * step, so rows and columns take the same pass.
     */
    private static void boxPass(int[] in, int[] out, int lines, int length, int lineStep, int step, int r) {
        // div is the window width; with r = 4 each output pixel averages 9 input pixels.
        int div = 2 * r + 1;
        for (int k = 0; k < lines; k++) {
            int start = k * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the sums with the window centred on pixel 0, where indexes -r..-1 clamp to
            // pixel 0.
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                // >>> keeps alpha in 0..255; a signed shift would make alpha above 127 negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int j = 0; j < length; j++) {
                // Integer division truncates, so each pass can lower a channel by up to 1.
                out[start + j * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window: adds the pixel entering at j+r+1 and removes the one leaving
                // at j-r, ready for pixel j+1.
                int pIn = in[start + clamp(j + r + 1, length) * step];
                int pOut = in[start + clamp(j - r, length) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    // Edge pixels repeat past the border.
    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
