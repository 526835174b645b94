/*
 * Tests RoundedCornersTransformation as Glide calls it: transform must turn a 100x80 red bitmap
 * into a 40x40 bitmap with rounded corners. updateDiskCacheKey must also let the radius change the
 * key. The pool is pre-filled with opaque blue 40x40 bitmaps, so an output reused from it and left
 * uncleared would show blue instead of transparent corners.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {

    @Test
    public void roundsTheCornersOfTheCroppedBitmap() {
        // The pool holds opaque bitmaps of the output size, as it does after earlier loads.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        for (int i = 0; i < 2; i++) {
            Bitmap used = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            used.eraseColor(Color.BLUE);
            pool.put(used);
        }
        Bitmap source = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        Bitmap out = new RoundedCornersTransformation(10).transform(pool, source, 40, 40);

        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        // With radius 10, the outermost corner pixels fall outside the rounded shape and must have
        // alpha 0, while the centre pixel (20,20) must keep the source's red.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(39, 39)));
        assertEquals(Color.RED, out.getPixel(20, 20));
    }

    @Test
    public void differentRadiiWriteDifferentDiskCacheKeys() throws Exception {
        assertFalse(Arrays.equals(diskCacheKey(new RoundedCornersTransformation(8)),
                diskCacheKey(new RoundedCornersTransformation(50))));
    }

    private static byte[] diskCacheKey(RoundedCornersTransformation transformation) throws Exception {
        // Each key is the SHA-256 of whatever the transformation writes into the digest, so equal
        // writes give equal 32-byte keys.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }
}
