// Stand-in for jp.wasabeef glide-transformations (not served on Maven Central): a Glide 3 bitmap
// transformation that blurs the image with a box blur of the given radius, across then down.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = blur(pixels, width, height, 1, width);
        int[] down = blur(across, height, width, width, 1);
        // The pool goes unused and each call makes a new bitmap; the library takes one from the
        // pool.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(down, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its neighbours within the radius along one direction (step). */
    private int[] blur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int[] sum = new int[4];
                for (int j = from; j <= to; j++) {
                    int pixel = in[start + j * step];
                    for (int channel = 0; channel < 4; channel++) {
                        sum[channel] += (pixel >>> (channel * 8)) & 0xFF;
                    }
                }
                int count = to - from + 1;
                int pixel = 0;
                for (int channel = 0; channel < 4; channel++) {
                    pixel |= (sum[channel] / count) << (channel * 8);
                }
                out[start + i * step] = pixel;
            }
        }
        return out;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
