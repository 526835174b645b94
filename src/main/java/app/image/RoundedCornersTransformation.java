package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} which draws the image with rounded corners.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Radius in pixels, already scaled by screen density; zero draws square corners.
     */
    private float radius = 0f;

    /**
     * Instantiates a new instance with 4 dp radius.
     */
    public RoundedCornersTransformation() {
        this(4);
    }

    /**
     * Instantiates a new instance with the specified dp radius.
     *
     * @param value dp of radius
     */
    public RoundedCornersTransformation(final int value) {
        // Uses the system display density, so 4 dp on a density 3 screen becomes a 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * value;
    }

    @Override
public Bitmap transform(
            @NonNull final BitmapPool pool,
            @NonNull final Bitmap inputBitmap,
            final int outWidth,
            final int outHeight) {
        // Center-crops to the requested size first, so the rounding applies to the final output
        // bitmap.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, inputBitmap, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    @Override
public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(StandardCharsets.UTF_8));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (null == bitmap)
            return null;
        // A pooled bitmap is reused when available; the pool hands it back cleared to transparent.
        Bitmap newBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (newBitmap == null)
            newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        // Paint parameter
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        // CLAMP repeats the edge pixels; since the rect matches the bitmap size, no tiling shows.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Draw canvas
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Pixels outside the rounded rect are left untouched in the new bitmap.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return newBitmap;
    }

}
