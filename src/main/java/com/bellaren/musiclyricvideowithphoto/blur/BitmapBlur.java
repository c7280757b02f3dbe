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
        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Three boxes of radius b have a spread of about sqrt(b * (b + 1)); this radius matches
        // the look of a stack blur of the given radius.
        int box = Math.max(1, Math.round(radius * 0.4f));
        for (int i = 0; i < PASSES; i++) {
            boxHorizontal(pixels, temp, w, h, box);
            boxVertical(temp, pixels, w, h, box);
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxHorizontal(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[row + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pIn = in[row + clamp(x + r + 1, w)];
                int pOut = in[row + clamp(x - r, w)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxVertical(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int x = 0; x < w; x++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pIn = in[clamp(y + r + 1, h) * w + x];
                int pOut = in[clamp(y - r, h) * w + x];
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
