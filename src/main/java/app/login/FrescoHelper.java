/*
 * Static wrappers around the Fresco image pipeline: showing images in SimpleDraweeViews, fetching
 * decoded bitmaps, prefetching to disk and reading what is already cached. The display methods
 * build an ImageRequest, wrap it in a controller that reuses the view's old one, and install that
 * controller on the view. loadBitmap checks the caches synchronously: it first copies a decoded
 * bitmap from memory, then decodes the encoded file from the main or small disk cache.
 * loadBitmapInto falls back from loadBitmap to an asynchronous fetch delivered on the UI thread,
 * while fetchBitmapSync blocks until the pipeline finishes.
 */
package app.login;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.RoundedBitmapDrawable;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Fresco 帮助类，提供Fresco核心功能应用
 */
public class FrescoHelper{

     private static final String TAG = "FrescoUtil";

     public static void displayResized(@NonNull SimpleDraweeView imageView, @NonNull Uri uri, int width, int height) {
          // ResizeOptions lets the pipeline downsample while decoding to about width by height.
          // Passing the old controller lets Fresco reuse it instead of building a fresh one.
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                  .setResizeOptions(new ResizeOptions(width, height))
                  .build();
          PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                  .setOldController(imageView.getController())
                  .setImageRequest(request)
                  .build();
          imageView.setController(controller);
     }
     public static void displayWithSizeType(@NonNull SimpleDraweeView imageView, @NonNull Uri uri,
                                            boolean small) {
          // SMALL sends the encoded image to the small-image disk cache, the second of the two
          // caches that getCachedFile searches.
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                  .setCacheChoice(small ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT)
                  .build();
          PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                  .setOldController(imageView.getController())
                  .setImageRequest(request)
                  .build();
          imageView.setController(controller);
     }

     public static void displayFile(@NonNull SimpleDraweeView imageView, @NonNull File file) {
          // A missing file is only logged; the view keeps whatever it showed before.
          if (!file.exists()) {
               Log.e(TAG, "display: error, file not exists");
               return;
          }
          // toImageUri turns the absolute path into a parsed file URI.
          imageView.setImageURI(toImageUri(file.getAbsolutePath()));
     }

     public static void displayUrl(SimpleDraweeView draweeView, @Nullable String url) {
          // No ResizeOptions are set here, so the image is decoded at full size; animated images
          // start playing as soon as they load.
          PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                  .setOldController(draweeView.getController())
                  .setUri(url)
                  .setAutoPlayAnimations(true)
                  .build();
          draweeView.setController(controller);
     }

     public static void displayUrlResized(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                          int width, int height) {
          displayResized(imageView, Uri.parse(url), width, height);
     }

