/*
 * Declares a region decoder for images: check whether it can decode, read the full image size from
 * a Uri, decode a rectangle at a sample size, then release its resources.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 按区域解码图片
 */

public interface ImageDecoder {
    boolean isDecodable();
    Point getImageSize(Context context, Uri uri)  throws Exception;
    Bitmap decodeRegion(Rect rect, int sampleSize);
    void recycle();
}
