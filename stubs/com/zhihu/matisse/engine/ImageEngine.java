// Stand-in for the photo picker library's (com.zhihu.matisse) image engine interface, which no
// registry serves: only the members that NewGlideEngine and ImageLoaderImpl implement.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's thumbnails and full images into its views. */
public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Whether animated GIFs go to loadGifImage. */
    boolean supportAnimatedGif();
}
