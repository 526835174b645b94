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

import i.h.e.j.a;
import i.h.h.f.n_2;
import i.h.h.f.o_2;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Fresco 帮助类，提供Fresco核心功能应用
 */
public class FrescoHelper{

     private static final String TAG = "FrescoUtil";

     /**
      * Reuses the view's current controller so the old image stays until the new one arrives.
      */
     public static void displayResized(@NonNull SimpleDraweeView imageView, @NonNull Uri uri, int width, int height) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri)
                  .F(new i.h.l.f.e_2(width, height))
                  .a();
          i.h.h.b.a.e_2 controller = (i.h.h.b.a.e_2) i.h.h.b.a.d_2.j()
                  .d(imageView.getController())
                  .O(request)
                  .build();
          imageView.setController(controller);
     }
     public static void displayWithSizeType(@NonNull SimpleDraweeView imageView, @NonNull Uri uri,
                                            boolean small) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri)
                  .x(small ? i.h.l.v.d_2.a.SMALL : i.h.l.v.d_2.a.DEFAULT)
                  .a();
          i.h.h.b.a.e_2 controller = (i.h.h.b.a.e_2) i.h.h.b.a.d_2.j()
                  .d(imageView.getController())
                  .O(request)
                  .build();
          imageView.setController(controller);
     }

     public static void displayFile(@NonNull SimpleDraweeView imageView, @NonNull File file) {
          // A missing file is logged and the view is left unchanged.
          if (!file.exists()) {
               Log.e(TAG, "display: error, file not exists");
               return;
          }
          imageView.setImageURI(toImageUri(file.getAbsolutePath()));
     }

     public static void displayUrl(SimpleDraweeView draweeView, @Nullable String url) {
          i.h.h.b.a.e_2 controller = (i.h.h.b.a.e_2) i.h.h.b.a.d_2.j()
                  .d(draweeView.getController())
                  .b(url)
                  .G(true)
                  .build();
          draweeView.setController(controller);
     }

     public static void displayUrlResized(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                          int width, int height) {
          displayResized(imageView, Uri.parse(url), width, height);
     }

     public static void displayUrlWithListener(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                               int width, int height, i.h.h.d.d_2<i.h.l.m.h_2> listener) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(Uri.parse(url))
                  .F(new i.h.l.f.e_2(width, height))
                  .a();
          i.h.h.b.a.e_2 controller = (i.h.h.b.a.e_2) i.h.h.b.a.d_2.j()
                  .d(imageView.getController())
                  .O(request)
                  .J(listener)
                  .build();
          imageView.setController(controller);
     }
     public static void displayUrlWithSizeType(@NonNull SimpleDraweeView imageView, @NonNull String url,
                                               boolean small) {
          displayWithSizeType(imageView, Uri.parse(url), small);
     }
     public static void loadBitmapInto(ImageView imageView, @NonNull final Uri uri) {
          Bitmap bitmap = loadBitmap(uri);
          // Bitmaps already in cache are set synchronously; otherwise the image is fetched and set
          // in the callback.
          if (bitmap != null && !bitmap.isRecycled()) {
               imageView.setImageBitmap(bitmap);
               return;
          }
          fetchBitmap(uri, new i.h.l.h.b() {
               @Override
               public void e(i.h.f.d_2<a<i.h.l.m.c>> dataSource) {
                    Log.e(TAG, "onFailureImpl: ", dataSource.d());
               }

               @Override
               public void g(@Nullable Bitmap bitmap1) {
                    // The callback may fire after the bitmap is recycled, so it is checked again
                    // here.
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                         imageView.setImageBitmap(bitmap1);
                    }
               }
          });
     }

     public static void fetchBitmap(
             @NonNull Uri uri,
             @NonNull i.h.f.c<a<i.h.l.m.c>> callback) {
          fetchBitmapOn(uri, callback, i.h.e.c.i_2.h());
     }
     public static void fetchBitmapOn(
             @NonNull Uri uri,
             @NonNull i.h.f.c<a<i.h.l.m.c>> callback,
             @NonNull Executor executor) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri).a();
          // A decoded-image fetch, delivered on the given executor.
          i.h.h.b.a.d_2.b().i(request, null).h(callback, executor);
     }

     public static String getResourceUri(int resId) {
          Uri resourceUri = i.h.e.n.h_2.f(resId);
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
     public static n_2 createBitmapDrawable(
            @NonNull Resources res,
            @NonNull Bitmap bitmap,
            @NonNull i.h.h.g.e_2 drawableConfig) {
          n_2 drawable = new n_2(res, bitmap);
          drawable.g(drawableConfig.l());
          drawable.a(drawableConfig.e(), drawableConfig.f());
          drawable.p(drawableConfig.j());
          drawable.u(drawableConfig.g());
          return drawable;
     }
     public static o_2 createDrawable(@NonNull i.h.h.g.e_2 drawableConfig) {
          o_2 drawable = new o_2(drawableConfig.i());
          drawable.g(drawableConfig.l());
          drawable.a(drawableConfig.e(), drawableConfig.f());
          drawable.p(drawableConfig.j());
          drawable.u(drawableConfig.g());
          return drawable;
     }
     public static Uri toImageUri(String filePath) {
          String fileUri = toFileUri(filePath);
          // Returns null for an empty path instead of an empty Uri.
          return !TextUtils.isEmpty(fileUri) ? Uri.parse(fileUri) : null;
     }

     public static boolean isInCache(@NonNull Uri uri) {
          final i.h.l.g.h_2 pipeline = i.h.h.b.a.d_2.b();
          // Reports true if the image is in either the memory cache or the disk cache.
          return pipeline.E(uri) || pipeline.I(uri);
     }

     @Nullable
     private static Bitmap getCachedBitmap(@NonNull i.h.l.v.d_2 request) {
          //对应fetchBitmap
          i.h.l.g.h_2 pipeline = i.h.h.b.a.d_2.b();
          i.h.l.e.f_2 configurator = pipeline.t();
          // This must use the same key as fetchBitmap, or the memory lookup misses.
          i.h.c.a.e_2 cacheKey = configurator.c(request, null);
          a<i.h.l.m.c> reference = null;
          try {
               reference = pipeline.r().get(cacheKey);
               if (reference != null && reference.p() instanceof i.h.l.m.b) {
                    i.h.l.m.b dImage = (i.h.l.m.b) reference.p();
                    //拿到了！
                    return dImage.j();
               }
          } catch (Exception e) {
               Log.e(TAG, "obtainCachedBitmap: " + request.t(), e);
          } finally {
               // Always releases the cache reference, even on an exception or an early return.
               a.i(reference);
          }
          return null;
     }

     @Nullable
     private static File getCachedFile(@NonNull i.h.l.v.d_2 request) {
          i.h.l.e.f_2 configurator = i.h.h.b.a.d_2.b().t();
          i.h.c.a.e_2 cacheKey = configurator.d(request, null);
          i.h.l.g.k_2 mainCache = i.h.l.g.k_2.k();
          i.h.b.a cachedFile = null;

          //依次从两个文件缓存中查找
          if (mainCache.m().i(cacheKey)) {
               cachedFile = mainCache.m().b(cacheKey);
          } else if (mainCache.s().i(cacheKey)) {
               cachedFile = mainCache.s().b(cacheKey);
          }
          // The cast assumes the file-backed resource type.
          return cachedFile != null ? ((i.h.b.c) cachedFile).c() : null;
     }

     @Nullable
     public static Bitmap loadBitmap(@NonNull Uri uri) {
          // This early exit avoids building a request for uncached images.
          if (!isInCache(uri)) {
               return null;
          }
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri).a();
          Bitmap bitmap = getCachedBitmap(request);
          if (bitmap != null && !bitmap.isRecycled()) {
               return bitmap;
          }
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
     public static void prefetch(@NonNull Uri uri, @NonNull i.h.f.c<Void> callback) {
          // Prefetch fills the disk cache only and does not decode into memory.
          prefetchOn(uri, callback, i.h.e.c.a.a());
     }

     public static void prefetchOn(
             @NonNull Uri uri,
             @NonNull i.h.f.c<Void> callback,
             @NonNull Executor executor) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri).a();
          i.h.h.b.a.d_2.b()
                  .S(request, null)
                  .h(callback, executor);
     }

     /**
      * 同步拉取URL网图，建议在非UI线程中使用
      *
      * @param uri 图片URI
      */
     @Nullable
     public static Bitmap fetchBitmapSync(@NonNull Uri uri) {
          i.h.l.v.d_2 request = i.h.l.v.e_2.u(uri).a();
          //对应fetchBitmap
          i.h.l.g.h_2 pipeline = i.h.h.b.a.d_2.b();
          a<i.h.l.m.c> reference = null;
          Bitmap bitmap = null;
          // 执行
          i.h.f.d_2<a<i.h.l.m.c>> dataSource = pipeline.i(request, null);
          try {
               // Blocks until the data source finishes, so this must not run on the UI thread.
               reference = i.h.f.e_2.d(dataSource);
               if (reference != null && reference.p() instanceof i.h.l.m.b) {
                    i.h.l.m.b dImage = (i.h.l.m.b) reference.p();
                    //拿到了！
                    bitmap = dImage.j();
               }
               // The returned bitmap's reference is released in finally and can later be recycled
               // by the pipeline.
               return bitmap;
          } catch (Throwable ex) {
               //避免整个函数退出
               Log.e(TAG, "syncFetchImage: " + uri, ex);
          } finally {
               a.i(reference);
          }
          return null;
     }
}