     public static void displayUrlWithListener(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                               int width, int height, ControllerListener<ImageInfo> listener) {
          // Same request as displayResized, but the listener also receives the controller's load
          // callbacks, which carry ImageInfo for the image.
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                  .setResizeOptions(new ResizeOptions(width, height))
                  .build();
          PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                  .setOldController(imageView.getController())
                  .setImageRequest(request)
                  .setControllerListener(listener)
                  .build();
          imageView.setController(controller);
     }
     public static void displayUrlWithSizeType(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                               boolean small) {
          displayWithSizeType(imageView, Uri.parse(url), small);
     }
     public static void loadBitmapInto(ImageView imageView, @NonNull final Uri uri) {
          // A cached bitmap is set at once on the calling thread; only a miss or a recycled bitmap
          // starts the asynchronous fetch.
          Bitmap bitmap = loadBitmap(uri);
          if (bitmap != null && !bitmap.isRecycled()) {
               imageView.setImageBitmap(bitmap);
               return;
          }
          fetchBitmap(uri, new BaseBitmapDataSubscriber() {
               @Override
               public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // A failed fetch is only logged and the view is left unchanged.
                    Log.e(TAG, "onFailureImpl: ", dataSource.getFailureCause());
               }

               @Override
               public void onNewResultImpl(@Nullable Bitmap result) {
                    if (result != null && !result.isRecycled()) {
                         imageView.setImageBitmap(result);
                    }
               }
          });
     }

     public static void fetchBitmap(
             @NonNull Uri uri,
             @NonNull DataSubscriber<CloseableReference<CloseableImage>> callback) {
          // Results are delivered on the UI thread, and run inline when the fetch finishes there,
          // so subscribers may touch views.
          fetchBitmapOn(uri, callback, UiThreadImmediateExecutorService.getInstance());
     }
     public static void fetchBitmapOn(
             @NonNull Uri uri,
             @NonNull DataSubscriber<CloseableReference<CloseableImage>> callback,
             @NonNull Executor executor) {
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
          // The null caller context here matches the null passed to getBitmapCacheKey in
          // getCachedBitmap.
          Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(callback, executor);
     }

     public static String getResourceUri(int resId) {
          Uri resourceUri = UriUtil.getUriForResourceId(resId);
          return resourceUri != null ? resourceUri.toString() : "res://drawable/" + resId;
     }

     public static String toFileUri(String filePath) {
          if (TextUtils.isEmpty(filePath)) {
               return null;
          }
          if (filePath.startsWith("file:///")) {
               return filePath;
          }
          return "file://" + filePath;
     }
     public static RoundedBitmapDrawable createBitmapDrawable(
            @NonNull Resources res,
            @NonNull Bitmap bitmap,
            @NonNull RoundingParams drawableConfig) {
          // Copies the circle, border, padding and scale-down settings from the RoundingParams
          // onto a drawable that draws the bitmap.
          RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(res, bitmap);
          drawable.setCircle(drawableConfig.getRoundAsCircle());
          drawable.setBorder(drawableConfig.getBorderColor(), drawableConfig.getBorderWidth());
          drawable.setPadding(drawableConfig.getPadding());
          drawable.setScaleDownInsideBorders(drawableConfig.getScaleDownInsideBorders());
          return drawable;
     }
     public static RoundedColorDrawable createDrawable(@NonNull RoundingParams drawableConfig) {
          // Same settings as createBitmapDrawable, but the drawable is filled with the params'
          // overlay color instead of a bitmap.
          RoundedColorDrawable drawable = new RoundedColorDrawable(drawableConfig.getOverlayColor());
          drawable.setCircle(drawableConfig.getRoundAsCircle());
          drawable.setBorder(drawableConfig.getBorderColor(), drawableConfig.getBorderWidth());
          drawable.setPadding(drawableConfig.getPadding());
          drawable.setScaleDownInsideBorders(drawableConfig.getScaleDownInsideBorders());
          return drawable;
     }
     public static Uri toImageUri(String filePath) {
          String fileUri = toFileUri(filePath);
          // Gives null when toFileUri rejects an empty path, so callers can receive a null Uri.
          return !TextUtils.isEmpty(fileUri) ? Uri.parse(fileUri) : null;
     }

     public static boolean isInCache(@NonNull Uri uri) {
          final ImagePipeline pipeline = Fresco.getImagePipeline();
          // The memory check is cheap, while isInDiskCacheSync reads the disk on the calling
          // thread, a cost that loadBitmap also carries.
          return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri);
     }

     @Nullable
     private static Bitmap getCachedBitmap(@NonNull ImageRequest request) {
          //对应fetchBitmap
          ImagePipeline pipeline = Fresco.getImagePipeline();
          CacheKeyFactory cacheKeyFactory = pipeline.getCacheKeyFactory();
          // The bitmap cache key is built with a null caller context, matching the one fetchBitmap
          // uses. Only the memory cache is read, and nothing is decoded.
          CacheKey cacheKey = cacheKeyFactory.getBitmapCacheKey(request, null);
          CloseableReference<CloseableImage> reference = null;
          try {
               reference = pipeline.getBitmapMemoryCache().get(cacheKey);
               // Only static bitmaps qualify; animated or other image types fall through and yield
               // null.
               if (reference != null && reference.get() instanceof CloseableBitmap) {
                    CloseableBitmap closeableBitmap = (CloseableBitmap) reference.get();
                    //拿到了！返回副本：缓存的位图在引用释放后可能被回收
                    Bitmap cached = closeableBitmap.getUnderlyingBitmap();
                    return cached.copy(cached.getConfig(), false);
               }
          } catch (Exception e) {
               Log.e(TAG, "obtainCachedBitmap: " + request.getSourceUri(), e);
          } finally {
               // Always releases the cache reference, even on an exception or an early return; the
               // caller holds its own copy.
               CloseableReference.closeSafely(reference);
          }
          return null;
     }

     @Nullable
     private static File getCachedFile(@NonNull ImageRequest request) {
          CacheKeyFactory cacheKeyFactory = Fresco.getImagePipeline().getCacheKeyFactory();
          // Disk caches are keyed by the encoded key, not the bitmap key. The main cache is tried
          // before the small-image cache that SMALL requests fill.
          CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(request, null);
          ImagePipelineFactory pipelineFactory = ImagePipelineFactory.getInstance();
          BinaryResource cachedFile = null;

          //依次从两个文件缓存中查找
          if (pipelineFactory.getMainFileCache().hasKey(cacheKey)) {
               cachedFile = pipelineFactory.getMainFileCache().getResource(cacheKey);
          } else if (pipelineFactory.getSmallImageFileCache().hasKey(cacheKey)) {
               cachedFile = pipelineFactory.getSmallImageFileCache().getResource(cacheKey);
          }
          // The resource is cast to FileBinaryResource to reach its backing File.
          return cachedFile != null ? ((FileBinaryResource) cachedFile).getFile() : null;
     }

     @Nullable
     public static Bitmap loadBitmap(@NonNull Uri uri) {
          // Cache membership is checked first, so a miss returns null without building a request.
          if (!isInCache(uri)) {
               return null;
          }
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
          Bitmap bitmap = getCachedBitmap(request);
          if (bitmap != null && !bitmap.isRecycled()) {
               return bitmap;
          }
          // With no usable memory bitmap, the encoded file is decoded from disk; an empty file is
          // skipped and the result stays null.
          File cachedFile = getCachedFile(request);
          if (cachedFile != null) {
               if (FileUtil.fileIsExists(cachedFile.getAbsolutePath())
                       //确保不是空文件
                       && cachedFile.length() > 0) {
                    bitmap = FileUtil.loadBitmapFromStorage(cachedFile);
               }
          }
          return bitmap;
     }

     /**
      * 为URL预加载图片
      *
      * @param uri      图片URL
      * @param callback 预加载任务回调
      */
     public static void prefetch(@NonNull Uri uri, @NonNull DataSubscriber<Void> callback) {
          // CallerThreadExecutor runs the callback on whichever thread delivers the result, which
          // need not be the UI thread.
          prefetchOn(uri, callback, CallerThreadExecutor.getInstance());
     }

     public static void prefetchOn(
             @NonNull Uri uri,
             @NonNull DataSubscriber<Void> callback,
             @NonNull Executor executor) {
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
          // Only the encoded image is written to disk and nothing is decoded into memory, so a
          // later loadBitmap finds it through the disk path.
          Fresco.getImagePipeline()
                  .prefetchToDiskCache(request, null)
                  .subscribe(callback, executor);
     }

     /**
      * 同步拉取URL网图，建议在非UI线程中使用
      *
      * @param uri 图片URI
      */
     @Nullable
     public static Bitmap fetchBitmapSync(@NonNull Uri uri) {
          ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
          //对应fetchBitmap
          ImagePipeline pipeline = Fresco.getImagePipeline();
          CloseableReference<CloseableImage> reference = null;
          Bitmap bitmap = null;
          // 执行
          DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(request, null);
          try {
               // waitForFinalResult blocks the calling thread until the fetch ends; an
               // interruption or a pipeline failure lands in the catch, and null is returned.
               reference = DataSources.waitForFinalResult(dataSource);
               if (reference != null && reference.get() instanceof CloseableBitmap) {
                    CloseableBitmap closeableBitmap = (CloseableBitmap) reference.get();
                    //拿到了！
                    bitmap = closeableBitmap.getUnderlyingBitmap();
                    // A copy is returned: the pipeline's bitmap may be recycled once the
                    // reference is released in finally.
                    bitmap = bitmap.copy(bitmap.getConfig(), false);
               }
               // Null when the final image is not a static bitmap.
               return bitmap;
          } catch (Throwable ex) {
               //避免整个函数退出
               Log.e(TAG, "syncFetchImage: " + uri, ex);
          } finally {
               // Runs on every exit, including the return above, and closes both the image
               // reference and the data source.
               CloseableReference.closeSafely(reference);
               dataSource.close();
          }
          return null;
     }
}
