/*
 * Lets Matisse load picker images through Glide: full-size loads keep their aspect ratio within
 * resizeX by resizeY at high priority, while thumbnail loads decode a square bitmap of side resize
 * and crop it to fill.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine backed by Glide; each method builds a request and loads it into
 * imageView.
 */
public class NewGlideEngine implements ImageEngine {

    /**
     * True tells the picker it may call loadGifImage, which plays GIFs through Glide's asGif.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    /**
     * asGif keeps the animation; fitCenter scales it to fit within resizeX by resizeY without
     * cropping, and HIGH priority puts it ahead of normal-priority requests.
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * asBitmap decodes the GIF as a still frame, so grid cells don't animate; override(resize,
     * resize) plus centerCrop fill a square cell, and placeholder shows until the load ends.
     */
    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Same options as loadGifImage but without asGif, so Glide picks the decoded type from the
     * source.
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * Identical to loadGifThumbnail, so static images and GIFs get the same square cropped bitmap.
     */
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }
}
