/*
 * Loads a Bitmap for an image Uri with a Context, and failures surface as exceptions.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 加载图片
 */
public interface ThumbnailLoader {

    Bitmap load(Context context, Uri image) throws Exception;

}
