package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FrescoHelper over the app's Fresco set-up: a downloaded picture is read back from the disk cache,
 * and one read from the memory cache stays the caller's after the cache lets it go.
 * The picture is put in the cache as the pipeline stores a download (its fetch needs Fresco's native
 * memory, which doesn't load on the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {
    @Test
    public void aPictureInTheDiskCacheIsReadBack() throws Exception {
        Uri uri = Uri.parse("http://127.0.0.1/file/pic/a.png");
        // With nothing in either cache, loadBitmap returns null.
        assertNull(FrescoHelper.loadBitmap(uri));
        // The encoded cache key is the one the disk cache stores downloaded bytes under; the
        // caller context is null.
        CacheKey key = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        ImagePipelineFactory.getInstance().getMainFileCache().insert(key,
                out -> Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out));
        Bitmap bitmap = FrescoHelper.loadBitmap(uri);
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    @Test
    public void aPictureFromTheMemoryCacheOutlivesItsEviction() {
        Uri uri = Uri.parse("http://127.0.0.1/file/pic/b.png");
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // The memory cache holds decoded images under the bitmap cache key, not the encoded one.
        CacheKey key = pipeline.getCacheKeyFactory().getBitmapCacheKey(ImageRequest.fromUri(uri), null);
        CloseableReference<CloseableImage> image = CloseableReference.of(new CloseableStaticBitmap(
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));
        // cache() returns the cache's own reference, which is closed at once; the entry stays in
        // the cache.
        CloseableReference.closeSafely(pipeline.getBitmapMemoryCache().cache(key, image));
        // With this reference closed, the cache holds the only one left when loadBitmap runs.
        image.close();
        Bitmap bitmap = FrescoHelper.loadBitmap(uri);
        // Evicting closes the cache's last reference and SimpleBitmapReleaser recycles that
        // bitmap, so the helper's result must not be the cached one.
        pipeline.clearMemoryCaches();
        assertFalse(bitmap.isRecycled());
        assertEquals(40, bitmap.getWidth());
    }
}
