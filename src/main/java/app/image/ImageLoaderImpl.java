/*
 * Gives the Matisse image picker Glide-backed loading for its grid thumbnails and its full
 * previews. Thumbnails are decoded as plain bitmaps, resized to a resizeMax square and
 * center-cropped, with the picker's placeholder shown until they are ready. Full images are fitted
 * inside resizeX by resizeY at high priority, and GIFs there are decoded as animations.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class ImageLoaderImpl implements ImageEngine {

    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells the picker that animated GIFs can be shown, which loadGifImage does
        // by decoding them with asGif.
        return true;
    }

    @Override
    public void loadThumbnail(Context context, int resizeMax, Drawable placeHolder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeMax, resizeMax)
                        .placeholder(placeHolder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resizeMax, Drawable placeHolder, ImageView imageView, Uri uri) {
        // asBitmap decodes only a still frame, so GIF thumbnails in the grid do not animate.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeMax, resizeMax)
                        .placeholder(placeHolder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // override keeps the decode within the requested bounds, and fitCenter scales the image to
        // fit inside them without cropping, keeping its aspect ratio.
        Glide.with(context)
                .load(uri)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .priority(Priority.HIGH)
                                .fitCenter()
                )
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .priority(Priority.HIGH)
                                .fitCenter()
                )
                .into(imageView);
    }
}
